package com.welvetor.ubc.callback;

/**
 * UBC回调接口
 */
public interface UBCCallback {

    /**
     * 成功回调
     */
    void onSuccess(String method, String message, Object args);

    /**
     * 失败回调
     */
    void onFail(String message);

}
