/*
 * Loads an FAQ entry and submits a resolved or unresolved vote for it. Each operation has its own
 * CacheDataLoader and key, and the callbacks live in this class's own map instead of the BaseBiz
 * one. The deliver methods are overridden to look up that map by the loader's tag.
 * BaseBiz.onQueryComplete still decides between success and error, so the code "0" and action
 * rules apply to both operations.
 */
package com.welvetor.torrevia.mvp.biz;

import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.model.CacheDataLoader;
import com.welvetor.torrevia.mvp.model.FaqReq;
import com.welvetor.torrevia.system.Application;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailBiz extends BaseBiz implements IQuestionDetailBiz {
    /**
     * Needed because QuestionRequsetCallback is not an IBizCallback and cannot be stored in
     * mBizCallback. Keys are faqKey or voteKey, and a repeated request replaces the previous
     * callback under its key.
     */
    private Map<String, QuestionRequsetCallback> callbacks = new HashMap<>();
    private final String faqKey = "get_faq";
    private CacheDataLoader faqLoader;
    private final String voteKey = "vote";
    private CacheDataLoader voteLoader;
    
    /**
     * Each loader is tagged with the key its callback is stored under, so a vote result cannot
     * reach the FAQ-load callback.
     */
    public QuestionDetailBiz(){
        faqLoader = new CacheDataLoader(faqKey, this);
        voteLoader = new CacheDataLoader(voteKey, this);
    }
    
    /**
     * Same lookup and null check as BaseBiz, but against the callbacks map.
     */
    @Override
    void deliverError(String biztag, String errorMsg) {
        QuestionRequsetCallback questionRequsetCallback = callbacks.get(biztag);
        if (questionRequsetCallback != null) {
            questionRequsetCallback.onError(null, errorMsg,null);
        }
    }
    
    @Override
    void deliverCodedError(String biztag, String code, String msg,String action) {
        QuestionRequsetCallback questionRequsetCallback = callbacks.get(biztag);
        if (questionRequsetCallback != null) {
            questionRequsetCallback.onError(code, msg,action);
        }
    }
    
    @Override
    void deliverFailure(String biztag, String code, String msg,String action) {
        deliverCodedError(biztag, code, msg, action);
    }
    
    @Override
    void deliverSuccess(String biztag, Object data) {
        QuestionRequsetCallback questionRequsetCallback = callbacks.get(biztag);
        if (questionRequsetCallback != null) {
            questionRequsetCallback.onSuccess(data);
        }
    }
    
    /**
     * 问题详情请求
     * @param faqid
     * @param callback
     */
    @Override
    public void loadDataRequest(String faqid,final QuestionRequsetCallback callback) {
        // Stored before loading so the callback is ready when faqLoader reports back.
        callbacks.put(faqKey, callback);
        FaqReq request = new FaqReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_QUESTION);
        request.setFaqid(faqid);
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request, 
                Application.getInstance().getApplication().getApplicationContext());
        faqLoader.loadData(2, dataRequest);
    }
    
    /**
     * 问题解决或未解决投票接口
     */
    @Override
    public void voteRequest(String faqid,String resolved,QuestionRequsetCallback callback) {
        // Stored under voteKey so the vote result is routed independently of any FAQ load still in
        // progress.
        callbacks.put(voteKey, callback);
        FaqReq request = new FaqReq();
        request.setCmd(HttpTagDispatch.HttpTag.QUESTION_VOTE);
        request.setFaqid(faqid);
        request.setResolved(resolved);
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request, 
                Application.getInstance().getApplication().getApplicationContext());
        voteLoader.loadData(2, dataRequest);
    }
}
