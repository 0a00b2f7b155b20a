/*
 * Keeps two process-wide flags on external storage current from media broadcasts: whether storage
 * is mounted and whether it has room to save (isToSave).
 */
package com.welvetor.torrevia.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torrevia.core.utils.MobileUtil;

public class ExternalStorageReceiver extends BroadcastReceiver {

    public static boolean isSDCardMounted;
    public static boolean isToSave;

    public void onReceive(Context context, Intent intent) {
        // Free space is rechecked on every broadcast, whatever the action.
        isToSave = !MobileUtil.isSDCardFull(context);
        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            isSDCardMounted = true;
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED) ||
                intent.getAction().equals("android.intent.action.ACTION_MEDIA_UNMOUNTED") ||
                intent.getAction().equals("android.intent.action.ACTION_MEDIA_BAD_REMOVAL")) {
            isSDCardMounted = false;
        } else {
            // Any other action falls back to reading the current state from Environment.
            isSDCardMounted = android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
    }
}
