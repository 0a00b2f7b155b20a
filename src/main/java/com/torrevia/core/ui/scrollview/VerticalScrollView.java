/*
 * Every onScrollChanged reaches the one listener, whether it comes from a drag, a fling or
 * scrollTo from code. setForbidScroll only cuts the touch path, so scrolling from code still moves
 * the view and is still reported.
 */
package com.torrevia.core.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that reports each new vertical offset to its listener and can be held still against
 * the user's finger (setForbidScroll), while the code may still scroll it.
 */
public class VerticalScrollView extends ScrollView {
    public interface OnScrollChangeListener {
        void onScrollChange(int scrollY);
    }

    private OnScrollChangeListener mOnScrollChangeListener;
    private boolean mForbidScroll;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    public void setForbidScroll(boolean forbidScroll) {
        mForbidScroll = forbidScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is forbidden the super call is skipped, so ScrollView never tracks the
        // gesture and never takes the drag from the children.
        return !mForbidScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves touches that reach this view unhandled, so they pass back to the
        // parent.
        return !mForbidScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(t);
        }
    }
}
