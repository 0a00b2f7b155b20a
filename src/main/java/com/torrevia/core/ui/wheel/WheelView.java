/*
 * Keeps the position as a current item plus a pixel offset of at most half an item either way. A
 * drag adds the finger's travel to mOffset, and turnByOffset turns whole items out of it into
 * setCurrentItem calls, which tell the changing listeners. onDraw places the items around the
 * centre at their slot plus the offset. On release, settle animates the leftover offset to 0 and
 * then tells the scrolling listeners.
 */
package com.torrevia.core.ui.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items in a column, the current one in the middle between two lines.
 * Dragging turns the wheel; on release it settles on the nearest item. The changing listeners are
 * told each time the current item changes, the scrolling listeners when a drag starts and when the
 * wheel has settled. A cyclic wheel goes round past its last item.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    /**
     * 36 dp in pixels; it sets the slot spacing, the height per visible item and the half-item
     * limits of mOffset.
     */
    private final int mItemHeight;

    private WheelAdapter mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;
    private int mCurrentItem;
    /** How far the wheel is turned from the current item, in pixels (positive: towards earlier items). */
    private float mOffset;
    private float mLastY;
    /**
     * Set on the first move of a drag and cleared when the settle after it ends; a tap without
     * moves reports neither start nor finish.
     */
    private boolean mScrolling;
    private ValueAnimator mSettleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Sets item 0 directly, so the changing listeners are not told.
        mOffset = 0;
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps into range: with 5 items, -1 becomes 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes; the offset is left as it is.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        // Example: 5 visible items give 5 × 36 dp = 180 dp plus padding, before resolveSize
        // applies the spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // One extra item on each side, so items sliding in at the edges during a drag are drawn;
        // with 5 visible items, i runs from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift puts the middle of the text on y.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                if (!mCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // Distance from the centre as a share of half items. Example: half 3, i = 1, offset 0
            // gives 1/3 and alpha 170; from 0.8 outwards the alpha stays at 51.
            float distance = Math.abs(y - centerY) / (mItemHeight * half);
            // setColor also resets the alpha, so it must come before setAlpha. Only i = 0 gets the
            // darker colour.
            mTextPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            canvas.drawText(text, centerX, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            // With no items the wheel takes no touches.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettleAnimator != null) {
                    // Cancelling a settle also runs its end listener, which zeroes the offset and,
                    // if a drag was under way, reports it finished.
                    mSettleAnimator.cancel();
                }
                mLastY = event.getY();
                // Keeps parent scroll views from taking the vertical drag while the finger is
                // down.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // A finger moving down gives a positive offset, which moves towards earlier items.
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                turnByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to the parent; settle runs even after a tap.
                getParent().requestDisallowInterceptTouchEvent(false);
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Moves the current item along while the offset passes whole items. */
    private void turnByOffset() {
        int count = getItemsCount();
        // Example: item height 108 px (36 dp at density 3) and offset 70, which is more than 54:
        // the offset becomes -38 and the previous item becomes current. A larger offset passes one
        // item per loop.
        while (mOffset > mItemHeight / 2f) {
            if (!mCyclic && mCurrentItem == 0) {
                // At the first item of a non-cyclic wheel the offset is held at half an item, so
                // the wheel cannot be pulled further past its end.
                mOffset = Math.min(mOffset, mItemHeight / 2f);
                break;
            }
            mOffset -= mItemHeight;
            // Going back from index 0 wraps to count - 1, which only happens on a cyclic wheel.
            // count is above 0 here, because onTouchEvent returns early when there are no items.
            setCurrentItem(mCurrentItem == 0 ? count - 1 : mCurrentItem - 1);
        }
        while (mOffset < -mItemHeight / 2f) {
            if (!mCyclic && mCurrentItem == count - 1) {
                mOffset = Math.max(mOffset, -mItemHeight / 2f);
                break;
            }
            mOffset += mItemHeight;
            setCurrentItem(mCurrentItem == count - 1 ? 0 : mCurrentItem + 1);
        }
    }

    private void settle() {
        // After turnByOffset the offset is within half an item, so animating it to 0 centres the
        // current item without changing it.
        mSettleAnimator = ValueAnimator.ofFloat(mOffset, 0f);
        mSettleAnimator.setDuration(SETTLE_DURATION);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOffset = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
        mSettleAnimator.start();
    }
}
