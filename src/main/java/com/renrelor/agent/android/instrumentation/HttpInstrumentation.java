/*
 * generateTopologyHeader returns a random UUID with its dashes removed, which is 32 hex
 * characters, new on every call.
 */
package com.renrelor.agent.android.instrumentation;

import java.util.UUID;

/**
 * HTTP tracing helpers.
 */
public class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    /** A new cross-process id that ties a page's requests to this trace. */
    public static String generateTopologyHeader() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
