/*
 * Builds a RelativeLayout holding a ViewPager that fills it and, when set, an IconHintView pinned
 * to the bottom. Autoplay is one Runnable on a main-looper Handler that reposts itself every
 * mPlayDelay ms; startPlay always removes it first, so at most one is pending, and it restarts on
 * data change, delay change, attach and the end of each touch. Pager positions are folded to real
 * page indexes with % getRealCount() for the dots and for OnPageSelectedListener, so the repeated
 * pages of a LoopPagerAdapter look like one set.
 */
package com.torrevia.core.ui.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrevia.core.ui.rollviewpager.adapter.LoopPagerAdapter;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager: a ViewPager that turns to the next page every play delay (0 stops it), with a row
 * of page dots at the bottom. While a finger is on it, it does not turn by itself and the pull to
 * refresh of the surrounding layout is off, so a sideways drag is not taken for a pull.
 */
public class RollPagerView extends RelativeLayout {
    /** Told the real position of each page that becomes the current one. */
    public interface OnPageSelectedListener {
        void select(int position);
    }

    private final ViewPager mViewPager;
    private IconHintView mHintView;
    private int mHintPaddingLeft;
    private int mHintPaddingTop;
    private int mHintPaddingRight;
    private int mHintPaddingBottom;
    private int mPlayDelay;
    /**
     * Set by dispatchTouchEvent between down and up or cancel; the play task skips turning while
     * it is true.
     */
    private boolean mTouching;
    private SmartRefreshLayout mSmartRefreshLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnPageSelectedListener> mPageSelectedListeners = new ArrayList<>();

    /**
     * Reposts itself even while touched so play goes on after the finger lifts; it stops once the
     * delay is 0 or fewer than two pages are left.
     */
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (mPlayDelay <= 0 || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            if (!mTouching) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    // Past the last page a LoopPagerAdapter goes back to its middle start, e.g.
                    // with 3 real pages 599 goes to 300, which shows real page 0; other adapters
                    // wrap to 0.
                    next = adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getStartPosition() : 0;
                }
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mPlayDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHintPaddingBottom = (int) (8 * getResources().getDisplayMetrics().density);
        mViewPager = new ViewPager(context);
        // A generated id lets the pager save and restore its state like a view inflated with an
        // id.
        mViewPager.setId(generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
                int realCount = getRealCount();
                for (OnPageSelectedListener listener : mPageSelectedListeners) {
                    // With 3 real pages in a loop adapter, position 301 is reported as 1; a count
                    // of 0 passes the raw position instead of dividing by zero.
                    listener.select(realCount > 0 ? position % realCount : position);
                }
            }
        });
    }

    public void addOnPageSelectedListen(OnPageSelectedListener listener) {
        mPageSelectedListeners.add(listener);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        onDataSetChanged();
    }

    /** Called by LoopPagerAdapter after its data changed: the dots and the start page follow it. */
    public void onDataSetChanged() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter instanceof LoopPagerAdapter) {
            // Jumps to the middle without animation so both directions can be swiped a long way.
            mViewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition(), false);
        }
        if (mHintView != null) {
            mHintView.initView(getRealCount());
        }
        updateHint();
        // Restarts the timer, so the first turn after a data change comes a full delay later.
        startPlay();
    }

    private int getRealCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void updateHint() {
        int realCount = getRealCount();
        if (mHintView != null && realCount > 0) {
            mHintView.setCurrent(mViewPager.getCurrentItem() % realCount);
        }
    }

    /** Puts the dots at the bottom centre; null shows none. */
    public void setHintView(IconHintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = hintView;
        if (hintView == null) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Uses the stored padding, so setHintPadding before setHintView still applies; by default
        // it is 8 dp at the bottom only.
        hintView.setPadding(mHintPaddingLeft, mHintPaddingTop, mHintPaddingRight, mHintPaddingBottom);
        addView(hintView, params);
        // Built with the current count so dots appear even when the adapter was set first.
        hintView.initView(getRealCount());
        updateHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        mHintPaddingLeft = left;
        mHintPaddingTop = top;
        mHintPaddingRight = right;
        mHintPaddingBottom = bottom;
        if (mHintView != null) {
            mHintView.setPadding(left, top, right, bottom);
        }
    }

    /** Milliseconds between page turns; 0 turns no page by itself. */
    public void setPlayDelay(int delay) {
        mPlayDelay = delay;
        startPlay();
    }

    /** How long one page turn takes, in milliseconds. */
    public void setAnimationDurtion(final int duration) {
        try {
            // Swaps the ViewPager's private scroller for one whose startScroll always uses the
            // given duration, keeping the pager's own interpolator read from its static field.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Scroller scroller = new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            };
            field.set(mViewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own duration.
        }
    }

    public void setSwipeRefreshLayout(SmartRefreshLayout refreshLayout) {
        mSmartRefreshLayout = refreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        mSwipeRefreshLayout = refreshLayout;
    }

    private void startPlay() {
        mHandler.removeCallbacks(mPlayTask);
        // Schedules only with a positive delay and more than one real page; the removal before it
        // means repeated calls never stack tasks.
        if (mPlayDelay > 0 && getRealCount() > 1) {
            mHandler.postDelayed(mPlayTask, mPlayDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                setRefreshEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                setRefreshEnabled(true);
                // Restarting after the touch gives a full delay before the next automatic turn.
                startPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(enabled);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so the handler stops turning pages of a detached view.
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}
