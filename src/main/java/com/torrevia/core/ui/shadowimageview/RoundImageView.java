/*
 * Rebuilds the rounded clip from the current size on every draw and wraps ImageView's own drawing
 * in it. A radius of 0 or less draws as a plain ImageView.
 */
package com.torrevia.core.ui.shadowimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners: everything it draws is clipped to a rounded rectangle of the given
 * corner radius (pixels).
 */
public class RoundImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private int mRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // Only a redraw is needed, because the size does not change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Only what onDraw draws is clipped; the background is drawn by View.draw before this
        // method and keeps square corners.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        // restoreToCount drops the clip, so drawing done after onDraw, such as scrollbars, is not
        // clipped.
        int saved = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
