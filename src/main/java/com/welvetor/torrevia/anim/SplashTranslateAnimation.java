/*
 * Slides an ImageView's content horizontally by applying translations to a Matrix shared with the
 * caller, rather than moving the view. Each frame adds only the progress gained since the previous
 * frame, so the total shift reaches endX - startX when progress reaches 1.
 */
package com.welvetor.torrevia.anim;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class SplashTranslateAnimation extends Animation {

    private ImageView imageView;
    private Matrix imageMatrix;
    private int startX;
    private int endX;

    private float distance;
    private float deltaX;

    /**
     * Progress at the previous frame, starting at 0; the difference from it keeps each frame from
     * re-adding the whole offset.
     */
    private float lastProgress;

    public SplashTranslateAnimation(ImageView imageView, Matrix imageMatrix,
                                    int startX,int endX) {
        this.imageView = imageView;
        this.imageMatrix = imageMatrix;
        this.startX = startX;
        this.endX = endX;

        distance = this.endX - this.startX;
        lastProgress = 0.0f;
    }

    @Override
    protected void applyTransformation(float progress, Transformation transformation) {
        // Example: with distance 200, frames at 0.1 then 0.35 translate by 20 then 50.
        deltaX = distance * (progress-lastProgress);
        // postTranslate changes the matrix passed in by the caller, so any other changes made to
        // it combine with the slide.
        imageMatrix.postTranslate(deltaX, 0);
        imageView.setImageMatrix(imageMatrix);
        lastProgress = progress;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
