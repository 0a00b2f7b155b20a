/*
 * Builds and posts the two requests of the Noa pay page and routes each answer back by tag. Each
 * request first stores its callback under its own tag. A CacheDataLoader built with that same tag
 * then carries the post, and the BaseBiz dispatch hooks look the callback up by the tag. The map
 * holds one callback per tag. A second SMS request therefore replaces the first one's callback,
 * while an SMS request and a confirm in flight together do not touch each other.
 */
package com.welvetor.torrevia.module.mvp.biz;

import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.ReqObjWithExtraParams;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.system.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends NOA_VALIDATE for the SMS code, and NOA_PAY_CONFIRM (with an order) or
 * NOA_CHECKCARD_CONFIRM (without one) for the confirm; each result goes to the callback of its
 * own request.
 */
public class NoaPayBiz extends BaseBiz implements INoaPayBiz {

  /**
   * Each tag is both the loader name and the callback key, so the two tags must stay different or
   * answers would reach the wrong callback.
   */
  private final String smsTag = "noa_sms_code";
  private final String confirmTag = "noa_confirm";
  private CacheDataLoader smsLoader;
  private CacheDataLoader confirmLoader;
  /**
   * Entries are never removed; each new request of the same kind overwrites its tag's entry.
   */
  private Map<String, NoaRequsetCallback> callbacks = new HashMap<>();

  public NoaPayBiz() {
    smsLoader = new CacheDataLoader(smsTag, this);
    confirmLoader = new CacheDataLoader(confirmTag, this);
  }

  @Override
  void dispatchError(String tag, String msg) {
    // A tag with no stored callback is ignored.
    NoaRequsetCallback callback = callbacks.get(tag);
    if (callback != null) {
      callback.onError(null, msg, null);
    }
  }

  @Override
  void dispatchCodeError(String tag, String code, String msg, String action) {
    NoaRequsetCallback callback = callbacks.get(tag);
    if (callback != null) {
      // The server's action string is handed on as errorObj.
      callback.onError(code, msg, action);
    }
  }

  @Override
  void dispatchSuccess(String tag, Object data) {
    // The response data is dropped; the callback only learns that the request succeeded.
    NoaRequsetCallback callback = callbacks.get(tag);
    if (callback != null) {
      callback.onSuccess();
    }
  }

  @Override
  public void noaObtainSmsCodeRequest(String orderId, String accountId, String smsCurrentTimestamp,
                                      NoaRequsetCallback callback) {
    // Stored before sending, so the callback is in place whenever the answer is dispatched.
    callbacks.put(smsTag, callback);
    Map<String, String> params = new HashMap<>();
    params.put("order_id", orderId);
    params.put("acc_id", accountId);
    // The caller chooses the timestamp; NoaPayActivity passes the current time in milliseconds.
    params.put("timestamp", smsCurrentTimestamp);
    send(smsLoader, HttpTagDispatch.HttpTag.NOA_VALIDATE, params);
  }

  @Override
  public void noaConfirmRequest(String orderId, String accountId, String paymentType,
                                String smsCode, NoaRequsetCallback callback) {
    callbacks.put(confirmTag, callback);
    Map<String, String> params = new HashMap<>();
    params.put("order_id", orderId);
    params.put("acc_id", accountId);
    params.put("payment_type", paymentType);
    params.put("smscode", smsCode);
    // Only a null orderId selects NOA_CHECKCARD_CONFIRM. Any other value, even "", selects
    // NOA_PAY_CONFIRM.
    send(confirmLoader, orderId == null ? HttpTagDispatch.HttpTag.NOA_CHECKCARD_CONFIRM
        : HttpTagDispatch.HttpTag.NOA_PAY_CONFIRM, params);
  }

  private void send(CacheDataLoader loader, HttpTagDispatch.HttpTag tag, Map<String, String> params) {
    ReqObjWithExtraParams reqObj = new ReqObjWithExtraParams();
    reqObj.setCmd(tag);
    reqObj.setExtraParams(params);
    // Posts with the application context from Application, not with an activity.
    HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj,
        Application.getInstance().getApplication());
    // Uses the same loadData mode argument as the other requests in this document.
    loader.loadData(2, request);
  }
}
