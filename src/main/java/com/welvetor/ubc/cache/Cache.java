/*
 * String-keyed cache contract whose values are Serializable Entry boxes; implementations may merge
 * an entry's data into what is stored.
 */
package com.welvetor.ubc.cache;

import java.io.Serializable;

/**
 * 事件缓存接口
 */
public interface Cache {

    public Entry get(String key);

    public void put(String key, Entry entry);

    public void remove(String key);

    public void remove(String key, Entry entry);

    public void clear();

    class Entry<T> implements Serializable {

        public T data;
    }
}
