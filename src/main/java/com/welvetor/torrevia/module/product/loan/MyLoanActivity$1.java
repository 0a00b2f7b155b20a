/*
 * Receiver that sets needRefresh on its MyLoanActivity when a jyb.myloan.refresh broadcast
 * arrives. Any other action is ignored, and the flag is never reset here.
 */
package com.welvetor.torrevia.module.product.loan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyLoanActivity$1 extends BroadcastReceiver {
    final MyLoanActivity activity;

    MyLoanActivity$1(MyLoanActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("jyb.myloan.refresh".equals(action)) {
            this.activity.needRefresh = true;
        }
    }
}
