/*
 * Starts a QQ wallet payment. When mobile QQ supports the pay API, onCreate posts a QQ_PAY request
 * for the current order through a cached data loader; otherwise it finishes at once. The loader
 * reports back through onQueryComplete or onQueryError, matched by the loader tag. A reply with
 * code "0" and a QQPayRes body is copied into a PayApi and handed to the SDK. Any other reply, a
 * query error, or the unsupported case finishes the activity with the same slide-out animation.
 */
package com.welvetor.torrevia.activity.qqwallet;

import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.QQPayRes;
import com.welvetor.torrevia.model.req.AliPayReq;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.util.UBCAspectJ;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class QQWalletPayEntryActivity extends BasePayEntryActivity {

    // join point of onCreate, reported to the UBC tracking aspect
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    /**
     * Both query handlers compare the loader's tag with this value and ignore callbacks from
     * loaders with other tags.
     */
    private final String TAG_PAY_LOADER = "qq_pay";
    /**
     * The field initializer runs before onCreate, so the loader already exists when qqpayRequest
     * uses it.
     */
    private CacheDataLoader payLoader = new CacheDataLoader(TAG_PAY_LOADER, this);
    private IOpenApi openApi;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QQWalletPayEntryActivity.java", QQWalletPayEntryActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.welvetor.torrevia.activity.qqwallet.QQWalletPayEntryActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 34);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
            // When pay is unsupported, no request is sent and the user is returned at once.
            if (openApi.isMobileQQSupportApi("pay")) {
                this.qqpayRequest();
            } else {
                this.finish();
                this.overridePendingTransition(0, R.anim.out_from_right);
            }
        } finally {
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    @SuppressWarnings("unchecked")
    private void qqpayRequest() {
        // The request carries the QQ_PAY command plus the order id, description and amount held in
        // the base class fields.
        AliPayReq aliPayReq = new AliPayReq();
        aliPayReq.setCmd(HttpTagDispatch.HttpTag.QQ_PAY);
        aliPayReq.setOrder_id(orderId);
        aliPayReq.setPrd_desc(prdName);
        aliPayReq.setAmount(amount);
        HttpDataRequest request = HttpReqFactory.getInstance().post(aliPayReq, this);
        payLoader.loadData(2, request);
    }

    private void gotoSDK(QQPayRes qqPayRes) {
        PayApi payApi = new PayApi();
        payApi.appId = qqPayRes.getApp_id();
        payApi.serialNumber = qqPayRes.getTx_no();
        payApi.callbackScheme = "qwalletYOUR_QQ_APP_ID";// 在 callbackScheme 的位置传入商户注册的scheme
        payApi.tokenId = qqPayRes.getToken_id();
        payApi.pubAcc = qqPayRes.getPub_acc();
        payApi.pubAccHint = qqPayRes.getPub_acc_hint();
        payApi.nonce = qqPayRes.getNonce();
        // The server sends the timestamp as a string; StringUtil converts it to long, with 0L
        // given as the fallback.
        payApi.timeStamp = StringUtil.getNumberLong(qqPayRes.getTime_stamp(), 0L);
        payApi.bargainorId = qqPayRes.getBargainor_id();
        payApi.sig = qqPayRes.getSig();
        payApi.sigType = qqPayRes.getSig_type();

        // Replaces the instance from onCreate with one bound to the app id the server returned.
        openApi = OpenApiFactory.getInstance(this, qqPayRes.getApp_id());
        // If checkParams rejects the fields, the SDK is not called, yet the activity still
        // finishes below.
        if (payApi.checkParams()) {
            openApi.execApi(payApi);
        }
        finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    protected String getPayType() {
        return "17";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onQueryComplete(BaseDataLoader dataloader, boolean hasCachedata) {
        super.onQueryComplete(dataloader, hasCachedata);
        if (TAG_PAY_LOADER.equals(dataloader.getTag())) {
            boolean success = false;
            if (dataloader.getData() instanceof BaseHttpResponseData) {
                BaseHttpResponseData baseDataRes = (BaseHttpResponseData) dataloader.getData();
                // Success needs code "0" and a QQPayRes body. A null response, any other code, or
                // a body of another type leaves success false.
                if (baseDataRes != null && "0".equals(baseDataRes.getCode())) {
                    Object responseData = baseDataRes.getData();
                    if (responseData instanceof QQPayRes) {
                        success = true;
                        QQPayRes qqPayRes = (QQPayRes) responseData;
                        // tx_no is stored in the base class field before the SDK is launched, so
                        // the transaction number is kept even though this activity finishes right
                        // after.
                        tx_no = qqPayRes.getTx_no();
                        gotoSDK(qqPayRes);
                    }
                }
            }

            // Covers every failed case above, so a bad reply never leaves this activity open.
            if (!success) {
                // 错误
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }
        }
    }

    @Override
    public void onQueryError(BaseDataLoader dataloader, HttpEngine.HttpCode errorCode, String msg) {
        super.onQueryError(dataloader, errorCode, msg);
        // A query error for the pay loader closes the activity without retrying.
        if (TAG_PAY_LOADER.equals(dataloader.getTag())) {
            finish();
            overridePendingTransition(0, R.anim.out_from_right);
        }
    }
}
