/*
 * Runs a payment flow against an INoaPayView. obtainSmsCode requests an sms code and, on success,
 * starts the view's countdown. pay then confirms, using the code read from getSmsCode() at the
 * moment pay is called, and checkCard sends the same confirm request with a null order id. Every
 * request shows loading first and hides it in both callbacks before reporting. Errors carry 1 for
 * the code request and 2 for either confirm path.
 */
package com.welvetor.torrevia.module.mvp.presenter;

import com.welvetor.torrevia.module.mvp.biz.INoaPayBiz;
import com.welvetor.torrevia.module.mvp.biz.NoaPayBiz;
import com.welvetor.torrevia.module.mvp.view.INoaPayView;

public class NoaPayPresenter {
    private INoaPayBiz noaPayBiz;
    private INoaPayView noaPayView;

    public NoaPayPresenter(INoaPayView noaPayView) {
        this.noaPayView = noaPayView;
        this.noaPayBiz = new NoaPayBiz();
    }

    // request type 1: sms code
    public void obtainSmsCode(String orderId, String accountId, String smsCurrentTimestamp) {
        noaPayView.showLoading();
        noaPayBiz.noaObtainSmsCodeRequest(orderId, accountId, smsCurrentTimestamp, new INoaPayBiz.NoaRequsetCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                noaPayView.hideLoading();
                noaPayView.handleError(1, errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess() {
                noaPayView.hideLoading();
                // The countdown starts only after the request succeeds, so a failed request starts
                // no countdown.
                noaPayView.startTimeCountDown();
            }
        });
    }

    // request type 2: pay
    public void pay(String orderId, String accountId, String currentPaymentType) {
        noaPayView.showLoading();
        // The code is read from the view when pay is called, so it must already be entered. A
        // later edit in the view does not affect a request already sent.
        noaPayBiz.noaConfirmRequest(orderId, accountId, currentPaymentType, noaPayView.getSmsCode(), new INoaPayBiz.NoaRequsetCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                noaPayView.hideLoading();
                noaPayView.handleError(2, errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess() {
                noaPayView.hideLoading();
                noaPayView.handleSuccess();
            }
        });
    }

    public void checkCard(String accountId, String currentPaymentType) {
        noaPayView.showLoading();
        // The null orderId is the only argument that separates this path from pay. Errors also use
        // 2, so the first argument of handleError cannot tell a failed checkCard from a failed
        // pay.
        noaPayBiz.noaConfirmRequest(null, accountId, currentPaymentType, noaPayView.getSmsCode(), new INoaPayBiz.NoaRequsetCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                noaPayView.hideLoading();
                noaPayView.handleError(2, errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess() {
                noaPayView.hideLoading();
                noaPayView.handleSuccess();
            }
        });
    }
}
