/*
 * Loads a FAQ entry and submits a vote on whether it resolved the question, each through its own
 * loader and tag. It overrides every dispatch hook to read from a private map of
 * QuestionRequsetCallback, because the inherited map only holds IBizCallback. The loader's tag
 * decides whether a result goes to the load caller or to the vote caller.
 */
package com.welvetor.torrevia.module.mvp.biz;

import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.mvp.model.FaqReq;
import com.welvetor.torrevia.system.Application;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailBiz extends BaseBiz implements IQuestionDetailBiz {

  /**
   * Keyed by faqTag or voteTag, and the latest put under a tag wins. Pending loads and votes each
   * keep their own receiver.
   */
  private Map<String, QuestionRequsetCallback> callbacks = new HashMap<>();
  private final String faqTag = "get_faq";
  private final String voteTag = "vote";
  private CacheDataLoader faqLoader;
  private CacheDataLoader voteLoader;

  public QuestionDetailBiz() {
    faqLoader = new CacheDataLoader(faqTag, this);
    voteLoader = new CacheDataLoader(voteTag, this);
  }

  @Override
  void dispatchError(String tag, String msg) {
    // The tag passed in by BaseBiz is the loader's tag, so it picks the load callback or the vote
    // callback.
    QuestionRequsetCallback callback = callbacks.get(tag);
    if (callback != null) {
      callback.onError(null, msg, null);
    }
  }

  @Override
  void dispatchCodeError(String tag, String code, String msg, String action) {
    QuestionRequsetCallback callback = callbacks.get(tag);
    if (callback != null) {
      callback.onError(code, msg, action);
    }
  }

  @Override
  void dispatchActionError(String tag, String code, String msg, String action) {
    dispatchCodeError(tag, code, msg, action);
  }

  @Override
  void dispatchSuccess(String tag, Object data) {
    QuestionRequsetCallback callback = callbacks.get(tag);
    if (callback != null) {
      callback.onSuccess(data);
    }
  }

  @Override
  public void loadDataRequest(String faqid, QuestionRequsetCallback callback) {
    // Registered before the load starts, so the completion for faqTag finds this caller.
    callbacks.put(faqTag, callback);
    FaqReq faqReq = new FaqReq();
    faqReq.setCmd(HttpTagDispatch.HttpTag.GET_QUESTION);
    faqReq.setFaqid(faqid);
    HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(faqReq,
        Application.getInstance().getApplication());
    faqLoader.loadData(2, dataRequest);
  }

  @Override
  public void voteRequest(String faqid, String isResolved, QuestionRequsetCallback callback) {
    // Registering under voteTag keeps vote results apart from a FAQ load that may be in flight at
    // the same time.
    callbacks.put(voteTag, callback);
    FaqReq faqReq = new FaqReq();
    faqReq.setCmd(HttpTagDispatch.HttpTag.QUESTION_VOTE);
    faqReq.setFaqid(faqid);
    // The vote reuses the FAQ request object and adds the resolved flag, passed on as the caller's
    // string unchanged.
    faqReq.setResolved(isResolved);
    HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(faqReq,
        Application.getInstance().getApplication());
    voteLoader.loadData(2, dataRequest);
  }


}
