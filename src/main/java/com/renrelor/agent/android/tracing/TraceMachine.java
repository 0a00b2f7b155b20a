/*
 * Keeps one process-wide map of string parameters for the current trace; every put and get locks
 * the map, so any thread may use them.
 */
package com.renrelor.agent.android.tracing;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the trace that is running now (e.g. the cross-process data a page reports).
 */
public class TraceMachine {
    private static final Map<String, String> currentTraceParams = new HashMap<String, String>();

    private TraceMachine() {
    }

    public static void setCurrentTraceParam(String key, String value) {
        synchronized (currentTraceParams) {
            // A second put for the same key replaces the first value.
            currentTraceParams.put(key, value);
        }
    }

    public static String getCurrentTraceParam(String key) {
        synchronized (currentTraceParams) {
            // Returns null for a key that was never set.
            return currentTraceParams.get(key);
        }
    }
}
