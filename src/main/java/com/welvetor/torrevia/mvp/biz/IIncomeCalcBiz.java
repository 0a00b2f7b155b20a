/*
 * Contract for requesting an income calculation for a product, amount and return type, with the
 * result reported through IBizCallback.
 */
package com.welvetor.torrevia.mvp.biz;

/**
 * 利息计算器
 *
 */
public interface IIncomeCalcBiz {
    void calcRequest(String prd_id,String amount,String return_type,IBizCallback callback);
}
