// Stand-in for Tencent MTA visual tracking's entry point: one instance per process with its mode.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static StatisticsDataAPI instance;

    private final Context context;
    private final DebugMode debugMode;

    private StatisticsDataAPI(Context context, DebugMode debugMode) {
        this.context = context.getApplicationContext();
        this.debugMode = debugMode;
    }

    public static synchronized StatisticsDataAPI instance(Context context, DebugMode debugMode) {
        if (instance == null) {
            instance = new StatisticsDataAPI(context, debugMode);
        }
        return instance;
    }

    public DebugMode getDebugMode() {
        return debugMode;
    }
}
