/*
 * Requests the details of a withdrawal by transaction number. It overrides all four dispatch hooks
 * so that they ignore the tag and the inherited map. Every result goes to the single callback
 * stored by the most recent initRequest call.
 */
package com.welvetor.torrevia.module.mvp.biz;

import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.mvp.model.WithdrawDetailReq;
import com.welvetor.torrevia.system.Application;

public class WithdrawDetailBiz extends BaseBiz implements IWithdrawDetailBiz {

  /**
   * Overwritten by each initRequest. A late result from an earlier request is delivered to
   * whichever callback is current at that moment.
   */
  private GetDetailRequsetCallback callback;
  private final String withdrawTag = "get_withdraw_detail";
  private CacheDataLoader withdrawLoader;

  public WithdrawDetailBiz() {
    withdrawLoader = new CacheDataLoader(withdrawTag, this);
  }

  @Override
  void dispatchError(String tag, String msg) {
    if (callback != null) {
      callback.onError(null, msg, null);
    }
  }

  @Override
  void dispatchCodeError(String tag, String code, String msg, String action) {
    if (callback != null) {
      callback.onError(code, msg, action);
    }
  }

  @Override
  void dispatchActionError(String tag, String code, String msg, String action) {
    dispatchCodeError(tag, code, msg, action);
  }

  @Override
  void dispatchSuccess(String tag, Object data) {
    if (callback != null) {
      callback.onSuccess(data);
    }
  }

  @Override
  public void initRequest(String txNo,
                          GetDetailRequsetCallback bizCallback) {
    // Set before the request starts so that the completion reaches this caller.
    callback = bizCallback;
    WithdrawDetailReq reqObj = new WithdrawDetailReq();
    reqObj.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_DETAIL);
    reqObj.setTx_no(txNo);
    HttpDataRequest calcReq = HttpReqFactory.getInstance().post(reqObj,
        Application.getInstance().getApplication());
    // The one loader is reused for every call, so all requests share the single callback field.
    withdrawLoader.loadData(2, calcReq);
  }

}
