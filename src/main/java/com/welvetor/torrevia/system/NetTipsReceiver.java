/*
 * Reports network connectivity changes to the rest of the app. On each broadcast it checks whether
 * the active APN is connected, then sends that result as a Boolean to a Handler, shows or hides a
 * NetTipsBar, or both. Which of these happens depends on the constructor used.
 */
package com.welvetor.torrevia.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welvetor.torrevia.ui.view.NetTipsBar;
import com.welvetor.torrevia.utils.ApnUtil;

public class NetTipsReceiver extends BroadcastReceiver {
	
	private Handler handler = null;
	private NetTipsBar tipsBar = null;
	
	public NetTipsReceiver(Handler handler) {
		this.handler = handler;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		boolean isNetConnected = ApnUtil.isActivityApnConnected(context);
		
		if (handler != null) {
			Message msg = Message.obtain();
			// The result is boxed into a Boolean, so the receiving Handler must read msg.obj as a
			// Boolean.
			msg.obj = isNetConnected;
			handler.sendMessage(msg);
		}
		
		if (tipsBar != null) {
			// Connected hides the bar entirely (GONE, so it takes no space); disconnected shows
			// it.
			if (isNetConnected) {
				tipsBar.setVisibility(View.GONE);
			} else {
				tipsBar.setVisibility(View.VISIBLE);
			}
		}

	}
	
	public NetTipsReceiver(NetTipsBar tipsBar) {
		this.tipsBar = tipsBar;
	}

}
