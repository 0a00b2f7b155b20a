/*
 * Broadcast receiver for the selector screen opened from a detail page; the
 * "jyb.gascardlist.fromdetail.REFRESH" action sets its needRefresh flag, so it reacts separately
 * from the plain selector's broadcast.
 */
package com.welvetor.torrevia.activity.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CardSelectorFromDetailAct$1 extends BroadcastReceiver {
    final CardSelectorFromDetailAct this$0;
    
    CardSelectorFromDetailAct$1(final CardSelectorFromDetailAct this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("jyb.gascardlist.fromdetail.REFRESH".equals(intent.getAction())) {
            this.this$0.needRefresh = true;
        }
    }
}
