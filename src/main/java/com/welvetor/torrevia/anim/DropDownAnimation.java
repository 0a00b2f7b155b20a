/*
 * Animates a view's layout height linearly between 0 and fullHeight, growing when expanding is
 * true and shrinking otherwise. Each frame writes the height into the target's existing layout
 * params and requests a layout, so the target needs layout params before the animation starts.
 */
package com.welvetor.torrevia.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DropDownAnimation extends Animation {

    View target;
    int fullHeight;
    boolean expanding;

    public DropDownAnimation(View target, int fullHeight, boolean expanding) {
        this.target = target;
        this.fullHeight = fullHeight;
        this.expanding = expanding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {

        int newHeight = 0;
        if (expanding) {
            // Example: fullHeight 200 at interpolated time 0.25 gives 50 when expanding and 150
            // when collapsing; the int cast truncates.
            newHeight = (int) (fullHeight * interpolatedTime);
        } else {
            newHeight = (int) (fullHeight * (1 - interpolatedTime));
        }

        target.getLayoutParams().height = newHeight;
        target.requestLayout();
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
