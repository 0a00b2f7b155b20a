/*
 * Draws four circles orbiting the centre of the bounds, driven by a ValueAnimator that loops from
 * 0 to 1 every 1200 ms. Each frame stores the fraction and invalidates, and draw turns the
 * fraction into one full turn. start, stop and isRunning only control that animator.
 */
package com.welvetor.torrevia.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An endless progress drawable: four coloured circles that circle round the centre, drawing in and
 * out as they go. Made through its Builder.
 */
public class ChromeFloatingCirclesDrawable extends Drawable implements Animatable {
	private static final int[] COLORS = {0xFFC93437, 0xFF375BF1, 0xFFF7D23E, 0xFF34A350};
	private static final long DURATION = 1200;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator mAnimator;
	private float mFraction;

	private ChromeFloatingCirclesDrawable() {
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(DURATION);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFraction = (float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
	}

	public static class Builder {
		/**
		 * The context is not used.
		 */
		public Builder(Context context) {
		}

		public ChromeFloatingCirclesDrawable build() {
			return new ChromeFloatingCirclesDrawable();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float size = Math.min(bounds.width(), bounds.height());
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		// A fraction from 0 to 1 maps to 0 to 2π, and the four circles sit a quarter turn apart.
		double angle = 2 * Math.PI * mFraction;
		// The circles come together and part again once a turn.
		float distance = size / 4 * (0.5f + 0.5f * (float) Math.abs(Math.cos(angle)));
		float radius = size / 8;
		for (int i = 0; i < COLORS.length; i++) {
			double a = angle + i * Math.PI / 2;
			mPaint.setColor(COLORS[i]);
			canvas.drawCircle(cx + (float) (distance * Math.cos(a)), cy + (float) (distance * Math.sin(a)), radius, mPaint);
		}
	}

	@Override
	public void start() {
		// Calling start on a running animator would restart the loop from fraction 0.
		if (!mAnimator.isStarted()) {
			mAnimator.start();
		}
	}

	@Override
	public void stop() {
		// cancel leaves mFraction at its last value, so a later draw shows the frame where the
		// animation stopped.
		mAnimator.cancel();
	}

	@Override
	public boolean isRunning() {
		return mAnimator.isRunning();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Only the circles cover pixels, so the rest of the bounds stays transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
