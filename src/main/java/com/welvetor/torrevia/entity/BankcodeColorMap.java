/*
 * Lazily created single shared map from key strings to colour strings. add overwrites any earlier
 * value for the same key, and get returns null for a key never added.
 */
package com.welvetor.torrevia.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于存储卡名和颜色
 */

public class BankcodeColorMap {

    private Map<String, String> map = new HashMap<>();

    private BankcodeColorMap() { }

    private static BankcodeColorMap instance;

    public static BankcodeColorMap getInstance() {
        if (instance == null) {
            instance = new BankcodeColorMap();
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
