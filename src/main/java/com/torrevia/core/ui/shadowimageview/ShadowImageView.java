/*
 * Turns the frame's shadow on or off through its elevation; the image inside is whatever child the
 * layout places in the frame.
 */
package com.torrevia.core.ui.shadowimageview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame around a banner image that casts a shadow while it is the page in front.
 */
public class ShadowImageView extends FrameLayout {
    private static final float SHADOW_DP = 6;

    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showShadow(boolean show) {
        // 6 dp converted to pixels, e.g. 18 px at density 3; 0 removes the shadow. ViewCompat does
        // nothing on platforms that have no elevation.
        ViewCompat.setElevation(this, show ? SHADOW_DP * getResources().getDisplayMetrics().density : 0);
    }
}
