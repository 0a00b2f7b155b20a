/*
 * Callback contract for a loan screen whose init and refresh requests share handlers and are told
 * apart by request code.
 */
package com.welvetor.torrevia.mvp.view;

public interface IMyLoanView {
    /**
     * Distinct bit values, 1 and 2, which are passed back as the requestCode of the success and
     * error callbacks.
     */
    public static final int REQUEST_INIT = 1;
    public static final int REQUEST_REFRESH = 1 << 1;

    public void showLoading();

    public void hideLoading();

    public void handleSuccess(int requestCode, Object data);

    public void handleError(int requestCode, String errCode, String errMsg, String tradeNo);
}
