/*
 * Holds the largest and least text sizes of one AutofitTextView. On autofit it measures the text
 * with a copy of the view's paint, stepping the size down one pixel at a time until the text fits
 * the inner width. The view calls autofit whenever its text, size or width changes.
 */
package com.torrevia.core.ui.autofittextview;

import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Keeps a text view's text on one line: the text size shrinks from the size set on the view, down to
 * a least size, until the text fits the view's width.
 */
public class AutofitHelper {
    /**
     * Converted to pixels with the display's scaled density, e.g. 16 px at a scale of 2.
     */
    private static final float MIN_TEXT_SIZE_SP = 8;

    private final AutofitTextView mTextView;
    private final TextPaint mPaint = new TextPaint();
    private float mMaxTextSize;
    private final float mMinTextSize;

    AutofitHelper(AutofitTextView textView) {
        mTextView = textView;
        // Starts at the size the view has when this helper is built; setMaxTextSize replaces it.
        mMaxTextSize = textView.getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
    }

    public AutofitHelper setGravity(int gravity) {
        mTextView.setGravity(gravity);
        return this;
    }

    void setMaxTextSize(float size) {
        mMaxTextSize = size;
    }

    /** Sets the largest text size at which the text still fits. */
    void autofit() {
        int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        CharSequence text = mTextView.getText();
        // Before layout the width is 0, so nothing is fitted until the view has a width.
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        // Measuring on a copy leaves the view's own paint unchanged.
        mPaint.set(mTextView.getPaint());
        // Each pass starts from the largest size, so text that gets shorter grows back.
        float size = mMaxTextSize;
        mPaint.setTextSize(size);
        while (size > mMinTextSize && mPaint.measureText(text, 0, text.length()) > width) {
            // Clamped at the least size: from 20.5 px with a least of 16, the steps are 19.5,
            // 18.5, 17.5, 16.5 and then 16. The loop ends there even if the text is still too
            // wide.
            size = Math.max(mMinTextSize, size - 1);
            mPaint.setTextSize(size);
        }
        if (size != mTextView.getTextSize()) {
            mTextView.setFittedTextSize(size);
        }
    }
}
