/*
 * Submits a quick-pay bank card check: getOrder stores the callback and posts a BankPayReq through
 * HttpReqFactory, and dataLoader reports back through the DataLoaderCallback methods here. Errors
 * go first to the hosting BaseActivity, then to the callback; completed results are forwarded to
 * the activity and then inspected for a pay_url, which is classified by its function type and
 * checked for URL parameters.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCheckRes;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.BankPayReq;

import java.util.Map;

/**
 * 银行快捷支付下单
 */
public class CheckBankCardLoader implements BaseDataLoader.DataLoaderCallback {
    /**
     * Must be a BaseActivity: onQueryError and onQueryComplete cast it, and any other Context
     * throws ClassCastException there.
     */
    private Context context;
    private String cardNo;
    private String cardTel;
    private String orderId = null;
    private CheckBankCardCallback callback;
    public static final String TAG_CHECK_CARD_LOADER = "check_card_loader";

    private String userToken;

    private String userName;
    private String productDesc = null;
    private String reserved = null;
    private String amount = null;

    /**
     * Built with this object as its callback, so every result of the request arrives in the
     * methods below.
     */
    private CacheDataLoader dataLoader = new CacheDataLoader(TAG_CHECK_CARD_LOADER, this);

    private int maxRetries = 3;
    private int retryCount = 0;
    private Handler handler = new Handler();

    /**
     * bankLoadListen
     *
     */
    public interface CheckBankCardCallback {

        /**
         * get order fail
         *
         * @param code
         * @param msg
         */
        void onError(String code, String msg);

        /**
         * check success
         */
        void onSuccess();
    }

    /**
     * construct
     *
     * @param context
     * @param cardNo
     * @param userToken
     * @param userName
     */
    public CheckBankCardLoader(Context context, String cardNo, String userToken, String userName) {
        this.context = context;
        this.cardNo = cardNo;
        this.userToken = userToken;
        this.userName = userName;
    }

    /**
     * getOrder when send request
     */
    public void getOrder(CheckBankCardCallback callback) {
        // Stored before the request is sent so the callbacks can reach it; a later call replaces
        // it.
        this.callback = callback;
        sendBankPayRequest();
    }

    /**
     * send bankRequest
     */
    private void sendBankPayRequest() {
        BankPayReq bankReq = new BankPayReq();
        bankReq.setCard_no(cardNo);
        bankReq.setCard_tel(cardTel);
        bankReq.setOrder_id(orderId);
        bankReq.setAmount(amount);
        bankReq.setPrd_desc(productDesc);
        HttpDataRequest request = HttpReqFactory.getInstance().post(bankReq, context);
        dataLoader.loadData(2, request);
    }

    @Override
    public void onQueryError(BaseDataLoader requester, HttpEngine.HttpCode code, String desc) {
        BaseActivity activity = (BaseActivity) context;
        // The activity sees the error first; with a null callback only the activity is told.
        activity.onQueryError(requester, code, desc);
        if (callback != null) {
            // The HttpCode is passed on as the text String.valueOf gives for it.
            callback.onError(String.valueOf(code), desc);
        }
    }

    @Override
    public void onStartQuery(BaseDataLoader requester) {
    }

    @Override
    public void onQuerying(BaseDataLoader requester) {
    }

    @Override
    public void onQueryComplete(BaseDataLoader requester, boolean fromCache) {
        BaseActivity activity = (BaseActivity) context;
        activity.onQueryComplete(requester, fromCache);
        // Handles only results carrying TAG_CHECK_CARD_LOADER, the tag dataLoader was built with.
        if (requester.getTag().equals(TAG_CHECK_CARD_LOADER)) {
            Object data = requester.getData();
            if (data != null && data instanceof BaseHttpResponseData) {
                BaseHttpResponseData resData = (BaseHttpResponseData) data;
                // The code must be the string "0"; a null code or data of another type skips all
                // further handling.
                if ("0".equals(resData.getCode()) && resData.getData() != null && resData.getData() instanceof BankCheckRes) {
                    BankCheckRes mBankCheckRes = (BankCheckRes) resData.getData();
                    String pay_url = mBankCheckRes.getPay_url();
                    if (!TextUtils.isEmpty(pay_url)) {
                        // The type string from AppFunctionDispatch picks the branch; an empty
                        // pay_url or an unmatched type leaves the method with no further action.
                        String payType = AppFunctionDispatch.getFnType(pay_url);
                        if ("pay/yee".equals(payType)) {
                            if (hasYeePayParams(pay_url)) {
                            }
                        } else if ("pay/eco".equals(payType)) {
                            if (hasEcoPayParams(pay_url)) {
                            }
                        } else if ("http".equals(payType)) {
                            if (hasHttpPayParams(pay_url)) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader requester) {
    }

    /**
     * True only when StringUtil.parseUrlParams returns a non-null map with at least one entry; the
     * eco and http checks below work the same way.
     */
    private boolean hasYeePayParams(String yeepay_uri) {
        Map<String, String> params = StringUtil.parseUrlParams(yeepay_uri);
        if (params != null && params.size() > 0) {
            return true;
        }
        return false;
    }

    private boolean hasEcoPayParams(String ecopay_uri) {
        Map<String, String> params = StringUtil.parseUrlParams(ecopay_uri);
        if (params != null && params.size() > 0) {
            return true;
        }
        return false;
    }

    private boolean hasHttpPayParams(String httpPay_uri) {
        Map<String, String> params = StringUtil.parseUrlParams(httpPay_uri);
        if (params != null && params.size() > 0) {
            return true;
        }
        return false;

    }

}
