/*
 * Pass-through wrappers over the agent's own com.renrelor.gson Gson that add no behaviour. A null
 * gson throws NullPointerException, and errors from Gson propagate unchanged.
 */
package com.renrelor.agent.android.instrumentation;

import com.renrelor.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson calls that the agent routes through itself; they read and write JSON with the given Gson.
 */
public class GsonInstrumentation {

    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
