/*
 * Requests the charge detail for a product instance id and a flow number. It overrides all four
 * dispatch hooks so that they ignore the tag and the inherited map. Every result goes to the
 * single callback stored by the most recent initRequest call.
 */
package com.welvetor.torrevia.module.mvp.biz;

import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.mvp.model.GetChargeDetailReq;
import com.welvetor.torrevia.system.Application;

public class GetChargeDetailBiz extends BaseBiz implements IGetChargeDetailBiz {

  /**
   * Overwritten by each initRequest. If a result from an earlier request arrives after a later
   * call, it is delivered to the newer callback.
   */
  private GetDetailRequsetCallback callback;
  private final String chargeDetailTag = "get_charge_detail";
  private CacheDataLoader chargeDetailLoader;

  public GetChargeDetailBiz() {
    chargeDetailLoader = new CacheDataLoader(chargeDetailTag, this);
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
  public void initRequest(String prdInstId, String flowNum,
                          GetDetailRequsetCallback bizCallback) {
    // Stored before the loader starts so that a completion always finds the current callback.
    callback = bizCallback;
    GetChargeDetailReq reqObj = new GetChargeDetailReq();
    reqObj.setCmd(HttpTagDispatch.HttpTag.GET_CHARGE_DETAIL);
    reqObj.setPrd_inst_id(prdInstId);
    reqObj.setFlow_num(flowNum);
    HttpDataRequest calcReq = HttpReqFactory.getInstance().post(reqObj,
        Application.getInstance().getApplication().getApplicationContext());
    chargeDetailLoader.loadData(2, calcReq);
  }

}
