/*
 * A Gallery that draws a cover-flow effect: each child gets a camera matrix whose depth depends on
 * how far the child's center is from the gallery's center. Flings move at one fixed speed.
 * onSizeChanged caches the center, and getChildStaticTransformation reads it to compute an angle
 * that transformImageBitmap turns into a matrix.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.welvetor.torrevia.utils.Util;

public class GalleryView extends Gallery {
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60;
	private int mMaxZoom = -140;
	private int mCoveflowCenter;

	public GalleryView(Context context) {
		super(context);
		// Without this flag Gallery never calls getChildStaticTransformation, so no child would be
		// transformed.
		setStaticTransformationsEnabled(true);
	}

	public GalleryView(Context context, AttributeSet attr) {
		super(context, attr);
		setStaticTransformationsEnabled(true);
	}

	public GalleryView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		int kEvent;
		// Every fling uses ±400 whatever its real speed, and a velocity of exactly 0 counts as
		// -400.
		if (velocityX > 0)
			kEvent = 400;
		else
			kEvent = -400;
		return super.onFling(e1, e2, kEvent, velocityY);
	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return mMaxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		getSelectedView();
		int childCenter = getCenterOfView(child);
		int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoveflowCenter) {
			transformImageBitmap(child, t, 0);
		} else {
			// With a child width of 200, an extra term of 40 from Util.dip2px and a distance of
			// 120, the angle is 120/240*60 = 30, which is then clamped to ±mMaxRotationAngle.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / (childWidth + Util.dip2px(getContext(), 20))) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle
						: mMaxRotationAngle;
			}
			transformImageBitmap(child, t, rotationAngle);
		}
		return true;
	}

	private void transformImageBitmap(View child, Transformation t,
			int rotationAngle) {
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		// Sizes come from layout params, so children need fixed pixel sizes; MATCH_PARENT and
		// WRAP_CONTENT are negative constants.
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		// With the defaults, an angle of 30 adds -140 + 90 = -50 on top of -140, giving -190; the
		// centered child gets -280.
		mCamera.translate(0.0f, 0.0f, mMaxZoom);

		if (rotation < mMaxRotationAngle) {
			float zoomAmount = (float) (mMaxZoom + (rotation * 3.0));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}

		mCamera.getMatrix(imageMatrix);
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}
}
