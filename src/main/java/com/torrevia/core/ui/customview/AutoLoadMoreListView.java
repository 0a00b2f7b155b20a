/*
 * ListView that listens to its own scrolling, passes every scroll event on to a listener the
 * caller set, and calls loadMore when scrolling stops with the last row showing. Only the caller
 * changes the load flag. It must set the flag true while a page loads and false afterwards, or
 * each stop at the bottom asks again.
 */
package com.torrevia.core.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for more rows when it comes to rest at its last row. The caller tells it through
 * setIsLoadMoreing while a page is on its way, and it asks no more until then.
 */
public class AutoLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    private boolean mIsLoadMoreing;

    public AutoLoadMoreListView(Context context) {
        super(context);
        // Registered through super because the override below only stores a listener; going
        // through it here would make this view its own delegate, and the list would send no scroll
        // events.
        super.setOnScrollListener(this);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setIsLoadMoreing(boolean isLoadMoreing) {
        mIsLoadMoreing = isLoadMoreing;
    }

    /** A scroll listener of the caller is told too. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Does not register with ListView, so this view stays the one listener the list calls.
        mOnScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            // The caller's listener is told first, before any load check.
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes header and footer views. With 20 rows and no footer, a last visible
        // position of 19 passes the test.
        if (scrollState == SCROLL_STATE_IDLE && !mIsLoadMoreing && mOnLoadMoreListener != null
                && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            mOnLoadMoreListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
