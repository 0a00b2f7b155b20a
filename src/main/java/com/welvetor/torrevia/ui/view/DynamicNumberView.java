/*
 * A TextView that shows a "+N" label, which fades in, floats upward and fades out once per start.
 * setAddition sets the text and hides the view. startAni then runs a one-second NumberAnimation,
 * sometimes after a random delay, whose transformation drives the view's alpha and vertical
 * offset, and it reports the end to an optional listener.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.util.Random;

public class DynamicNumberView extends TextView {

	private Random random = new Random(System.currentTimeMillis());
	private AnimationListener animationListener;
	private int mAddition;

	public DynamicNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicNumberView(Context context) {
		super(context);
	}

	public void setAddition(int addition) {
		mAddition = addition;
		setText("+" + mAddition);
		// Alpha 0 keeps the label hidden until NumberAnimation.initialize sets it back to 1.
		setAlpha(0);
	}

	public void start(boolean hasDelay) {
		startAni(hasDelay);
	}

	public void startAni(boolean hasDelay) {
		// nextInt(5) gives 0 to 4, so a delayed start waits 3, 4, 5, 6 or 7 seconds.
		int startOffset = hasDelay ? (random.nextInt(5) + 3) * 1000 : 0;

		clearAnimation();

		NumberAnimation animation = new NumberAnimation();
		animation.setDuration(1000);
		animation.setStartOffset(startOffset);
		animation.setInterpolator(new NumberInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animationListener != null) {
					animationListener.onAnimationEnd();
				}
			}
		});
		startAnimation(animation);
	}

	public void setAnimationListener(AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	class NumberInterpolator implements Interpolator {
		private NumberInterpolator() {
		}

		@Override
		public float getInterpolation(float input) {
			// Input 0.25 gives about 0.354, 0.5 gives 0.5, 0.75 gives about 0.646 and 1 gives 1,
			// so motion slows around the midpoint.
			if (input <= 0.5) {
				return (float) Math.sin(Math.PI * input) / 2.0f;
			} else {
				return (float) (2 - Math.sin(Math.PI * input)) / 2.0f;
			}
		}
	}

	public interface AnimationListener {
		void onAnimationEnd();
	}

	class NumberAnimation extends Animation {

		private int height;
		private int parentHeight;

		private NumberAnimation() {
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			this.height = height;
			this.parentHeight = parentHeight;

			setAlpha(1.0f);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// Alpha is sin(pi*t): 0, then 1 halfway, then 0 again. With a 200 px parent and a 50
			// px view, the view ends 150 px above where it started.
			double progress = Math.sin(Math.PI * interpolatedTime);
			setAlpha((float) progress);

			t.getMatrix().preTranslate(0,
					-interpolatedTime * (parentHeight - height));
			super.applyTransformation(interpolatedTime, t);
		}
	}

}
