/*
 * Narrows the loader's five callbacks to two: completion hands the loader's data to onSuccess and
 * an error calls onError, while start, progress and cancel do nothing.
 */
package com.welvetor.ubc.http;

import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.http.HttpEngine;

public abstract class ImplDataLoaderCallback implements BaseDataLoader.DataLoaderCallback {
    @Override
    public void onStartQuery(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQuerying(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean fromCache) {
        // getData must return a BaseHttpResponseData or the cast throws; fromCache is ignored, so
        // cached and fresh results reach onSuccess alike.
        BaseHttpResponseData response = (BaseHttpResponseData) dataLoader.getData();
        onSuccess(response);
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode httpCode, String message) {
        onError();
    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {

    }

    protected abstract void onSuccess(BaseHttpResponseData response);

    protected abstract void onError();
}
