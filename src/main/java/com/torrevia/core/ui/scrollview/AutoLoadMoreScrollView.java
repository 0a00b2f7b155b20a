/*
 * Passes every scroll change to the scroll listener first. On a downward change it checks whether
 * the child's bottom is in view and, if it is, asks for a load once; mLoading then blocks further
 * asks until the caller calls isLoading(false).
 */
package com.torrevia.core.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that asks for more once it is scrolled to the bottom. It asks once, then waits until
 * isLoading(false) says the load has ended.
 */
public class AutoLoadMoreScrollView extends ScrollView {
    public interface OnLoadListener {
        void onLoading();
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnLoadListener mOnLoadListener;
    private OnScrollListener mOnScrollListener;
    private boolean mLoading;

    public AutoLoadMoreScrollView(Context context) {
        super(context);
    }

    public AutoLoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadMoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Tells the view whether a load is under way; false lets it ask again at the bottom. */
    public void isLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
        View child = getChildAt(0);
        // Only scrolling towards the end counts (t > oldt); scrolling back up never asks for a
        // load.
        if (child == null || mLoading || mOnLoadListener == null || t <= oldt) {
            return;
        }
        // Example: child 2000 px tall, view 800 px, no padding: the load is asked for once t
        // reaches 1200.
        if (t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()) {
            // Set before the callback, so scroll changes made during or after it do not ask a
            // second time.
            mLoading = true;
            mOnLoadListener.onLoading();
        }
    }
}
