/*
 * Receives a request's outcome: the response data, or an error's code, message and action.
 */
package com.welvetor.torrevia.module.mvp.biz;

public interface IBizCallback {

  void onSuccess(Object data);

  void onError(String code, String msg, String action);
}
