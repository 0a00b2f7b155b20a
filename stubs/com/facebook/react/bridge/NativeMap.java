package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for React Native 0.45.1's NativeMap, whose entries live in the device's native bridge
 * library (JNI), which can't load on the JVM host. The entries are kept in Java instead; values are
 * Boolean, Double, String, null, ReadableNativeMap or ReadableNativeArray, as the bridge holds them.
 */
public abstract class NativeMap {

    final Map<String, Object> entries = new LinkedHashMap<String, Object>();

    /**
     * Ignored; the real class keeps it as its native peer.
     */
    public NativeMap(HybridData hybridData) {
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
