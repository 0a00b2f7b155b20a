/*
 * Drives the pay screen. Each action calls showLoading, runs one INoaPayBiz request and hides the
 * indicator in both callbacks. obtainSmsCode requests a code and starts the countdown on success,
 * with errors tagged 1. checkCard and pay both use noaConfirmRequest with the SMS code read from
 * the view at call time, report success through handleSuccess and tag errors 2.
 */
package com.welvetor.torrevia.mvp.presenter;

import com.welvetor.torrevia.mvp.biz.INoaPayBiz;
import com.welvetor.torrevia.mvp.biz.NoaPayBiz;
import com.welvetor.torrevia.mvp.view.INoaPayView;

public class NoaPayPresenter {

    private INoaPayView view;
    private INoaPayBiz biz;

    public NoaPayPresenter(INoaPayView v) {
        view = v;
        biz = new NoaPayBiz();
    }

    public void checkCard(String ic, String bankCode) {
        view.showLoading();
        // Passes null as the account id and puts bankCode in the third slot, the slot pay fills
        // with the amount. The SMS code is read here, so it must already be entered when checkCard
        // runs.
        biz.noaConfirmRequest(null, ic, bankCode, view.getSmsCode(), new INoaPayBiz.NoaRequsetCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.handleSuccess();
            }

            @Override
            public void onError(String code, String message, String detail) {
                view.hideLoading();
                view.handleError(2, code, message, detail);
            }
        });

    }

    public void pay(String repay_acc_id, String ic, String amount) {
        view.showLoading();
        // Uses the same confirm request as checkCard, with the account id and amount filled in
        // instead.
        biz.noaConfirmRequest(repay_acc_id, ic, amount, view.getSmsCode(), new INoaPayBiz.NoaRequsetCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.handleSuccess();
            }

            @Override
            public void onError(String code, String message, String detail) {
                view.hideLoading();
                view.handleError(2, code, message, detail);
            }
        });

    }

    public void obtainSmsCode(String repay_acc_id, String ic, String bankCode) {

        view.showLoading();
        biz.noaObtainSmsCodeRequest(repay_acc_id, ic, bankCode, new INoaPayBiz.NoaRequsetCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                // Success here starts the resend countdown and does not call handleSuccess.
                view.startTimeCountDown();
            }

            @Override
            public void onError(String code, String message, String detail) {
                view.hideLoading();
                // Tag 1 separates SMS code errors from the confirm errors tagged 2.
                view.handleError(1, code, message, detail);
            }
        });
    }
}
