/*
 * Turns one broadcast action into a flag on CardIndexActivity: needRefresh is set to true and
 * never cleared here.
 */
package com.welvetor.torrevia.module.product.oil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CardIndexRefreshReceiver extends BroadcastReceiver {

    final CardIndexActivity activity;

    CardIndexRefreshReceiver(CardIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The literal comes first, so a null action just fails the match.
        if ("yhj.cards.refresh".equals(action)) {
            activity.needRefresh = true;
        }
    }

}
