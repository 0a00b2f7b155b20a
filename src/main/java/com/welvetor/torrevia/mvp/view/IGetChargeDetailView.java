/*
 * Callback contract reporting a charge-detail request as success data or an error.
 */
package com.welvetor.torrevia.mvp.view;

public interface IGetChargeDetailView {
    void handleSuccess(Object data);

    void handleError(String errCode, String errMsg, String tradeNo);
}
