/*
 * The same flag-setting receiver as the selector screen's, but for
 * OilCardSelectorFromDetailActivity and a separate action string, so a broadcast meant for one
 * screen does not flag the other.
 */
package com.welvetor.torrevia.module.product.oil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OilCardSelectorFromDetailRefreshReceiver extends BroadcastReceiver {

    final OilCardSelectorFromDetailActivity activity;

    OilCardSelectorFromDetailRefreshReceiver(OilCardSelectorFromDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action fails equals and leaves needRefresh unchanged.
        if ("jyb.gascardlist.fromdetail.REFRESH".equals(action)) {
            activity.needRefresh = true;
        }
    }
}
