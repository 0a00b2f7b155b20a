/*
 * Contract for requesting charge details by product instance id and flow number, which reports
 * through its own nested callback type.
 */
package com.welvetor.torrevia.module.mvp.biz;

public interface IGetChargeDetailBiz {

  void initRequest(String prdInstId, String flowNum, GetDetailRequsetCallback bizCallback);



  public interface GetDetailRequsetCallback {

    void onSuccess(Object data);

    void onError(String code, String msg, String action);
  }

}
