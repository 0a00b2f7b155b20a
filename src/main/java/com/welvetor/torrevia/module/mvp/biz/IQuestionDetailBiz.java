/*
 * Contract for loading a FAQ entry by id and for voting on whether that entry resolved the
 * question. Both report through the nested callback type.
 */
package com.welvetor.torrevia.module.mvp.biz;

public interface IQuestionDetailBiz {

  void loadDataRequest(String faqid, QuestionRequsetCallback questionRequsetCallback);

  void voteRequest(String faqid, String isResolved, QuestionRequsetCallback questionRequsetCallback);

  public interface QuestionRequsetCallback {

    void onSuccess(Object data);

    void onError(String code, String msg, String action);
  }
}
