/*
 * A data loader whose parse step turns the response JSON into a UserPojo, kept in the public
 * userPojo field.
 */
package com.welvetor.torrevia.model;


import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.model.pojo.UserPojo;

/**
 * 注册的数据加载器
 */
public class RegistDataLoader extends BaseDataLoader {
    public UserPojo userPojo;

    public RegistDataLoader(DataLoaderCallback callback) {
        super(callback);
    }

    @Override
    public boolean parseItem(String source) {
        // Success is reported whatever the parse yields, so userPojo may still need a null check.
        userPojo = (UserPojo) UserPojo.parseFromJson(source);
        return true;
    }
}
