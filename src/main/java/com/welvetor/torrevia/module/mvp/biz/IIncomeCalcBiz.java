/*
 * Contract for an income calculation request by product, amount and return type.
 */
package com.welvetor.torrevia.module.mvp.biz;

public interface IIncomeCalcBiz {

  void calcRequest(String prdId, String amount, String returnType, IBizCallback callback);

}
