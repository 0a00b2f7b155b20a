/*
 * Every caller gets one shared instance that keeps no state. debug, info and error map to Log.d,
 * Log.i and Log.e.
 */
package com.renrelor.agent.android.logging;

import android.util.Log;

/**
 * Hands out the agent's log, which writes to the Android log under the tag "renrelor".
 */
public class AgentLogManager {
    private static final String TAG = "renrelor";

    /**
     * Made once when the class loads; since it has no state, one instance serves all threads.
     */
    private static final AgentLog AGENT_LOG = new AgentLog() {
        @Override
        public void debug(String message) {
            Log.d(TAG, message);
        }

        @Override
        public void info(String message) {
            Log.i(TAG, message);
        }

        @Override
        public void error(String message) {
            Log.e(TAG, message);
        }
    };

    private AgentLogManager() {
    }

    public static AgentLog getAgentLog() {
        return AGENT_LOG;
    }
}
