/*
 * Scrolls the layout itself, not its children, by setting scrollY between 0 and the header's
 * measured height, so the header slides out above the top edge and the pages follow it up.
 * onMeasure makes room for the pages below the header. onInterceptTouchEvent decides once per
 * gesture, from the drag direction past the touch slop, whether to take the drag from the child.
 * onTouchEvent then moves scrollY by the finger's travel.
 */
package com.torrevia.core.ui.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header (the first child) above pages of lists (the last child, as tall as this layout). An upward
 * drag first pushes the header out of sight, then scrolls the current list; a downward drag first
 * scrolls the list back to its top, then brings the header back.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    /**
     * Y of the finger position that the next scroll step is measured from.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /**
     * With fewer than two children there is nothing to scroll past, so the range is 0 and scrollY
     * stays at 0.
     */
    private int getMaxScrollY() {
        View header = getChildAt(0);
        return header == null || getChildCount() < 2 ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // The pages take the whole height, so the header can scroll out above them.
        View content = getChildAt(getChildCount() - 1);
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Example: layout 800 px, no padding, header 200, pages 800: total is 1000 and the
        // measured height is 800, so the lowest 200 px of the pages are reached by scrolling the
        // header away.
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), total - getMaxScrollY()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from mLastY, so a slow drag is judged once its
                // whole travel passes the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean up = dy < 0;
                    // An upward drag is taken while any of the header still shows. A downward drag
                    // is taken only when the header is partly hidden and the helper's isTop is
                    // true; otherwise the list keeps the move.
                    mDragging = up ? getScrollY() < getMaxScrollY() : getScrollY() > 0 && mHelper.isTop();
                    // Reset here so the first scroll step starts from this point and does not jump
                    // by the slop.
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of the gesture here when no child took the down
                // event.
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta. Example: scrollY 150, max 200, an 80
                // px upward move gives 230, which is clamped to 200.
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(getMaxScrollY(), getScrollY() + delta)));
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
