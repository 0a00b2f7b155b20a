/*
 * Callback contract for a calculation screen: a loading indicator is shown and hidden around a
 * request that ends in success data or an error.
 */
package com.welvetor.torrevia.mvp.view;

public interface ICalcView {

    public void showLoading();

    public void hideLoading();

    public void handleSuccess(Object data);

    public void handleError(String errCode, String errMsg, String tradeNo);
}
