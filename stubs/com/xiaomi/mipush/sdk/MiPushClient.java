// Stand-in for the Xiaomi push SDK's client. There is no Xiaomi push server here: registerPush
// keeps the app id and key but the device never gets a registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    /** Null until the push server has registered the device, which never happens here. */
    public static String getRegId(Context context) {
        return null;
    }
}
