package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for React Native 0.45.1's ReadableNativeMap (JNI on a device): reads the entries that
 * NativeMap keeps in Java.
 */
public class ReadableNativeMap extends NativeMap implements ReadableMap {

    protected ReadableNativeMap(HybridData hybridData) {
        super(hybridData);
    }

    @Override
    public boolean hasKey(String name) {
        return entries.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return entries.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        // A missing key gives null here, while the native map throws NoSuchKeyException for it, as
        // getBoolean does; getArray and getMap below behave the same way.
        return (String) entries.get(name);
    }

    @Override
    public ReadableNativeArray getArray(String name) {
        return (ReadableNativeArray) entries.get(name);
    }

    @Override
    public ReadableNativeMap getMap(String name) {
        return (ReadableNativeMap) entries.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableNativeArray.typeOf(value(name));
    }

    @Override
    public Dynamic getDynamic(String name) {
        return DynamicFromMap.create(this, name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        return new ReadableNativeMapKeySetIterator(this);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            map.put(entry.getKey(), ReadableNativeArray.plain(entry.getValue()));
        }
        return map;
    }

    private Object value(String name) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return entries.get(name);
    }

    static class ReadableNativeMapKeySetIterator implements ReadableMapKeySetIterator {

        private final Iterator<String> keys;

        public ReadableNativeMapKeySetIterator(ReadableNativeMap readableNativeMap) {
            keys = readableNativeMap.entries.keySet().iterator();
        }

        @Override
        public boolean hasNextKey() {
            return keys.hasNext();
        }

        @Override
        public String nextKey() {
            return keys.next();
        }
    }
}
