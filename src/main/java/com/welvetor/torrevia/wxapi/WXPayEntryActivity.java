/*
 * Handles the WeChat payment result for the current order. onCreate loads the order fields from
 * the application-wide order map and checks that WeChat is installed and recent enough. It then
 * hands the launching intent to the WeChat API, which calls back onResp. onResp routes by response
 * type and error code: success and most errors go to the base class's order status checks, while a
 * cancel reports result 2 and closes the screen. getOriginalIntent rebuilds the order details as
 * intent extras. The finally block in onCreate reports each onCreate run to the UBC aspect, even
 * when setup throws.
 */
package com.welvetor.torrevia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.ubc.util.UBCAspectJ;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WXPayEntryActivity extends BasePayEntryActivity implements IWXAPIEventHandler {

    /**
     * Built once when the class loads. Each onCreate call pairs it with the instance and the
     * bundle, so the UBC aspect receives a join point describing this method's execution.
     */
    private static final JoinPoint.StaticPart ON_CREATE_STATIC_PART = createOnCreateStaticPart();

    private IWXAPI api;
    /**
     * Only the product id is declared here. The order id, transaction number and product type
     * filled in onCreate are fields inherited from the base class.
     */
    private String prdId;

    private static JoinPoint.StaticPart createOnCreateStaticPart() {
        Factory factory = new Factory("WXPayEntryActivity.java", WXPayEntryActivity.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.welvetor.torrevia.wxapi.WXPayEntryActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 32);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is made before super.onCreate so that the finally block can still report
        // it if anything below throws.
        JoinPoint point = Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            Map<String, String> orderInfoMap = Application.getInstance().getOrderInfoMap();
            // When the map is null, the four order fields are left untouched, and
            // getOriginalIntent later copies them as they stand.
            if (orderInfoMap != null) {
                orderId = orderInfoMap.get("order_id");
                tx_no = orderInfoMap.get("tx_no");
                prdType = orderInfoMap.get("prd_type");
                prdId = orderInfoMap.get("prd_id");
            }
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // minimum WeChat API level that supports payment
            boolean isPaySupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 570425345;
            // The intent reaches WeChat only when the check passes. Otherwise no onResp will
            // arrive, so the dismiss listener must close the screen and report result 0 itself.
            if (isPaySupported) {
                api.handleIntent(getIntent(), this);
            } else {
                String message = "微信版本不支持或未安装微信";
                showOkCustomDialog(message, new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                        overridePendingTransition(0, R.anim.out_from_right);
                        callbackPayResult(0, "微信版本不支持或未安装微信");
                    }
                });
            }
        } finally {
            // reports the onCreate execution to the UBC aspect
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so later getIntent calls see the new one.
        // handleIntent then dispatches this result to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        SLog.i("WXPay Code", resp.errCode + "");
        SLog.i("WXPay Type", resp.getType() + "");
        // Only responses of type 5 are treated as a payment result. Any other type reports result
        // 0 and closes the screen.
        if (5 == resp.getType()) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A success does not close the screen here; confirming the order is left to the
                // base class's checkOrderStatus.
                checkOrderStatus();
            } else {
                // A cancel reports 2 and closes without querying the order. Any other error passes
                // "2" and WeChat's error text to the two-argument checkOrderStatus.
                if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
                    callbackPayResult(2);
                    finish();
                    overridePendingTransition(0, R.anim.out_from_right);
                } else {
                    checkOrderStatus("2", resp.errStr);
                }
            }
        } else {
            callbackPayResult(0);
            finish();
            overridePendingTransition(0, R.anim.out_from_right);
        }
    }

    /**
     * Requests sent from WeChat are ignored; only responses matter to this screen.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Builds a fresh intent on every call. page_from, extra_data and return_type are read from the
     * order map at call time, so they are absent when the map is null.
     */
    @Override
    protected Intent getOriginalIntent() {
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("tx_no", tx_no);
        intent.putExtra("prd_type", prdType);
        intent.putExtra("prd_id", prdId);
        Map<String, String> orderInfoMap = Application.getInstance().getOrderInfoMap();
        if (orderInfoMap != null) {
            intent.putExtra("page_from", orderInfoMap.get("page_from"));
            intent.putExtra("extra_data", orderInfoMap.get("extra_data"));
            intent.putExtra("return_type", orderInfoMap.get("return_type"));
        }
        return intent;
    }

    @Override
    protected String getPayType() {
        return "0";
    }

}
