/*
 * Counts with a ValueAnimator running from 0 to 1, whose fraction scales mValue; the formatted
 * result is written on every frame. Only one count runs at a time: a new count or setTextValue
 * cancels the previous animator first. A cancelled run neither writes the final value nor calls
 * the listener.
 */
package com.torrevia.core.ui.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a number that counts up from zero to its value. setValue sets the target, onScrollChanged
 * starts the count; at the end the refresh listener, when there is one, puts its display text in
 * place of the counted number.
 */
public class MagicTextView extends TextView {
    private static final int DURATION = 1000;

    private double mValue;
    private boolean mIntType;
    private MagicTextListener mRefreshListener;
    private ValueAnimator mAnimator;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValue(double value) {
        // mIntType is left as it was, so after setValue(int) or setIntType a double is also shown
        // without decimals.
        mValue = value;
    }

    /** A whole number counts in whole steps. */
    public void setValue(int value) {
        mValue = value;
        mIntType = true;
    }

    /** Shows the count without decimals. */
    public void setIntType() {
        mIntType = true;
    }

    public void setRefreshListener(MagicTextListener listener) {
        mRefreshListener = listener;
    }

    /** Shows the text as it is, stopping a count that is still running. */
    public void setTextValue(String text) {
        stopCount();
        setText(text);
    }

    /** Starts the count from zero up to the value set. */
    public void onScrollChanged(int l, int t) {
        // This is a two-argument method the caller invokes, not View's four-argument scroll
        // callback, so scrolling alone never starts a count.
        stopCount();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The decelerating fraction slows near the end. Example: value 1234.5 at fraction
                // 0.5 shows "617.25", or "617" in whole steps.
                setText(format(mValue * animation.getAnimatedFraction()));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A flag for each run: cancel() is followed by onAnimationEnd, and this flag keeps a
            // cancelled run from writing the final value.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                setText(format(mValue));
                if (mRefreshListener != null) {
                    mRefreshListener.onFinish();
                }
            }
        });
        mAnimator.start();
    }

    private void stopCount() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private String format(double value) {
        if (mIntType) {
            // The cast truncates toward zero, so 9.99 shows "9".
            return String.valueOf((long) value);
        }
        // Locale.US keeps a dot as the decimal mark; 3.14159 shows "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() also runs onAnimationEnd, so the refresh listener is called on detach as well.
        if (mAnimator != null && mAnimator.isRunning()) {
            // The final value is shown at once when the view goes away mid-count.
            mAnimator.end();
        }
    }
}
