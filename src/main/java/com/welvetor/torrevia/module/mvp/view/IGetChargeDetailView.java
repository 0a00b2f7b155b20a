/*
 * Callbacks that deliver a charge order's detail result or a three-part error.
 */
package com.welvetor.torrevia.module.mvp.view;

/**
 * 充值订单详情接口
 */
public interface IGetChargeDetailView {

    void handleSuccess(Object object);

    void handleError(String errorType, String errorCode, String errorMessage);
}
