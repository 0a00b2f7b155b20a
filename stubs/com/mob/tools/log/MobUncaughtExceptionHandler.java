// Stand-in for the Mob (ShareSDK) tools' crash handler switch: disable() keeps it from being
// installed as the default uncaught exception handler.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {
    private static volatile boolean disabled;

    public static void disable() {
        disabled = true;
    }

    public static boolean isDisabled() {
        return disabled;
    }
}
