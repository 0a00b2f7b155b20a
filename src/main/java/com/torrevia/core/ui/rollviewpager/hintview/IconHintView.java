/*
 * Keeps one ImageView per page in a centred horizontal row and switches which one shows the focus
 * icon. initView rebuilds the row and focuses the first dot; setCurrent moves the focus,
 * remembering the focused index in mCurrent so only two images change per call.
 */
package com.torrevia.core.ui.rollviewpager.hintview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots under a RollPagerView: the current page shows the focus icon, the others the
 * normal icon. size is each dot's width and height in pixels (0 keeps the icons' own size).
 */
public class IconHintView extends LinearLayout {
    private final int mFocusResId;
    private final int mNormalResId;
    private final int mSize;
    /**
     * -1 means no dot is focused, as right after a rebuild.
     */
    private int mCurrent = -1;

    public IconHintView(Context context, int focusResId, int normalResId) {
        this(context, focusResId, normalResId, 0);
    }

    public IconHintView(Context context, int focusResId, int normalResId, int size) {
        super(context);
        mFocusResId = focusResId;
        mNormalResId = normalResId;
        mSize = size;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Makes one dot per page. */
    public void initView(int length) {
        removeAllViews();
        // The old dots are gone, so the remembered focus is reset; otherwise setCurrent(0) below
        // would be skipped when 0 was focused before.
        mCurrent = -1;
        if (length <= 1) {
            // A single page needs no dots.
            return;
        }
        // 4 dp on each side, so neighbouring dots sit 8 dp apart.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = mSize > 0 ? new LayoutParams(mSize, mSize)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = spacing;
            params.rightMargin = spacing;
            dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
            dot.setImageResource(mNormalResId);
            addView(dot, params);
        }
        setCurrent(0);
    }

    public void setCurrent(int current) {
        // Out-of-range indexes, including every index when there are no dots, and the index
        // already focused change nothing.
        if (current < 0 || current >= getChildCount() || current == mCurrent) {
            return;
        }
        // The old focus goes back to the normal icon before the new one is set.
        if (mCurrent >= 0 && mCurrent < getChildCount()) {
            ((ImageView) getChildAt(mCurrent)).setImageResource(mNormalResId);
        }
        ((ImageView) getChildAt(current)).setImageResource(mFocusResId);
        mCurrent = current;
    }
}
