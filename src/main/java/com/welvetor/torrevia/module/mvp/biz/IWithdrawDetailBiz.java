/*
 * Contract for requesting a withdrawal's details by transaction number, which reports through its
 * own nested callback.
 */
package com.welvetor.torrevia.module.mvp.biz;

public interface IWithdrawDetailBiz {

  void initRequest(String txNo, GetDetailRequsetCallback bizCallback);



  public interface GetDetailRequsetCallback {

    void onSuccess(Object data);

    void onError(String code, String msg, String action);
  }
}
