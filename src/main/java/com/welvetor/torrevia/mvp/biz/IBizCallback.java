/*
 * Receives the result of a request routed through BaseBiz: onSuccess with the response data, or
 * onError with the code, message and action.
 */
package com.welvetor.torrevia.mvp.biz;

public interface IBizCallback {
    void onError(String code, String errorMsg,String action);
    void onSuccess(Object object);
}
