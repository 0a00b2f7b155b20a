package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader, React Native's loader of its native libraries (JavaScriptCore, the
 * bridge, Yoga), which are device code that can't load on the JVM host. init keeps nothing to
 * unpack; loadLibrary fails the way a missing library does. Only the members React Native 0.45.1
 * calls are here.
 */
public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static void init(Context context, int flags) {
    }

    public static synchronized void loadLibrary(String shortName) throws UnsatisfiedLinkError {
        throw new UnsatisfiedLinkError("no native library " + shortName + " on this host");
    }
}
