/*
 * Asks the server whether a phone number is already registered and reports the answer through
 * CheckUserCallback. checkUser builds a verify-register request and hands it to the
 * CacheDataLoader created in the constructor. The loader then calls back into this object, and
 * onQueryComplete and onQueryError turn those calls into onResult or onError. setCallback must be
 * called before the reply arrives, because every callback call is skipped while the callback is
 * null.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;

import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.VerifyRegisterReq;
import com.welvetor.torrevia.entity.pojo.VerifyRegisterResp;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;

public class CheckUserRegister implements BaseDataLoader.DataLoaderCallback {
    private Context context;
    private CacheDataLoader dataLoader;
    /**
     * Cache key handed to the loader; it is a constant, so every instance uses the same key.
     */
    private final String cacheKey = "checkphone";
    private CheckUserRegister.CheckUserCallback callback;

    public interface CheckUserCallback {
        void onResult(boolean exist);

        void onError(String error);
    }

    public CheckUserRegister(Context context) {
        this.dataLoader = new CacheDataLoader(cacheKey, this);
        this.context = context;
    }

    public void setCallback(CheckUserRegister.CheckUserCallback callback) {
        this.callback = callback;
    }

    /**
     * The result arrives later through the loader callbacks below, not as a return value.
     */
    public void checkUser(String mobile){
        VerifyRegisterReq request = new VerifyRegisterReq();
        request.setCmd(HttpTagDispatch.HttpTag.VERIFY_REGISTER);
        request.setTel(mobile);

        HttpDataRequest data = HttpReqFactory.getInstance().post(request,context);

        this.dataLoader.loadData(2, data);
    }

    @Override
    public void onStartQuery(BaseDataLoader baseDataLoader) {

    }

    @Override
    public void onQuerying(BaseDataLoader baseDataLoader) {

    }

    @Override
    public void onQueryError(BaseDataLoader baseDataLoader, HttpEngine.HttpCode httpCode, String s) {
        if (callback != null) {
            callback.onError(s);
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader baseDataLoader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader baseDataLoader, boolean b) {
        BaseHttpResponseData responseData = null;
        Object object = baseDataLoader.getData();
        // Only a BaseHttpResponseData whose code is "0" counts as a success; its payload is then
        // cast to VerifyRegisterResp.
        if (object != null && object instanceof BaseHttpResponseData) {
            responseData = (BaseHttpResponseData) object;
            String resultCode = responseData.getCode();
            if ("0".equals(resultCode)) {
                String exist = ((VerifyRegisterResp) responseData.getData()).getExists();
                if (callback != null) {
                    // An exists value of "1" maps to true; any other value, including null, maps
                    // to false.
                    callback.onResult("1".equals(exist));
                }
                return;
            }
        }

        if (callback != null) {
            // Reached for a non-zero code, or when the loader data is not a response object; in
            // the latter case the error message is an empty string.
            callback.onError(null != responseData ? responseData.getMsg() : "");
        }
    }
}
