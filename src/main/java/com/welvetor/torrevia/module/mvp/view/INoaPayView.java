/*
 * Pay screen callbacks; the presenter reads the phone number and SMS code from the view, and
 * errors carry REQUEST_SMSCODE or REQUEST_PAY to say which request failed.
 */
package com.welvetor.torrevia.module.mvp.view;

public interface INoaPayView {
    int REQUEST_SMSCODE = 1;
    int REQUEST_PAY = 2;

    void handleSuccess();

    void handleError(int num, String errorType, String errorCode, String errorMessage);

    void showLoading();

    void hideLoading();

    void startTimeCountDown();

    String getSmsCode();

    String getTel();
}
