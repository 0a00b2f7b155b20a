/*
 * Crossfades two layers by a fraction set through setViewAlpha, which also asks for a redraw.
 */
package com.welvetor.torrevia.ui.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class GradientDrawable extends TransitionDrawable {
    public GradientDrawable(Drawable[] layers) {
        super(layers);

    }

    private float alpha;

    public void setViewAlpha(float alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Layer 0 fades out as layer 1 fades in, so at alpha 0.25 they draw at 191 and 63. Alpha
        // starts at 0, which shows only layer 0.
        if (getDrawable(0) != null) {
            getDrawable(0).setAlpha((int) ((1 - alpha) * 255));
            getDrawable(0).draw(canvas);
        }
        if (getDrawable(1) != null) {
            getDrawable(1).setAlpha((int) (alpha * 255));
            getDrawable(1).draw(canvas);
        }
    }
}
