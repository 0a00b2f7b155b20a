/*
 * Holds the view and the text meant for it; MagicTextView calls onFinish when its count runs to
 * the end.
 */
package com.torrevia.core.ui.textview;

/**
 * Puts the exact display text (for example an amount with grouping) on a MagicTextView once its
 * count has ended.
 */
public class MagicTextListener {
    private final MagicTextView mView;
    private String mDisplayedValue;

    public MagicTextListener(MagicTextView view) {
        mView = view;
    }

    public void setDisplayedValue(String value) {
        mDisplayedValue = value;
    }

    public void onFinish() {
        // With no value set, the counted number stays.
        if (mView != null && mDisplayedValue != null) {
            mView.setText(mDisplayedValue);
        }
    }
}
