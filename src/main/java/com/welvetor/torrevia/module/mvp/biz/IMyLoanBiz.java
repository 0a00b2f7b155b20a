/*
 * Contract with two ways to request the loan list, each reporting to the given callback.
 */
package com.welvetor.torrevia.module.mvp.biz;

public interface IMyLoanBiz {

  void initRequest(IBizCallback callback);

  void updateRequest(IBizCallback callback);
}
