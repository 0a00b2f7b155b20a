/*
 * Works around finalizer timeout crashes by using reflection on the runtime's java.lang.Daemons
 * internals. fixTimeOutException, the entry point, takes the stop route: it fetches the
 * FinalizerWatchdogDaemon singleton and clears its thread field, and calls the daemon's stop
 * method instead if that fails. A static flag, set before any reflection, makes later calls return
 * early, and the route only logs and returns from API 28 on. fixTimeOutExceptionByChangeVar is a
 * separate route that raises the finalize time limit instead.
 */
package com.welvetor.torrevia.system;

import android.os.Build;

import com.torrevia.core.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BugFixWrapper {

    /**
     * Set before the reflection runs, so a failed attempt is not retried on later calls.
     */
    private static volatile boolean watchdogStopped = false;

    /**
     * 尝试停止finalizer守护线程来解决超时导致发生的崩溃。
     */
    public static void fixTimeOutExceptionByStopLooper() {
        if (Build.VERSION.SDK_INT >= 28) {
            LogUtils.dTag("BugFixWrapper", "stopWatchDog, do not support after Android P, just return");
            return;
        }

        if (watchdogStopped) {
            LogUtils.dTag("BugFixWrapper", "stopWatchDog, already stopped, just return");
            return;
        }

        watchdogStopped = true;
        LogUtils.dTag("BugFixWrapper", "stopWatchDog, try to stop watchdog");

        Class<?> Daemons;
        Object daemonsObj;
        try {
            // get object
            Daemons = Class
                    .forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Field field = Daemons.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            daemonsObj = field.get(null);
        } catch (Throwable e) {
            LogUtils.dTag("BugFixWrapper", "stopWatchDog, get object occur error:" + e);
            e.printStackTrace();
            return;
        }

        // set null
        try {
            // Both thread and stop are looked up on the superclass of the watchdog class; stop is
            // only tried when clearing the field throws.
            Field field = Daemons.getSuperclass().getDeclaredField("thread");
            field.setAccessible(true);
            field.set(daemonsObj, null);
        } catch (Throwable e) {
            LogUtils.dTag("BugFixWrapper", "stopWatchDog, set null occur error:" + e);
            e.printStackTrace();

            // stop
            try {
                Method method = Daemons.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                method.invoke(daemonsObj);
            } catch (Throwable e1) {
                LogUtils.dTag("BugFixWrapper", "stopWatchDog, stop occur error:" + e1);
                e1.printStackTrace();
            }
        }
    }


    /**
     * 尝试通过反射将MAX_FINALIZE_NANOS改为最大值
     */
    public static void fixTimeOutExceptionByChangeVar() {
        try {
            Class<?> Daemons = Class.forName("java.lang.Daemons");
            Field field = Daemons.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            // The field is static, so no target object is passed; any failure here is silently
            // ignored.
            field.set(null, Long.MAX_VALUE);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 尝试解决超时导致发生的崩溃。
     */
    public static void fixTimeOutException() {
        fixTimeOutExceptionByStopLooper();
    }
}
