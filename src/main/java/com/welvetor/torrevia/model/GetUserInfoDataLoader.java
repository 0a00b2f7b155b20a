/*
 * A cache-backed loader that parses the loaded JSON text into a ResUserInfoPojo, exposed through
 * the public userPojo field.
 */
package com.welvetor.torrevia.model;


import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.ResUserInfoPojo;

/**
 * 获取用户信息的缓存加载器
 */
public class GetUserInfoDataLoader extends CacheDataLoader {

    public ResUserInfoPojo userPojo;

    public GetUserInfoDataLoader(String cacheKey, DataLoaderCallback callback) {
        super(cacheKey, callback);
    }

    @Override
    public boolean parseItem(String source) {
        // Success is reported whatever parseFromJson returns, so readers should check userPojo
        // themselves.
        userPojo = (ResUserInfoPojo) ResUserInfoPojo.parseFromJson(source);
        return true;
    }
}
