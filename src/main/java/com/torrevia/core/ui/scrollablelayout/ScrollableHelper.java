/*
 * Holds the container currently shown and asks its scrollable view whether it can still scroll up.
 */
package com.torrevia.core.ui.scrollablelayout;

import android.view.View;

/**
 * Knows which inner list a ScrollableLayout is showing now, and whether that list is at its top.
 */
public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /** True when there is no inner list or it cannot scroll further up. */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        // Asks the view afresh on every call, so switching the container changes the answer at
        // once.
        return view == null || !view.canScrollVertically(-1);
    }
}
