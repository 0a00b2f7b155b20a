/*
 * Lazily created single shared map from key strings to icon strings. add replaces an earlier value
 * for the same key, and get returns null for unknown keys.
 */
package com.welvetor.torrevia.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于存储卡名和图标
 */

public class BankcodeIconMap {

    private Map<String, String> map = new HashMap<>();

    private BankcodeIconMap() { }

    private static BankcodeIconMap instance;

    public static BankcodeIconMap getInstance() {
        if (instance == null) {
            instance = new BankcodeIconMap();
        }
        return instance;
    }

    public void add(String key, String value) {
        map.put(key, value);
    }

    public String get(String key) {
        return map.get(key);
    }
}
