/*
 * On any received broadcast, marks the main activity for refresh, picks which tabs to refresh,
 * then updates the unread-message count.
 */
package com.welvetor.torrevia.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvetor.torrevia.system.Application;

class MainTabActivity$1
  extends BroadcastReceiver
{
  final MainTabActivity activity;

  MainTabActivity$1(MainTabActivity activity) {
    this.activity = activity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    activity.needRefresh = true;
    // The mine action refreshes only the fourth tab; any other action refreshes all four.
    if ("jyb.main.mine.REFRESH".equals(intent.getAction())) {
      activity.refreshFlag = new boolean[] { false, false, false, true };
    } else {
      activity.refreshFlag = new boolean[] { true, true, true, true };
    }
    // A nonzero user status requests the count; otherwise it is reset to "0" locally.
    if (Application.getInstance().getUserStatus() != 0) {
      activity.msgNumRequest();
    } else {
      activity.unreadMsg = "0";
      activity.refreshMsgNum();
    }
  }
}
