/*
 * Fetches the detail of one withdrawal. initRequest stores the caller's callback, builds a
 * WithdrawDetailReq with the WITHDRAW_DETAIL command and the given transaction number, and posts
 * it through HttpReqFactory. It then hands the request to the CacheDataLoader created in the
 * constructor. Results come back through the four deliver overrides, which forward to the stored
 * callback.
 */
package com.welvetor.torrevia.mvp.biz;

import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.model.CacheDataLoader;
import com.welvetor.torrevia.mvp.model.WithdrawDetailReq;
import com.welvetor.torrevia.system.Application;

public class WithdrawDetailBiz extends BaseBiz implements IWithdrawDetailBiz{
    /**
     * Passed to the CacheDataLoader at construction together with this object.
     */
    private final String tag = "get_withdraw_detail";
    /**
     * Stays null until the first initRequest, which is why every deliver method checks it. Each
     * call replaces it, so a reply to an earlier request reaches the newest callback.
     */
    private GetDetailRequsetCallback callback;
    private CacheDataLoader loader;

    public WithdrawDetailBiz() {
        loader = new CacheDataLoader(tag, this);
    }

    @Override
    void deliverError(String tag, String detail) {
        if (callback != null) {
            // This path has no code, so code and detail go out as null and the text arrives as the
            // message.
            callback.onError(null, detail, null);
        }
    }

    @Override
    void deliverCodedError(String tag, String code, String message, String detail) {
        if (callback != null) {
            callback.onError(code, message, detail);
        }
    }

    @Override
    void deliverFailure(String tag, String code, String message, String detail) {
        // A failure reaches the callback exactly like a coded error, so callers cannot tell the
        // two apart.
        deliverCodedError(tag, code, message, detail);
    }

    @Override
    void deliverSuccess(String tag, Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    @Override
    public void initRequest(String txNo, GetDetailRequsetCallback callback) {
        this.callback = callback;

        WithdrawDetailReq req = new WithdrawDetailReq();
        req.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_DETAIL);
        req.setTx_no(txNo);

        HttpDataRequest request = HttpReqFactory.getInstance().post(req,
                Application.getInstance().getApplication().getApplicationContext());
        loader.loadData(2, request);
    }

}
