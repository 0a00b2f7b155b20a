/*
 * Declares the two calls of the Noa pay page and the one callback type they share. NoaPayBiz keeps
 * a callback per request and answers through onError or onSuccess.
 */
package com.welvetor.torrevia.module.mvp.biz;

/**
 * The two requests of the no-account pay page: the SMS code, and the pay (or card check) confirm.
 */
public interface INoaPayBiz {

  void noaObtainSmsCodeRequest(String orderId, String accountId, String smsCurrentTimestamp,
                               NoaRequsetCallback callback);

  void noaConfirmRequest(String orderId, String accountId, String paymentType, String smsCode,
                         NoaRequsetCallback callback);

  interface NoaRequsetCallback {
    /**
     * For a plain failure NoaPayBiz passes null errorCode and errorObj; for a coded failure it
     * passes the server code, and the action string as errorObj.
     */
    void onError(String errorCode, String errorMsg, String errorObj);

    void onSuccess();
  }
}
