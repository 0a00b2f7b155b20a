/*
 * Serves a question detail view with two separate requests on one QuestionDetailBiz:
 * getQuestionDetail loads an entry by faq id, and vote sends a faq id together with a suggestion
 * string. Each request routes to its own pair of view methods, loadError and loadSuccess for
 * loading, handleError and handleSuccess for voting, so the view can handle the two outcomes
 * separately. Neither request shows a loading indicator here.
 */
package com.welvetor.torrevia.module.mvp.presenter;

import com.welvetor.torrevia.module.mvp.biz.IQuestionDetailBiz;
import com.welvetor.torrevia.module.mvp.biz.QuestionDetailBiz;
import com.welvetor.torrevia.module.mvp.view.IQuestionDetailView;

public class QuestionDetailPresenter {
    private IQuestionDetailBiz questionDetailBiz;
    private IQuestionDetailView questionDetailView;

    public QuestionDetailPresenter(IQuestionDetailView view) {
        this.questionDetailView = view;
        this.questionDetailBiz = new QuestionDetailBiz();
    }

    public void getQuestionDetail(String faqId) {
        // The loaded object goes to loadSuccess unchanged, and its type is whatever the biz
        // delivers.
        questionDetailBiz.loadDataRequest(faqId, new IQuestionDetailBiz.QuestionRequsetCallback() {

            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                questionDetailView.loadError(errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                questionDetailView.loadSuccess(obj);
            }
        });
    }

    public void vote(String faqid, String suggestion) {
        questionDetailBiz.voteRequest(faqid, suggestion, new IQuestionDetailBiz.QuestionRequsetCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                questionDetailView.handleError(errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                // The vote result object is dropped, so the view only learns that the vote
                // succeeded.
                questionDetailView.handleSuccess();
            }
        });
    }
}
