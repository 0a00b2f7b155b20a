/*
 * Contract for loading the loan list and for refreshing it separately, with both results reported
 * through IBizCallback.
 */
package com.welvetor.torrevia.mvp.biz;

public interface IMyLoanBiz {
    void initRequest(IBizCallback callback);
    void updateRequest(IBizCallback callback);
}
