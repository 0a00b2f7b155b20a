/*
 * Keeps a RecyclerView scrolling until its first item is the first visible one, once
 * setOutControl(true) has been called. Each scroll-state change re-checks the position, issues
 * another smooth scroll to 0 and calls the scrollTop hook; the flag clears itself once the top is
 * reached.
 */
package com.welvetor.torrevia.module.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torrevia.core.utils.LogUtils;

public class ScrollTopListener extends RecyclerView.OnScrollListener {

    boolean isOutControl = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (isOutControl) {
            // The RecyclerView must use a LinearLayoutManager or a subclass, or this cast throws
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            LogUtils.dTag("debug", "自动滑动中。。。。。");
            if (layoutManager == null) {
                return;
            }
            if (layoutManager.findFirstVisibleItemPosition() != 0) {
                recyclerView.smoothScrollToPosition(0);
                scrollTop();
            } else {
                isOutControl = false;
            }
        }
    }

    /**
     * Empty hook for subclasses, called each time another scroll to the top is issued.
     */
    protected void scrollTop() {

    }

    public void setOutControl(boolean outControl) {
        isOutControl = outControl;
    }
}
