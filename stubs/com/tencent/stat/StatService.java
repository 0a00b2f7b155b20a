// Stand-in for Tencent MTA's StatService. The MTA server is not here: events, page visits and
// interface monitors are kept in a bounded in-memory list (and logged) instead of being sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatService {
    private static final String TAG = "MTA";
    private static final int MAX_RECORDS = 500;

    private static Context appContext;
    private static String appKey;
    private static final List<String> records = new ArrayList<String>();

    public static void setContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean startStatService(Context context, String key, String sdkVersion)
            throws MtaSDkException {
        if (context == null || key == null || key.length() == 0) {
            throw new MtaSDkException("invalid context or app key");
        }
        setContext(context);
        appKey = key;
        record("start " + sdkVersion);
        return true;
    }

    public static void onResume(Context context) {
        record("resume " + name(context));
    }

    public static void onPause(Context context) {
        record("pause " + name(context));
    }

    public static void trackBeginPage(Context context, String pageName) {
        record("beginPage " + pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        record("endPage " + pageName);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        record("event " + eventId + " " + Arrays.toString(args));
    }

    public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
        // The monitor's request and response sizes and its sampling are left out of the record.
        record("monitor " + monitor.getInterfaceName() + " result=" + monitor.getResultType()
                + " code=" + monitor.getReturnCode() + " time=" + monitor.getMillisecondsConsume());
    }

    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<String>(records);
        }
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    private static void record(String text) {
        synchronized (records) {
            if (records.size() >= MAX_RECORDS) {
                // Once MAX_RECORDS is reached the oldest record goes first, so getRecords gives at
                // most the latest 500.
                records.remove(0);
            }
            records.add(text);
        }
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, text);
        }
    }
}
