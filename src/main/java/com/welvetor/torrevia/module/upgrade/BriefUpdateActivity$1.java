/*
 * Pager adapter over a fixed list of prebuilt views. The object for each page is the view itself:
 * it is added to the pager when the page is created and removed when the page is destroyed.
 */
package com.welvetor.torrevia.module.upgrade;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class BriefUpdateActivity$1 extends PagerAdapter {
	final BriefUpdateActivity this$0;
	final List val$views;
	BriefUpdateActivity$1(BriefUpdateActivity activity, List views) {
		super();
		this$0 = activity;
		val$views = views;
	}

	public void destroyItem(View v, int position, Object object) {
		((ViewPager) v).removeView((View) val$views.get(position));
	}

	public int getCount() {
		return val$views.size();
	}

	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView((View) val$views.get(position));
		return val$views.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the same view it added to
		// the pager.
		return (view == object);
	}
}
