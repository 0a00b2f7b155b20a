/*
 * Sets the profile activity's refreshUserInfoData flag when a matching refresh broadcast arrives.
 * Reloading is left to whatever later reads the flag.
 */
package com.welvetor.torrevia.module.ucenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Flags the profile screen to reload user info when a profile refresh broadcast arrives.
 */
class ProfileRefreshReceiver extends BroadcastReceiver {

    final MyProfileActivity activity;

    ProfileRefreshReceiver(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if ("com.welvetor.torrevia.MyProfile.refresh".equals(intent.getAction())) {
            int refreshMark = intent.getIntExtra("refresh_mark", -1);
            // Only mark 2 sets the flag. A missing extra reads as -1, so it is ignored like any
            // other value.
            if (refreshMark == 2) {
                activity.refreshUserInfoData = true;
            }
        }
    }
}
