/*
 * ViewPager whose swipe paging can be switched off: while scrollable is false both touch hooks
 * return false, so drags are neither intercepted from children nor consumed by the pager.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 继承ViewPager，实现内部滑动的控制
 */
public class ViewPagerExt extends ViewPager {
	
	/**
	 * Defaults to false, so a newly inflated pager ignores swipes until setScrollable(true) is
	 * called.
	 */
	private boolean scrollable = false;

	public ViewPagerExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean flag) {
		this.scrollable = flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!scrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}
}
