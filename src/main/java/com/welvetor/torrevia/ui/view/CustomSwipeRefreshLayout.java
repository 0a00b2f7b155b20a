/*
 * Swipe-to-refresh layout that reports itself as disabled while the device has no network, so the
 * refresh gesture is blocked.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.ubc.util.UBCNetUtil;

/**
 * @ClassName: CustomSwipeRefreshLayout  
 * @Description: 当网络不可用时，禁止刷新操作
 * 
 *
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    
    private ViewPager mViewPager; 
	

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSwipeRefreshLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean isEnabled() {
		// The live network query runs only when the shared status field reads 0; any other value
		// defers to the normal enabled flag.
		if (NetStatusReceiver.netStatus == 0) {
			boolean isNetworkAvailable = UBCNetUtil.isNetWorkAvailable();
			if (isNetworkAvailable == false) {
				return false;
			} else {
				return super.isEnabled();
			}
		} else {
			return super.isEnabled();
		}
	}
		

}
