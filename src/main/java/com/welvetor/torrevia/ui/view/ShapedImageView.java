/*
 * Keeps both the shape mode and the radius, so either setter, called in any order, passes
 * RoundImageView the right corner radius: the stored radius in mode 1, otherwise 0.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torrevia.core.ui.shadowimageview.RoundImageView;

/**
 * An image in a shape: shape mode 1 rounds its corners by the radius; other modes draw it square.
 */
public class ShapedImageView extends RoundImageView {
	private int mShapeMode;
	/**
	 * Kept even while the mode draws square corners, so a later switch to mode 1 brings this
	 * radius back.
	 */
	private int mRadius;

	public ShapedImageView(Context context) {
		super(context);
	}

	public ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShapeMode(int shapeMode) {
		mShapeMode = shapeMode;
		super.setRadius(shapeMode == 1 ? mRadius : 0);
	}

	@Override
	public void setRadius(int radius) {
		mRadius = radius;
		super.setRadius(mShapeMode == 1 ? radius : 0);
	}
}
