/*
 * Joins a subclass's frame drawing and its ValueAnimators into one Animatable Drawable. The
 * animators are made once, on the first start, and listeners registered through addUpdateListener
 * are kept in a map so start can attach them again, because stop strips every listener. draw sets
 * the stored alpha on the shared paint before handing it to the subclass, and getWidth and
 * getHeight give the subclass the current bounds.
 */
package com.torrevia.core.ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A drawable loading animation: a subclass draws one frame with draw(Canvas, Paint) and makes the
 * animators that move it; start and stop run them.
 */
public abstract class Indicator extends Drawable implements Animatable {
    /**
     * Shared with subclasses; its alpha is overwritten from mAlpha on every draw.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> mAnimators;
    private final Rect mDrawBounds = new Rect();
    private int mAlpha = 255;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        mPaint.setAlpha(mAlpha);
        draw(canvas, mPaint);
    }

    /** The listener is attached to the animator when the animation starts. */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        mUpdateListeners.put(animator, listener);
    }

    @Override
    public void start() {
        if (mAnimators == null) {
            // Made once; later starts reuse the same animators.
            mAnimators = onCreateAnimators();
        }
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            ValueAnimator.AnimatorUpdateListener listener = mUpdateListeners.get(animator);
            if (listener != null) {
                // Removing before adding keeps a listener from being attached twice when start
                // runs again.
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                // Listeners are removed before end(), so the final value end() sets reaches none
                // of them; start puts back the ones kept in mUpdateListeners.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (mAnimators == null) {
            return false;
        }
        // Counts as running while any one animator still runs.
        for (ValueAnimator animator : mAnimators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mDrawBounds.set(bounds);
    }

    public int getWidth() {
        return mDrawBounds.width();
    }

    public int getHeight() {
        return mDrawBounds.height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect on the next draw.
        mAlpha = alpha;
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
