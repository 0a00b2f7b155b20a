/*
 * Grid view that lays out at its full content height, so it can sit inside a scrolling parent
 * without scrolling on its own.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @ClassName: CustomGridView 
 * @Description: 与ScrollView协同使用，展示多页Grid
 *
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Ignores the parent's height limit. Integer.MAX_VALUE >> 2 is 536870911, which fits in
		 // the size bits of a MeasureSpec, and AT_MOST lets the grid take all the height its rows
		 // need.
		 heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
