/*
 * Subclass of BaseDataLoader that adds only a getter for a request field; its constructors pass
 * straight to the parent and its two HTTP callbacks delegate to the parent's, so loading works
 * exactly as in BaseDataLoader.
 */
package com.welvetor.torrevia.model;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;

public class CacheDataLoader extends BaseDataLoader {
    private HttpDataRequest request;

    public CacheDataLoader(String strTag, DataLoaderCallback loaderCb) {
        super(strTag, loaderCb);
    }

    public CacheDataLoader(DataLoaderCallback loaderCb) {
        super(loaderCb);
    }

    @Override
    public void onHttpRecvOK(HttpDataRequest request, Object data) {
        super.onHttpRecvOK(request, data);
    }

    @Override
    public void onHttpRecvError(HttpDataRequest request, HttpEngine.HttpCode eHttpCode, String strMsg, String sSys) {
        super.onHttpRecvError(request, eHttpCode, strMsg, sSys);
    }


    public HttpDataRequest getRequest() {
        return this.request;
    }
}
