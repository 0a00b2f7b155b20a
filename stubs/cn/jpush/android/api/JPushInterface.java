// Stand-in for the JPush client SDK's JPushInterface (no registry serves it). There is no JPush
// server here: init() starts nothing that connects, so the device never gets a registration id
// and the connection stays down. Messages reach the app's receivers only as broadcasts with the
// actions and extras below (the names the SDK uses), e.g. from a test.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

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
        if (debugMode) {
            Log.d(TAG, "init: no push server, not connected");
        }
    }

    /** Empty until the push server has registered the device, which never happens here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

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
