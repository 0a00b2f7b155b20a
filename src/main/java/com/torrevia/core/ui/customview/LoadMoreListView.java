/*
 * ListView that is its own scroll listener. On each scroll it calls loadMore once the last item is
 * in view and the list is longer than the screen. A flag set before the call blocks further calls
 * until onLoadMoreComplete clears it. When it asks, the footer line shows the loading tip, and
 * onLoadMoreComplete leaves that text for the caller to change.
 */
package com.torrevia.core.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevia.core.R;

/**
 * A list with a footer line that asks for the next page when its last row comes into view. It asks
 * once, then waits for onLoadMoreComplete; with no listener (no more pages) the footer keeps the text
 * last set.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private View mFooterView;
    private TextView mFooterText;
    private boolean mLoading;

    public LoadMoreListView(Context context) {
        super(context);
        // The list takes one scroll listener, so a caller that sets another replaces this one and
        // loading stops.
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Adds the footer; text is the line in it that shows the load state. */
    public void setFooterView(View footer, TextView text) {
        if (mFooterView != null) {
            // The old footer is removed first, so only one is ever attached.
            removeFooterView(mFooterView);
        }
        mFooterView = footer;
        mFooterText = text;
        // Not selectable. The footer counts in totalItemCount, so once it is set the last item in
        // view is the footer.
        addFooterView(footer, null, false);
    }

    public void setFooterText(String text) {
        if (mFooterText != null) {
            mFooterText.setText(text);
        }
    }

    public void onLoadMoreComplete() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mLoading || mOnLoadMoreListener == null || totalItemCount == 0 || visibleItemCount == 0) {
            return;
        }
        // With 20 rows plus a footer (21 items), a first item of 12 with 9 visible sums to 21, so
        // it loads. A list of 5 items that all fit has visible equal to total and never loads.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            // Set before loadMore, so a scroll event that arrives during that call is turned away.
            mLoading = true;
            if (mFooterText != null) {
                mFooterText.setText(R.string.string_loading_tip);
            }
            mOnLoadMoreListener.loadMore();
        }
    }
}
