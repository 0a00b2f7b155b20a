/*
 * Sends one sign-and-purchase request for a given order and turns the loader's reply into a
 * Listener callback. The constructor creates a CacheDataLoader tagged "sign_purchase" with this
 * object as its callback. signAndPurchase stores the listener and only then sends the request, so
 * the listener is in place before any reply. Replies arrive through onQueryError and
 * onQueryComplete, which ignore loaders with another tag. The start, querying and cancel callbacks
 * do nothing, so a cancelled request never reaches the listener.
 */
package com.welvetor.torrevia.module.trusteeship.pa;

import android.content.Context;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.trusteeship.PingAnCommonRes;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;

public class TrusteeshipSignPurchase implements BaseDataLoader.DataLoaderCallback {

    /**
     * Matched against loader.getTag() in the callbacks to pick out this loader's replies.
     */
    private final String tag = "sign_purchase";

    private String orderId;

    private Context context;

    private CacheDataLoader loader;

    private Listener listener;

    public interface Listener {

        void onSuccess(PingAnCommonRes response);

        void onError(String code, String msg);

        void onNetworkError(String errors);
    }

    public TrusteeshipSignPurchase(Context mContext, String orderId) {
        loader = new CacheDataLoader(tag, this);
        this.context = mContext;
        this.orderId = orderId;
    }

    public void signAndPurchase(Listener l) {
        // Calling again replaces the listener, so any reply still pending reports to the newest
        // one.
        listener = l;
        requestSignPurchase();
    }

    private void requestSignPurchase() {
        OrderReq orderReq = new OrderReq();
        orderReq.setCmd(HttpTagDispatch.HttpTag.SIGN_PURCHASE);
        orderReq.setOrd_id(orderId);
        HttpDataRequest request = HttpReqFactory.getInstance().post(orderReq, context);

        loader.loadData(2, request);
    }


    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errors) {
        if (tag.equals(loader.getTag())) {
            // An empty error text is replaced by the generic service-error string, so the listener
            // always gets a message.
            if (!TextUtils.isEmpty(errors)) {
                listener.onNetworkError(errors);
            } else {
                String default_error = context.getString(R.string.string_http_service_error);
                listener.onNetworkError(default_error);
            }
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isFromCache) {

        if (tag.equals(loader.getTag())) {

            Object data = loader.getData();
            // A reply that is not a BaseHttpResponseData produces no callback at all.
            if (data != null && data instanceof BaseHttpResponseData) {
                BaseHttpResponseData httpRes = (BaseHttpResponseData) data;
                // Success needs code "0" and a PingAnCommonRes payload. Code "0" with a missing or
                // different payload falls through to onError; for example, code "0" with message
                // "ok" calls onError("0", "ok").
                if ("0".equals(httpRes.getCode()) && httpRes.getData() != null
                        && httpRes.getData() instanceof PingAnCommonRes) {
                    PingAnCommonRes response = (PingAnCommonRes) httpRes.getData();
                    listener.onSuccess(response);
                } else if (!TextUtils.isEmpty(httpRes.getMsg())) {
                    listener.onError(httpRes.getCode(), httpRes.getMsg());
                } else {
                    String default_error = context.getString(R.string.string_http_service_error);
                    listener.onError(httpRes.getCode(), default_error);
                }
            }
        }
    }

}
