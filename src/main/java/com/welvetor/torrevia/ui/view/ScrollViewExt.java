/*
 * A ScrollView that does not intercept touches that are more horizontal than vertical, leaving
 * them to its children.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {

	private float currX;
	private float currY;
	private float distanceX;
	private float distanceY;

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (MotionEvent.ACTION_DOWN == ev.getAction()) {
			// The totals reset on each new touch and then add up the movement on each axis. Moves
			// of (10, 2) and (5, 1) give 15 against 3, so the scroll view does not intercept.
			distanceX = distanceY = 0;
			currX = ev.getX();
			currY = ev.getY();
		}

		if (MotionEvent.ACTION_MOVE == ev.getAction()) {
			float x = ev.getX();
			float y = ev.getY();

			distanceX += Math.abs(x - currX);
			distanceY += Math.abs(y - currY);
			currX = x;
			currY = y;

			/* 横向距离大于纵向距离，不拦截，交给子组件处理 */
			if (distanceX > distanceY)
				return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
