/*
 * Each frame sets the panel's layout width to the interpolated fraction of maxWidth, never below
 * minWidth. It writes the matching rounded share of maxPercent into percentText before requesting
 * a layout. Only the four-argument constructor sets the panel and the text view that each frame
 * writes to.
 */
package com.welvetor.torrevia.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * Animation that grows the width of a view and shows the progress as a
 * percentage in a text view.
 */
public class WidthTranslateAnimation extends Animation {

    private int maxWidth;
    private int minWidth = 0;
    private TextView percentText;
    private int maxPercent;
    private View view;

    public WidthTranslateAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthTranslateAnimation(View panel, TextView percentText, int maxWidth, int maxPercent) {
        super();

        this.view = panel;
        this.maxWidth = maxWidth;
        this.percentText = percentText;
        this.maxPercent = maxPercent;
    }

    // Lower bound for the animated width
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation transformation) {
        // Example: maxWidth 300 and minWidth 50 at time 0.1 give 30, which is raised to 50, while
        // the text shows round(80 * 0.1) = 8% for maxPercent 80.
        int newWidth = (int) (maxWidth * interpolatedTime);
        if (newWidth <= minWidth) {
            newWidth = minWidth;
        }

        view.getLayoutParams().width = newWidth;
        // The percentage follows the interpolated time alone, not the clamped width, so early on
        // the label can lag the minimum width.
        percentText.setText(Math.round(maxPercent * interpolatedTime) + "%");
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
