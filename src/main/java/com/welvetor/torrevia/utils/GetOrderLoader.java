/*
 * Polls the server for the payment result of one order and reports the outcome through a
 * GetOrderCallback. Calling getOrder stores the callback and sends the first GET_PAY_RESULT
 * request with the order id and tx number. The answer comes back through onQueryComplete or
 * onQueryError. A status of "0" in the answer schedules another query 3 seconds later through the
 * Handler, until retryCount reaches maxRetryCount. Every other answer ends the polling with
 * exactly one callback method.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PayResultStatus;
import com.welvetor.torrevia.entity.req.OrderReqObj;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;

public class GetOrderLoader implements BaseDataLoader.DataLoaderCallback {

    private final String payResultTag = "get_payresult";

    private final String clientPaidTag = "client_paid";

    private Context context;

    private String orderId;

    private String txNo;

    private String extraParam;

    /**
     * Each loader reports back to this object, and onQueryComplete and onQueryError tell them
     * apart by tag. Only payResultLoader is ever loaded here.
     */
    private CacheDataLoader payResultLoader = new CacheDataLoader(payResultTag, this);

    private CacheDataLoader clientPaidLoader = new CacheDataLoader(clientPaidTag, this);

    /**
     * The cap is counted in requests sent, not in retries. With 3, the first query plus two
     * delayed ones is the most that will be sent.
     */
    private int maxRetryCount = 3;

    private int retryCount = 0;

    private GetOrderCallback callback;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so
     * construction must happen on a thread with a Looper. The delayed retries then run on that
     * thread.
     */
    private Handler handler = new Handler();

    public GetOrderLoader(Context context, String orderId, String txNo, String extraParam) {
        this.context = context;
        this.orderId = orderId;
        this.txNo = txNo;
        this.extraParam = extraParam;
    }

    /**
     * The callback is set before the request goes out, so it is never null when a response is
     * handled.
     */
    public void getOrder(GetOrderCallback callback) {
        this.callback = callback;
        queryPayResult();
    }

    private void queryPayResult() {
        OrderReqObj req = new OrderReqObj();
        req.setCmd(HttpTagDispatch.HttpTag.GET_PAY_RESULT);
        req.setOrder_id(orderId);
        req.setTx_no(txNo);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, context);
        payResultLoader.loadData(2, request);
        // This runs after each send, so the first answer sees 1. Trace for repeated "0" statuses:
        // counts 1 and 2 schedule a retry, and count 3 calls onResultProcessing.
        retryCount++;
    }

    /**
     * 轮询
     */
    private void scheduleRetry() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryPayResult();
            }
        }, 3000);
    }

    public interface GetOrderCallback {

        void onOrderSuccess(Order order);

        void onOrderProcessing(Order order);

        void onOrderFailed(String message);

        void onNetworkError(String message);

        void onError(String code, String message);

        void onResultSuccess(String message);

        void onResultCancel();

        void onResultProcessing(String message);
    }

    @Override
    public void onStartQuery(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQuerying(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isFromCache) {
        // Answers with a non-BaseHttpResponseData payload, or a null one, produce no callback.
        // Polling then stops silently.
        if(payResultTag.equals(dataLoader.getTag())) {
            Object data = dataLoader.getData();
            if(data != null && data instanceof BaseHttpResponseData) {
                BaseHttpResponseData response = (BaseHttpResponseData) data;
                // The server code "0" together with a PayResultStatus payload is the only path
                // that reads the payment status. Any other code goes to onError.
                if("0".equals(response.getCode()) && response.getData() != null && response.getData() instanceof PayResultStatus) {
                    //成功
                    PayResultStatus resultStatus = (PayResultStatus) response.getData();
                    if ("1".equals(resultStatus.getStatus())) {
                        callback.onResultSuccess(resultStatus.getRemark()); // 支付成功

                    //支付取消
                    } else if ("-1".equals(resultStatus.getStatus())) {
                        callback.onResultCancel();

                    // 处理中最多查询三次
                    } else if ("0".equals(resultStatus.getStatus())) {
                        if (retryCount >= maxRetryCount) {
                            callback.onResultProcessing(resultStatus.getRemark());
                        } else {
                            scheduleRetry();
                        }

                    // 支付失败
                    } else {
                        // Any status other than "1", "-1" or "0", including null, is reported as a
                        // failed order.
                        callback.onOrderFailed(resultStatus.getRemark());
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getMsg())) {// 错误码文案由后台下发
                        callback.onError(response.getCode(), response.getMsg());
                    } else {
                        // When the server sends no message text, a local fallback string is shown
                        // with the server code.
                        callback.onError(response.getCode(), context.getString(R.string.string_http_service_error));
                    }
                }
            }
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String msg) {
        // Transport failures stop the polling at once; there is no retry for them.
        if(payResultTag.equals(dataLoader.getTag())) {
            if (!TextUtils.isEmpty(msg)) {
                callback.onNetworkError(msg);
            } else {
                callback.onNetworkError(context.getString(R.string.string_http_service_error));
            }
        }
    }
}
