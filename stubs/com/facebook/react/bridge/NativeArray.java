package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native 0.45.1's NativeArray, whose items live in the device's native bridge
 * library (JNI), which can't load on the JVM host. The items are kept in Java instead, with the
 * value kinds of NativeMap.
 */
public abstract class NativeArray {

    final List<Object> items = new ArrayList<Object>();

    /**
     * Ignored; the real class keeps it as its native peer.
     */
    protected NativeArray(HybridData hybridData) {
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
