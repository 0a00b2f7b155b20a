/*
 * Two callback pairs: the load ones report fetching the detail, the handle ones report a separate
 * follow-up action.
 */
package com.welvetor.torrevia.module.mvp.view;

public interface IQuestionDetailView {

    void loadSuccess(Object object);

    void loadError(String errorType, String errorCode, String errorMessage);

    void handleSuccess();

    void handleError(String errorType, String errorCode, String errorMessage);
}
