/*
 * Implements every DataLoaderCallback method as a no-op, so a loader can be handed this when
 * nobody needs its start, progress, completion, cancel or error events.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.entity.BaseDataLoader;

public class EmptyDataLoaderCallback implements BaseDataLoader.DataLoaderCallback {

    @Override
    public void onQueryCanceled(BaseDataLoader baseDataLoader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader baseDataLoader, boolean requestSuccess) {

    }

    @Override
    public void onQueryError(BaseDataLoader baseDataLoader, HttpEngine.HttpCode code,
            String errMsg) {

    }

    @Override
    public void onQuerying(BaseDataLoader baseDataLoader) {

    }

    @Override
    public void onStartQuery(BaseDataLoader baseDataLoader) {

    }
}
