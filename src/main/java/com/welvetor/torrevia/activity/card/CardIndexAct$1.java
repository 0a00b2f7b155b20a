/*
 * Broadcast receiver for the enclosing card index screen: an intent with action
 * "yhj.cards.refresh" sets its needRefresh flag, other actions are ignored, and nothing reloads
 * here.
 */
package com.welvetor.torrevia.activity.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CardIndexAct$1 extends BroadcastReceiver {
    final CardIndexAct this$0;
    
    CardIndexAct$1(final CardIndexAct this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("yhj.cards.refresh".equals(intent.getAction())) {
            this.this$0.needRefresh = true;
        }
    }
}
