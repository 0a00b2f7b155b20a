/*
 * Shared base for the request helpers that receive loader callbacks and turn the server's code
 * field into success or error calls. Subclasses store a callback under the same key they give
 * their CacheDataLoader. When a loader finishes, onQueryComplete inspects the response and one of
 * the deliver methods looks up the callback by the loader's tag. Subclasses with their own
 * callback types override the deliver methods to route results elsewhere.
 */
package com.welvetor.torrevia.mvp.biz;

import android.text.TextUtils;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.model.BaseDataLoader;
import com.welvetor.torrevia.model.pojo.BaseHttpResponseData;

import java.util.HashMap;
import java.util.Map;

public class BaseBiz implements BaseDataLoader.DataLoaderCallback{
    /**
     * Callbacks keyed by loader tag. A later put with the same key replaces the earlier callback,
     * so only the most recent caller for a key is notified.
     */
    protected Map<String, IBizCallback> mBizCallback = new HashMap<String, IBizCallback>();
    @Override
    public void onStartQuery(BaseDataLoader loader) {
        
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {
        
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {
        
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode error,
            String errorMsg) {
        // Transport errors lose the HttpCode. Only the message reaches the callback, with null
        // code and action.
        deliverError(loader.getTag(),errorMsg);
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean fromCache) {
        BaseHttpResponseData resFromCache = null;
        String code = null;
        String msg = null;
        String actionMsg = null;
        // A null or non-response payload fails this check and falls through to deliverError with a
        // null message.
        if (loader.getData() instanceof BaseHttpResponseData) {
            resFromCache = (BaseHttpResponseData) loader.getData();
            if (resFromCache != null) {
                code = resFromCache.getCode();
                msg = resFromCache.getMsg();
                actionMsg = resFromCache.getAction();
            }

            // Only the string "0" counts as success. A null code, for example when the payload
            // lacked one, goes to deliverCodedError.
            if ("0".equals(code)) {
                
                // A success that carries an action produces two calls. For example, code "0" with
                // action "login" calls onError("0", msg, "login") first and then onSuccess(data).
                if(!TextUtils.isEmpty(actionMsg)){
                    deliverFailure(loader.getTag(), code, msg, actionMsg);
                }
                deliverSuccess(loader.getTag(), resFromCache.getData());
            } else {
                deliverCodedError(loader.getTag(), code, msg,actionMsg);
            }
        } else {
            // The payload could not be read as a response, so the callback gets onError(null,
            // null, null).
            deliverError(loader.getTag(), null);
        }
    }
    
    /**
     * The deliver methods do nothing when no callback is registered under the tag. They are
     * package-private so that subclasses in this package can override them.
     */
    void deliverError(String biztag,String errorMsg){
        
        IBizCallback callback = mBizCallback.get(biztag);
        if (callback != null) {
            callback.onError(null, errorMsg,null);
        }
    }
    
    void deliverCodedError(String biztag,String code,String msg,String action){
        IBizCallback callback = mBizCallback.get(biztag);
        if (callback != null) {
            callback.onError(code, msg,action);
        }
    }
    
    void deliverFailure(String biztag,String code,String msg,String action){
        deliverCodedError(biztag, code, msg,action);
    }
    
    void deliverSuccess(String biztag,Object data){
        IBizCallback callback = mBizCallback.get(biztag);
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
    
}
