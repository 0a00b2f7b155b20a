/*
 * Broadcast receiver owned by the card selector screen; only the "jyb.gascardlist.REFRESH" action
 * sets that screen's needRefresh flag, and the screen itself does the reload.
 */
package com.welvetor.torrevia.activity.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CardSelectorAct$1 extends BroadcastReceiver {
    final CardSelectorAct this$0;
    
    CardSelectorAct$1(final CardSelectorAct this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("jyb.gascardlist.REFRESH".equals(intent.getAction())) {
            this.this$0.needRefresh = true;
        }
    }
}
