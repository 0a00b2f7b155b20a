package com.welvetor.torrevia.entity;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;

/**
 * Same constructors as BaseDataLoader. The HTTP receive overrides record the request and delegate,
 * so it otherwise behaves like the base loader.
 */
public class CacheDataLoader extends BaseDataLoader {

    private HttpDataRequest request;

    public CacheDataLoader(String tag, DataLoaderCallback callBack) {
        super(tag, callBack);
    }

    public CacheDataLoader(DataLoaderCallback callBack) {
        super(callBack);
    }

    @Override
    public void onHttpRecvOK(HttpDataRequest request, Object result) {
        this.request = request;
        super.onHttpRecvOK(request, result);
    }


    @Override
    public void onHttpRecvError(HttpDataRequest request, HttpEngine.HttpCode error, String errorReason, String erroInfo) {
        this.request = request;
        super.onHttpRecvError(request, error, errorReason, erroInfo);
    }

    public HttpDataRequest getRequest() {
        return request;
    }

}
