/*
 * Calculator screen callbacks: loading toggles plus one success and one three-part error report.
 */
package com.welvetor.torrevia.module.mvp.view;

/**
 * 计算器接口
 */
public interface ICalcView {
    void showLoading();

    void hideLoading();

    void handleSuccess(Object object);

    void handleError(String errorType, String errorCode, String errorMessage);
}
