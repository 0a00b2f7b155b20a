/*
 * Drives a loan view through two requests on one MyLoanBiz: init calls initRequest and refresh
 * calls updateRequest. Both report through the same handleError and handleSuccess methods, passing
 * 1 or 2 as the first argument so the view can tell which request answered. Only refresh brackets
 * its request with showLoading and hideLoading.
 */
package com.welvetor.torrevia.module.mvp.presenter;

import com.welvetor.torrevia.module.mvp.biz.IBizCallback;
import com.welvetor.torrevia.module.mvp.biz.IMyLoanBiz;
import com.welvetor.torrevia.module.mvp.biz.MyLoanBiz;
import com.welvetor.torrevia.module.mvp.view.IMyLoanView;

public class MyLoanPresenter {
    private IMyLoanView myLoanView;
    private IMyLoanBiz myLoanBiz;

    public MyLoanPresenter(IMyLoanView myLoanView) {
        this.myLoanView = myLoanView;
        this.myLoanBiz = new MyLoanBiz();
    }

    // request type 1: initial load
    public void init() {
        myLoanBiz.initRequest(new IBizCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                myLoanView.handleError(1, errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                myLoanView.handleSuccess(1, obj);
            }
        });
    }

    // request type 2: refresh
    public void refresh() {
        // Loading is shown before the request starts. Both callbacks hide it before reporting, so
        // the indicator is cleared on success and on error alike.
        myLoanView.showLoading();
        myLoanBiz.updateRequest(new IBizCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                // hideLoading runs before handleError, so an error display opened by the view is
                // not covered by the indicator's removal afterwards.
                myLoanView.hideLoading();
                myLoanView.handleError(2, errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                myLoanView.hideLoading();
                myLoanView.handleSuccess(2, obj);
            }
        });
    }
}
