/*
 * Flies a target view from a start screen point toward an end point along a curved path, held at
 * 40 percent scale throughout, and reports when it lands. showNewAnimation places the target in
 * its FrameLayout by margins measured from the anchor's screen position. It then runs a scale and
 * two translations whose Bezier interpolators share one set of control points, one driving x and
 * one driving y. The class listens to its own animation set: the target is shown at start and
 * hidden at end, and the optional finish callback runs after hiding.
 */
package com.welvetor.torrevia.anim;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class HeadbarAddRssAnimation implements Animation.AnimationListener
{

    private View targetView;
    private int duration = 400;

    /**
     * Replaced on every call to showNewAnimation, after the previous set is cancelled.
     */
    private AnimationSet animationSet = new AnimationSet(false);
    private IFinishCallback finishCallback = null;

    public interface IFinishCallback
    {
        void onAnimationFinish();
    }

    public void setFinishCallback(IFinishCallback finishCallback)
    {
        this.finishCallback = finishCallback;
    }

    /**
     * Start and end are screen coordinates. The start is turned into margins relative to the
     * anchor's screen position, so the target's layout params must be FrameLayout.LayoutParams or
     * the cast fails.
     */
    public void showNewAnimation(View anchor,View tartget,int startX,int startY,int endX,int endY)
    {
        // The end point is shifted 20 pixels left and 20 down before the travel is measured.
        endX -= 20;
        endY += 20;
        targetView = tartget;
        tartget.setVisibility(View.INVISIBLE);

        int[] locationX = new int[2];
        anchor.getLocationOnScreen(locationX);
        int marginX = startX - locationX[0];
        int marginY = startY - locationX[1];

        FrameLayout.LayoutParams prms = (FrameLayout.LayoutParams) tartget.getLayoutParams();
        prms.leftMargin = marginX;
        prms.topMargin = marginY;
        prms.gravity = Gravity.NO_GRAVITY;
        tartget.setLayoutParams(prms);

        int moveX = endX - startX;
        int moveY = endY - startY;

        // Cancelling first means a second call restarts the flight from the new start instead of
        // stacking two sets.
        animationSet.cancel();
        animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(this);
        Point[]  point = new  Point[4];

        point[0] = new Point(0, 0);
        // Control points are relative to the start at (0,0) and end at (moveX, moveY). Example:
        // moveY -300 gives point[1] (150,150) and point[2] (100,10).
        point[1] = new Point(-moveY / 2, -moveY / 2);
        point[2] = new Point(-moveY / 3, 10);
        point[3] = new Point(moveX, moveY);

        int iconTop = locationX[1]+ anchor.getHeight();
        // Example: startY 900, moveY -300 and an anchor bottom at 700 give 900 + 150 = 1050 > 700,
        // so the alternative inner points are used.
        if(startY - moveY / 2 > iconTop) // 需要绕行
        {
            point[1] = new Point(-moveY / 4, 30);
            point[2] = new Point(-moveY / 3, 100);
        }



        TranslateAnimation translateXAnimation = new TranslateAnimation(0,moveX,0,0);
        // Each interpolator's scale is the full travel on its axis, so the curve's end point maps
        // to 1 and the translation lands on the end point; BezierInterpolator turns a zero travel
        // into 1.
        translateXAnimation.setInterpolator(new BezierInterpolator(point,true,moveX));

        TranslateAnimation translateYAnimation = new TranslateAnimation(0,0,0,moveY);
        translateYAnimation.setInterpolator(new BezierInterpolator(point,false,moveY));

        //scale
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f / 2.5f, 1f / 2.5f, 1f / 2.5f, 1f / 2.5f);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateYAnimation);
        animationSet.addAnimation(translateXAnimation);
        // The duration set on the AnimationSet applies to all three children.
        animationSet.setDuration(duration);

        tartget.startAnimation(animationSet);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // The target was made invisible before the start, so it only appears while the set runs.
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        targetView.setVisibility(View.INVISIBLE);
        if (null != finishCallback)
        {
            finishCallback.onAnimationFinish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

}
