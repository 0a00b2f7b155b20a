/*
 * Page-change listener that records the selected index in the activity's mCurrIndex. It then
 * switches the indicator dots mP1 to mP3 so the dot for the selected page shows page_now and the
 * others show page.
 */
package com.welvetor.torrevia.module.upgrade;

import android.support.v4.view.ViewPager;

import com.welvetor.torrevia.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BriefUpdateActivity$2 implements ViewPager.OnPageChangeListener {
	final BriefUpdateActivity this$0;
	BriefUpdateActivity$2(BriefUpdateActivity activity) {
		this$0 = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int i) {
		NBSEventTraceEngine.onPageSelectedEnter(i, this);
		// The index is stored before the switch, so mCurrIndex is updated even for a position
		// outside 0 to 2.
		this$0.mCurrIndex = i;
		// Positions 0, 1 and 2 map to mP1, mP2 and mP3. Any other position leaves every dot's
		// background as it was.
		switch (i) {
		case 0:
			this$0.mP1.setBackgroundResource(R.drawable.page_now);
			this$0.mP2.setBackgroundResource(R.drawable.page);
			break;
		case 1:
			this$0.mP1.setBackgroundResource(R.drawable.page);
			this$0.mP2.setBackgroundResource(R.drawable.page_now);
			this$0.mP3.setBackgroundResource(R.drawable.page);
			break;
		case 2:
			this$0.mP1.setBackgroundResource(R.drawable.page);
			this$0.mP2.setBackgroundResource(R.drawable.page);
			this$0.mP3.setBackgroundResource(R.drawable.page_now);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}
}
