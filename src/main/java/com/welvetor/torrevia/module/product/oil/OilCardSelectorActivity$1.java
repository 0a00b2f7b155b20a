/*
 * Sets OilCardSelectorActivity's needRefresh flag when the matching refresh action is received;
 * this receiver does no reloading itself and never resets the flag.
 */
package com.welvetor.torrevia.module.product.oil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OilCardSelectorRefreshReceiver extends BroadcastReceiver {

    /**
     * A strong reference, kept for as long as the receiver exists.
     */
    final OilCardSelectorActivity activity;

    OilCardSelectorRefreshReceiver(OilCardSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("jyb.gascardlist.REFRESH".equals(action)) {
            activity.needRefresh = true;
        }
    }
}
