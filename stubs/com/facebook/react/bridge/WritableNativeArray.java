package com.facebook.react.bridge;

/**
 * Stand-in for React Native 0.45.1's WritableNativeArray (JNI on a device): writes the items that
 * NativeArray keeps in Java.
 */
public class WritableNativeArray extends ReadableNativeArray implements WritableArray {

    public WritableNativeArray() {
        super(null);
    }

    @Override
    public void pushNull() {
        items.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        items.add(value);
    }

    @Override
    public void pushDouble(double value) {
        items.add(value);
    }

    @Override
    public void pushInt(int value) {
        items.add((double) value);
    }

    @Override
    public void pushString(String value) {
        items.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        // Kept by reference; the bridge consumes the array, and pushing it again throws there.
        items.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        items.add(map);
    }
}
