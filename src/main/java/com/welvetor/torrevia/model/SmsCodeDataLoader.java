/*
 * Loader for SMS code requests, fixed to the cache tag tag_smscode_loader, that can also parse an
 * SmsPojo from JSON.
 */
package com.welvetor.torrevia.model;

import com.welvetor.torrevia.model.pojo.SmsPojo;

public class SmsCodeDataLoader extends BaseDataLoader {
    public static final String TAG_SMSCODE_LOADER = "tag_smscode_loader";
    public SmsPojo smsPojo;
    /**
     * Hides BaseDataLoader's public data field; the overridden setData and getData use this one,
     * so loadData results land here and the parent field is left untouched.
     */
    public Object data;

    public SmsCodeDataLoader(DataLoaderCallback loaderCb) {
        super(TAG_SMSCODE_LOADER, loaderCb);
    }

    public boolean parseItem(String jsonStr) {

        // The parse result is cast to SmsPojo, and parseItem returns true whatever it produced.
        smsPojo = (SmsPojo) SmsPojo.parseFromJson(jsonStr);

        return true;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return this.data;
    }

}
