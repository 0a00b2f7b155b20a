/*
 * Runs two requests through QuestionDetailBiz for one question. Loading the detail reports to
 * loadSuccess or loadError, and voting reports to handleSuccess or handleError. Keeping the two
 * pairs separate lets the view handle a failed load differently from a failed vote.
 */
package com.welvetor.torrevia.mvp.presenter;

import com.welvetor.torrevia.mvp.biz.IQuestionDetailBiz;
import com.welvetor.torrevia.mvp.biz.QuestionDetailBiz;
import com.welvetor.torrevia.mvp.view.IQuestionDetailView;

public class QuestionDetailPresenter {

    private IQuestionDetailView view;
    private IQuestionDetailBiz biz;

    public QuestionDetailPresenter(IQuestionDetailView v) {
        view = v;
        biz = new QuestionDetailBiz();
    }

    public void getQuestionDetail(String question_id) {
        biz.loadDataRequest(question_id, new IQuestionDetailBiz.QuestionRequsetCallback() {
            @Override
            public void onSuccess(Object obj) {
                view.loadSuccess(obj);
            }

            @Override
            public void onError(String code, String message, String detail) {
                view.loadError(code, message, detail);
            }
        });
    }

    public void vote(String question_id, String option_id) {
        biz.voteRequest(question_id, option_id, new IQuestionDetailBiz.QuestionRequsetCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The vote's result object is dropped. If the view needs fresh data, it has to
                // call getQuestionDetail again.
                view.handleSuccess();
            }

            @Override
            public void onError(String code, String message, String detail) {
                view.handleError(code, message, detail);
            }
        });
    }

}
