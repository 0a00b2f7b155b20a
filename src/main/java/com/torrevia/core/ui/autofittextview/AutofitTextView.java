/*
 * Single-line TextView that owns an AutofitHelper and asks it to refit when the text changes, when
 * a size is set or when the width changes. A size set through setTextSize becomes the helper's
 * largest size before the fit runs.
 */
package com.torrevia.core.ui.autofittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view whose text shrinks to fit its width (see AutofitHelper).
 */
public class AutofitTextView extends TextView {
    private AutofitHelper mHelper;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        // Created after super, so while the TextView constructor runs mHelper is still null; that
        // is why every override checks for null.
        mHelper = new AutofitHelper(this);
    }

    public AutofitHelper getAutofitHelper() {
        return mHelper;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (mHelper != null) {
            // getTextSize is already in pixels, e.g. 20 sp at scale 3 gives 60.
            mHelper.setMaxTextSize(getTextSize());
            mHelper.autofit();
        }
    }

    /** Sets the size that fits, keeping the size set by the caller as the largest. */
    void setFittedTextSize(float px) {
        // Calls super so that the setTextSize override does not make the fitted size the new
        // largest size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mHelper != null) {
            mHelper.autofit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is checked, since a one-line fit depends on width alone.
        if (w != oldw && mHelper != null) {
            mHelper.autofit();
        }
    }
}
