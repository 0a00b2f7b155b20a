// Stand-in for the JPush client SDK's JPushInterface (no registry serves it). There is no JPush
// server here: init() gives the device a registration id itself (a random one, kept in the
// stand-in's preferences) and tells the app by the REGISTRATION broadcast, as the SDK does once its
// server answers; the connection stays down. Messages reach the app's receivers only as broadcasts
// with the actions and extras below (the names the SDK uses), e.g. from a test.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static int resumedPages;
    private static String lastOpenedMsgId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("registration_id", "");
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", regId).commit();
        }
        if (debugMode) {
            Log.d(TAG, "init: registered as " + regId + ", no push server, not connected");
        }
        Intent registered = new Intent(ACTION_REGISTRATION_ID);
        registered.addCategory(context.getPackageName());
        registered.setPackage(context.getPackageName());
        registered.putExtra(EXTRA_REGISTRATION_ID, regId);
        context.sendBroadcast(registered);
    }

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * True only until init runs; in the SDK it tells whether stopPush was called.
     */
    public static boolean isPushStopped(Context context) {
        return !initialized;
    }

    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void onResume(Context context) {
        resumedPages++;
    }

    public static void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }

    /**
     * Both overloads only keep the id for getLastOpenedMsgId; the SDK reports the opened
     * notification to its server.
     */
    public static void reportNotificationOpened(Context context, String msgId) {
        lastOpenedMsgId = msgId;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
        lastOpenedMsgId = msgId;
    }

    public static String getLastOpenedMsgId() {
        return lastOpenedMsgId;
    }
}
