/*
 * Loan screen callbacks; success and error carry REQUEST_INIT or REQUEST_REFRESH so the view knows
 * which load answered.
 */
package com.welvetor.torrevia.module.mvp.view;

public interface IMyLoanView {
    int REQUEST_INIT = 1;
    int REQUEST_REFRESH = 2;

    void showLoading();

    void hideLoading();

    void handleSuccess(int num, Object object);

    void handleError(int num, String errorType, String errorCode, String errorMessage);
}
