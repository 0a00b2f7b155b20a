/*
 * Broadcast receiver that only sets the bank-card activity's needRefresh flag when the action
 * matches its refresh action; it reloads nothing itself.
 */
package com.welvetor.torrevia.module.bankcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyBankCardActivity$1
  extends BroadcastReceiver
{
  final MyBankCardActivity activity;

  MyBankCardActivity$1(MyBankCardActivity activity) {
    this.activity = activity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ("jyb.bankcrad.refresh".equals(intent.getAction())) {
      activity.needRefresh = true;
    }
  }
}
