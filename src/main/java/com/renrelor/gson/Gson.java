/*
 * Each instance builds its own com.google.gson.Gson with default settings and passes every call to
 * it unchanged.
 */
package com.renrelor.gson;

import java.lang.reflect.Type;

/**
 * The agent's own Gson: the app's objects only pass through it when the agent hands one out, and
 * then it reads and writes JSON exactly like Gson.
 */
public class Gson {
    private final com.google.gson.Gson delegate = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return delegate.fromJson(json, classOfT);
    }

    /**
     * Takes a Type, so generic targets such as a parameterized list can be read.
     */
    public <T> T fromJson(String json, Type typeOfT) {
        return delegate.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return delegate.toJson(src);
    }
}
