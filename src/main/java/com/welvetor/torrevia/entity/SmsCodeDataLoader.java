/*
 * Loader fixed to the cache key tag_smscode_loader, so every instance shares one cache entry. It
 * can parse JSON into smsPojo.
 */
package com.welvetor.torrevia.entity;

import com.welvetor.torrevia.entity.pojo.SmsPojo;

public class SmsCodeDataLoader extends BaseDataLoader {
    public static final String TAG_SMSCODE_LOADER = "tag_smscode_loader";
    public SmsPojo smsPojo;
    public Object data;

    public SmsCodeDataLoader(DataLoaderCallback callBack) {
        super(TAG_SMSCODE_LOADER, callBack);
    }

    /**
     * Always returns true; whatever parseFromJson gives, null included, goes into smsPojo.
     */
    public boolean parseItem(String json){
       smsPojo = (SmsPojo) SmsPojo.parseFromJson(json);
        return true;
    }

    /**
     * These overrides use this class's own data field, which hides the base one. postData calls
     * them, so the loader flow reads and writes this field.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
