/*
 * Contract for a question screen with separate callbacks for loading its detail and for a later
 * action.
 */
package com.welvetor.torrevia.mvp.view;

public interface IQuestionDetailView {
    void loadSuccess(Object data);

    void loadError(String errCode, String errMsg, String tradeNo);

    void handleSuccess();

    void handleError(String errCode, String errMsg, String tradeNo);
}
