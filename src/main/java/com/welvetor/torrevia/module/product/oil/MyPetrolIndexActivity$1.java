/*
 * Marks MyPetrolIndexActivity for refresh when its refresh action arrives; only the flag changes,
 * so any reload depends on the activity reading needRefresh.
 */
package com.welvetor.torrevia.module.product.oil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyPetrolIndexRefreshReceiver extends BroadcastReceiver {

    final MyPetrolIndexActivity activity;

    MyPetrolIndexRefreshReceiver(MyPetrolIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions leave the flag as it was.
        if ("jyb.petrolindex.REFRESH".equals(action)) {
            activity.needRefresh = true;
        }
    }
}
