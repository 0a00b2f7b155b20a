// Stand-in for the Tingyun agent's foreground/background monitor: counts the started activities,
// so the app is in the foreground while at least one is started.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private int startedActivities;

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted(String activityName) {
        startedActivities++;
    }

    public synchronized void activityStopped(String activityName) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public synchronized boolean isForeground() {
        return startedActivities > 0;
    }
}
