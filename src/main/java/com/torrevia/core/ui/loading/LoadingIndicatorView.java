/*
 * Hosts one Indicator drawable, fits it into a square in the padded area and draws it in onDraw.
 * The view is the drawable's callback, so the indicator's invalidateSelf redraws the view.
 * startIfShown is the single place that decides whether the animation runs, called on indicator
 * change, visibility change and attach, while detaching always stops it.
 */
package com.torrevia.core.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows a loading Indicator (the rotating ring by default), animated while the view is shown.
 */
public class LoadingIndicatorView extends View {
    private Indicator mIndicator;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndicator(new BallClipRotateIndicator(context));
    }

    public void setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            // The old indicator is stopped and unhooked so its animators no longer redraw this
            // view.
            mIndicator.stop();
            mIndicator.setCallback(null);
        }
        mIndicator = indicator;
        indicator.setCallback(this);
        // Sizes the new indicator at once; before the first layout the size is 0 and the bounds
        // come later from onSizeChanged.
        updateBounds(getWidth(), getHeight());
        startIfShown();
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View ignores invalidateDrawable from drawables it does not verify, so the indicator must
        // be accepted here for its frames to appear.
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The largest square that fits the padded area, at its top-left, e.g. 100 by 60 px with no
        // padding gives 60 by 60 at (0,0); with no room the old bounds stay.
        int size = Math.min(w - left - getPaddingRight(), h - top - getPaddingBottom());
        if (mIndicator != null && size > 0) {
            mIndicator.setBounds(left, top, left + size, top + size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            mIndicator.draw(canvas);
        }
    }

    private void startIfShown() {
        if (mIndicator == null) {
            return;
        }
        // Runs only while this view is visible and attached; getVisibility looks at this view
        // alone, not at its parents.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            mIndicator.start();
        } else {
            mIndicator.stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        startIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIndicator != null) {
            mIndicator.stop();
        }
        super.onDetachedFromWindow();
    }
}
