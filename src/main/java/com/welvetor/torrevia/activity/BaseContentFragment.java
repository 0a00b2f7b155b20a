/*
 * Base fragment that receives results from a BaseDataLoader and routes them to overridable hooks.
 * A response from cache goes to onCacheResult without checking its code. A network response with
 * code "0" goes to onSuccessResult, and any other code goes to onErrorTips followed by
 * onErrorResult. Network errors and server errors produce toasts only while the fragment is
 * attached.
 */
package com.welvetor.torrevia.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.ui.view.CustomToast;

public class BaseContentFragment extends Fragment implements BaseDataLoader.DataLoaderCallback {

    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode status,
                             String errMsg) {
        // Resources come from the attached activity, so a detached fragment returns before reading
        // any strings.
        if (!isAdded()) {
            return;
        }
        if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(status)) {
            showToast(getResources().getString(R.string.string_http_data_nonet));
        } else if (HttpEngine.HttpCode.ERROR_NET_TIMEOUT.equals(status)) {
            showToast(getResources().getString(R.string.string_http_data_connent_timeout));
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                showToast(errMsg);
            } else {
                showToast(getString(R.string.string_http_service_error));
            }
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isCacheData) {
        BaseHttpResponseData result = null;
        // Data that is not a BaseHttpResponseData, including null, ends the callback without
        // calling any hook.
        if (!(loader.getData() instanceof BaseHttpResponseData)) {
            return;
        }
        result = (BaseHttpResponseData) loader.getData();

        if (isCacheData) {
            onCacheResult(loader.getTag(), result);
        } else {
            String code = null;
            String msg = null;
            if (result != null) {
                code = result.getCode();
                msg = result.getMsg();
            }
            if (!("0".equals(code))) {
                onErrorTips(loader.getTag(), code, msg);
                onErrorResult(loader.getTag(), result);
            } else {
                onSuccessResult(loader.getTag(), result);
            }
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    protected void onErrorTips(String tag, String errorCode, String errorMsg) {
        // Code "10000008", and code "10000014" when a message is present, show no toast. Every
        // other error shows the message and the code, for example "message 10000001", or the
        // generic service error followed by the code.
        if ("10000008".equals(errorCode)) {

        } else {
            if (isAdded()) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    if ("10000014".equals(errorCode)) {

                    } else {
                        showToast(errorMsg + " " + errorCode);
                    }
                } else {
                    showToast(getString(R.string.string_http_service_error) + " " + errorCode);
                }
            }
        }
    }

    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
    }

    protected void onErrorResult(String tag, BaseHttpResponseData result) {

    }

    protected void onCacheResult(String tag, BaseHttpResponseData result) {

    }

    /**
     * Empty messages are dropped, so the hooks can pass a server message without checking it
     * first.
     */
    public void showToast(String showMsg) {
        if (!TextUtils.isEmpty(showMsg)) {
            showCustomToast(showMsg);
        }
    }

    public void showCustomToast(String showMsg) {
        new CustomToast(getActivity()).setMessage(showMsg).show();
    }
}
