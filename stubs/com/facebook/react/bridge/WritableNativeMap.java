package com.facebook.react.bridge;

/**
 * Stand-in for React Native 0.45.1's WritableNativeMap (JNI on a device): writes the entries that
 * NativeMap keeps in Java.
 */
public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
        super(null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        entries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        entries.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public void putNull(String key) {
        entries.put(key, null);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        // Kept by reference; the bridge consumes the map, so putting it again throws there, and
        // putArray likewise.
        entries.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        entries.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        entries.putAll(((ReadableNativeMap) source).entries);
    }
}
