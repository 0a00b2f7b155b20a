/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps the tabs in
 * step with a ViewPager through a listener added in setViewPager. onPageScrolled stores the page
 * and offset that onDraw uses to slide the bar between two tabs. onPageSelected recolors the tabs
 * and scrolls the strip so the chosen one is centered. Each hook updates the strip first and then
 * passes the event to the page change listener. notifyDataSetChanged must be called again after
 * the adapter's pages change, since nothing else rebuilds the tabs.
 */
package com.torrevia.core.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager (titled by the adapter's page titles), with a
 * bar under the current tab that follows the pages. A tap on a tab turns to its page and tells the
 * tab click listener; page changes are handed on to the page change listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public interface OnTabClickListener {
        void onTabClick(int position, View v);
    }

    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF6600;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private OnTabClickListener mOnTabClickListener;
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from the current page to the next, as the pager reports it.
     */
    private float mCurrentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width when the tabs are narrower.
        setFillViewport(true);
        // Needed because a ViewGroup skips onDraw by default, and the bar is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // 2 dp and 12 dp in pixels, truncated; at density 3 these are 6 and 36.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        // Added rather than set, so other listeners on the pager keep working.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentPositionOffset = positionOffset;
                // Redraws the bar at the new offset on each scroll frame.
                invalidate();
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // With no pager or no adapter, the strip is left empty.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final variable, so each click handler keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab rather than no tab, so tab indexes still match page
            // indexes.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the page changes, the pager's onPageSelected then recolors and scrolls
                    // the strip.
                    mViewPager.setCurrentItem(position);
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(position, v);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Taken from the pager because the rebuilt tabs have no selection yet; the offset keeps
        // its last reported value.
        mCurrentPosition = mViewPager.getCurrentItem();
        selectTab(mCurrentPosition);
    }

    private void selectTab(int position) {
        // Every child is a TextView, because only notifyDataSetChanged adds children.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_TEXT);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the tab: left 600 and width 200 in a strip 1080 wide gives 600 - 440 = 160.
            // A result below 0 is raised to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, as when there are no tabs.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // An offset of 0, or no next tab on the last page, leaves the bar under the current tab.
        if (next != null && mCurrentPositionOffset > 0f) {
            // Linear blend: a current tab from 0 to 200 and a next tab from 200 to 360 at offset
            // 0.25 give a bar from 50 to 240.
            left = left + (next.getLeft() - left) * mCurrentPositionOffset;
            right = right + (next.getRight() - right) * mCurrentPositionOffset;
        }
        int height = getHeight();
        // Drawn along the bottom edge, as tall as the indicator height.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }
}
