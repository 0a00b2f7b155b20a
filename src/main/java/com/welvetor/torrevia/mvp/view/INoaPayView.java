/*
 * Contract for a screen that pays with a phone number and SMS code, where the code tells an
 * SMS-code request from a pay request.
 */
package com.welvetor.torrevia.mvp.view;

public interface INoaPayView {
    int REQUEST_SMSCODE = 1;
    int REQUEST_PAY = 1 << 1;

    void handleSuccess();

    void handleError(int requestCode, String errCode, String errMsg, String tradeNo);

    void showLoading();

    void hideLoading();

    String getTel();

    String getSmsCode();

    void startTimeCountDown();
}
