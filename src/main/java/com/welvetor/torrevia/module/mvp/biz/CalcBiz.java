/*
 * Sends an income calculation request for a product id, amount and return type, and delivers the
 * outcome through BaseBiz's tag-keyed dispatch. One loader with the tag "init_calc" is created in
 * the constructor and reused for every call.
 */
package com.welvetor.torrevia.module.mvp.biz;

import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.mvp.model.CalcReqObj;
import com.welvetor.torrevia.system.Application;

public class CalcBiz extends BaseBiz implements IIncomeCalcBiz {


  private final String calcTag = "init_calc";
  private CacheDataLoader calcLoader;

  public CalcBiz() {
    calcLoader = new CacheDataLoader(calcTag, this);
  }

  @Override
  public void calcRequest(String prdId, String amount, String returnType, IBizCallback bizCallback) {
    // The callback is registered before loadData so that the completion finds it. Each call
    // replaces the previous caller under this tag.
    mBizCallback.put(calcTag, bizCallback);
    CalcReqObj obj = new CalcReqObj();
    obj.setCmd(HttpTagDispatch.HttpTag.INCOME_CALC);
    obj.setPrd_id(prdId);
    obj.setAmount(amount);
    obj.setReturn_type(returnType);
    HttpDataRequest calcReq = HttpReqFactory.getInstance().post(obj,
            Application.getInstance().getApplication().getApplicationContext());
    // The same loader instance serves every call, so successive requests share the tag and the
    // callback slot.
    calcLoader.loadData(2, calcReq);
  }

}
