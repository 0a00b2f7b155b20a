package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

import java.util.ArrayList;

/**
 * Stand-in for React Native 0.45.1's ReadableNativeArray (JNI on a device): reads the items that
 * NativeArray keeps in Java.
 */
public class ReadableNativeArray extends NativeArray implements ReadableArray {

    protected ReadableNativeArray(HybridData hybridData) {
        super(hybridData);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isNull(int index) {
        return items.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) items.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) items.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) items.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) items.get(index);
    }

    @Override
    public ReadableNativeArray getArray(int index) {
        return (ReadableNativeArray) items.get(index);
    }

    @Override
    public ReadableNativeMap getMap(int index) {
        return (ReadableNativeMap) items.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(items.get(index));
    }

    @Override
    public Dynamic getDynamic(int index) {
        return DynamicFromArray.create(this, index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(plain(item));
        }
        return list;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableNativeMap) {
            return ReadableType.Map;
        }
        // Any value that is not null, a Boolean, a Number, a String or a ReadableNativeMap is
        // reported as Array, whatever its class; React Native instead takes the type from the
        // native value.
        return ReadableType.Array;
    }

    /** A value as toHashMap and toArrayList give it: nested maps and arrays as HashMap and ArrayList. */
    static Object plain(Object value) {
        if (value instanceof ReadableNativeMap) {
            return ((ReadableNativeMap) value).toHashMap();
        } else if (value instanceof ReadableNativeArray) {
            return ((ReadableNativeArray) value).toArrayList();
        }
        return value;
    }
}
