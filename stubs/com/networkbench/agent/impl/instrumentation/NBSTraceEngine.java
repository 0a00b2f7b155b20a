// Stand-in for the Tingyun agent's trace engine: remembers the name of the last traced unit.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    private static volatile String currentTrace;

    public static void startTracing(String name) {
        currentTrace = name;
    }

    public static String getCurrentTrace() {
        return currentTrace;
    }
}
