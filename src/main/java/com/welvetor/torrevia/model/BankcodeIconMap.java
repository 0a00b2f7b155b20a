/*
 * Lazily created, process-wide map from bank code to an icon string: add fills it, replacing any
 * earlier value for the same code, and get returns null for unknown codes.
 */
package com.welvetor.torrevia.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于获取银行对应的图标
 *
 */
public class BankcodeIconMap {

    private static BankcodeIconMap instance = null;
    private Map<String, String> map = null;

    private BankcodeIconMap() {
        map = new HashMap<String, String>();
    }

    public static BankcodeIconMap getInstance() {
        if (null == instance) {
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
