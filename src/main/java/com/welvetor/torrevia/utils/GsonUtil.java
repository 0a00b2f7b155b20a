/*
 * Hands out one shared Gson through a lazily created, synchronized singleton. getGson rebuilds the
 * Gson only if the field is null.
 */
package com.welvetor.torrevia.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static GsonUtil instance;

    private Gson gson;

    public synchronized static GsonUtil getInstance() {
        if(instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    private GsonUtil() {
        gson = new Gson();
    }

    public Gson getGson() {
        if(gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
