/*
 * Animates a view's layout height linearly from fromHeight to toHeight, writing into the view's
 * existing layout params each frame and requesting a layout.
 */
package com.welvetor.torrevia.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeHeightAnimation extends Animation {
    final int  toHeight;//结束高度
    final int  fromHeight;//开始高度
    View       view;

    public ResizeHeightAnimation(View v, int fromHeight, int toHeight) {
        this.view = v;
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        // Example: from 100 to 40 at time 0.5 gives 100 + (-60 * 0.5) = 70; a negative difference
        // shrinks the view, and the int cast truncates toward zero.
        int height = (int) (fromHeight + (toHeight - fromHeight)* interpolatedTime);
        //设置的动画播放的时间百分比。取值范围是[0, 1]，这个和动画播放的持续时间是一致的。
        view.getLayoutParams().height = height;
        //每次应用属性之前，requestLayout()被调用，以便重新布局视图
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Reports bound changes, since the view's size changes during the animation.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
