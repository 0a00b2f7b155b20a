/*
 * Maps string keys to soft references to bitmaps, so entries can vanish when memory runs low;
 * every method except map() holds the instance lock. Capacity is soft: once put pushes the size
 * past it, entries whose bitmap was collected are pruned, but live ones are never evicted.
 */
package com.welvetor.torrevia.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于缓存已经打开过的图片，以便下一次打开速度更快
 *
 */
public class BitmapCache {
    private HashMap<String, SoftReference<Bitmap>> cache;
    private int capacity;

    public BitmapCache(int size) {
        this.capacity = size;
        cache = new HashMap<String, SoftReference<Bitmap>>(size);
    }

    public Map map() {
        return cache;
    }

    /**
     * bitmap
     *
     * @param key
     * @return
     */
    public synchronized Bitmap get(String key) {
        // Returns null both for an unknown key and for one whose bitmap has been collected.
        Bitmap bitmap = null;
        SoftReference<Bitmap> refer = cache.get(key);
        if (refer != null) {
            bitmap = refer.get();
        }
        return bitmap;
    }

    /**
     * bitmap
     *
     * @param key   imgUrl
     * @param bitmap
     */
    public synchronized void put(String key, Bitmap bitmap) {
        cache.put(key, new SoftReference<Bitmap>(bitmap));

        if (cache.size() > capacity) {
            // Iterates over a copied key array, so removing from the map inside the loop does not
            // disturb the iteration.
            for (Object mKey : cache.keySet().toArray()) {
                if (cache.get((String) mKey).get() == null) {
                    cache.remove(mKey);
                }
            }
        }
    }

    /**
     * containsKey
     *
     * @param key
     * @return
     */
    public synchronized boolean containsKey(String key) {
        if (cache.containsKey(key)) {
            // A key whose bitmap was collected counts as absent, though its entry stays until the
            // next prune.
            Bitmap bitmap = cache.get(key).get();
            return bitmap != null;
        }
        return false;
    }

    /**
     * clear memory
     */
    public synchronized void clear() {
        cache.clear();
    }

    /**
     * remove
     *
     * @param key   imgUrl
     */
    public synchronized void remove(String key) {
        cache.remove(key);
    }

}
