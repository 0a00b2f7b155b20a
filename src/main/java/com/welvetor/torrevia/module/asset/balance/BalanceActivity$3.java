/*
 * Broadcast receiver for the balance activity. It sets the activity's needRefresh flag when the
 * refresh-balance action arrives and ignores every other action.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BalanceActivity$3 extends BroadcastReceiver {
    final BalanceActivity activity;

    BalanceActivity$3(BalanceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only marks the flag; the reload itself happens elsewhere, when the activity checks
        // needRefresh.
        if (BalanceActivity.ACTION_REFRESH_BALANCE_DATA.equals(intent.getAction()))
        activity.needRefresh = true;
    }
}
