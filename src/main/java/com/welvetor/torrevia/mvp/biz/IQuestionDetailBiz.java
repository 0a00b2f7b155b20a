/*
 * Contract for loading one FAQ entry and for voting on whether it resolved the question. Each
 * method reports through its own QuestionRequsetCallback.
 */
package com.welvetor.torrevia.mvp.biz;

public interface IQuestionDetailBiz {
    void loadDataRequest(String faqId,QuestionRequsetCallback callback);
    void voteRequest(String faqId,String resolved,QuestionRequsetCallback callback);
    
    interface QuestionRequsetCallback{
        void onError(String code, String errorMsg,String action);
        void onSuccess(Object object);
    }
}
