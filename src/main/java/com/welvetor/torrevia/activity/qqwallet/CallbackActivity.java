/*
 * Receives the payment result that the mobile QQ SDK sends back, both when the activity is created
 * and when a later intent arrives in onNewIntent. Order identifiers are read once from the
 * application-wide order info map into the base class fields. The SDK then calls onOpenResponse,
 * which asks the base class to check the order status after a successful payment not made through
 * WeChat. The response details are shown in a dialog, and dismissing it finishes the activity with
 * a slide-out animation. getOriginalIntent rebuilds an intent for the base class from the same
 * fields and map.
 */
package com.welvetor.torrevia.activity.qqwallet;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.util.UBCAspectJ;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CallbackActivity extends BasePayEntryActivity implements IOpenApiListener {

    // join point of onCreate, reported to the UBC tracking aspect
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first on this instance.
     */
    IOpenApi openApi;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The static part for onCreate is built once, when the class loads; onCreate pairs it with
        // the instance and bundle to make a runtime join point.
        Factory factory = new Factory("CallbackActivity.java", CallbackActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.welvetor.torrevia.activity.qqwallet.CallbackActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 32);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before anything else so the finally block can report it even if super.onCreate or
        // the SDK call throws.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);

            // When the map is null, orderId, tx_no and prdType keep whatever values the base class
            // gave them.
            Map<String, String> orderInfoMap = Application.getInstance().getOrderInfoMap();
            if (orderInfoMap != null) {
                orderId = orderInfoMap.get("order_id");
                tx_no = orderInfoMap.get("tx_no");
                prdType = orderInfoMap.get("prd_type");
            }
            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
            // handleIntent parses the launching intent and reports back through onOpenResponse on
            // this listener.
            openApi.handleIntent(CallbackActivity.this.getIntent(), CallbackActivity.this);
        } finally {
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    @Override
    protected String getPayType() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback, since a reused instance
        // would otherwise still return the intent it was first started with.
        this.setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // A null response shows no dialog, so the activity stays open with nothing to dismiss.
        if (null != baseResponse) {
            String result;
            if (baseResponse instanceof PayResponse) {
                PayResponse payResponse = (PayResponse) baseResponse;
                result = " apiName:" + payResponse.apiName + " serialnumber:" + payResponse.serialNumber
                        + " isSucess:" + payResponse.isSuccess()
                        + " retCode:" + payResponse.retCode
                        + " retMsg:" + payResponse.retMsg;

                // 如果支付通道是手机Q或纯网页，支付成功后会有以下回传值
                if (payResponse.isSuccess() && !payResponse.isPayByWeChat()) {
                    // checkOrderStatus runs only on this branch, so a failed payment or one paid
                    // through WeChat is displayed but not checked.
                    result += " transactionId:" + payResponse.transactionId
                            + " payTime:" + payResponse.payTime
                            + " callbackUrl:" + payResponse.callbackUrl
                            + " totalFee:" + payResponse.totalFee
                            + " spData:" + payResponse.spData;

                    checkOrderStatus();
                }
            } else {
                result = "response is not PayResponse.";
            }

            // Finishing is tied to the dialog's dismissal, so the activity stays on screen until
            // the user closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Callback from mqq")
                    .setMessage(result)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                            overridePendingTransition(0, R.anim.out_from_right);
                        }
                    })
                    .create().show();
        }
    }

    @Override
    protected Intent getOriginalIntent() {
        // When the map is null, only order_id, tx_no and prd_type are set; the other three extras
        // are left out.
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("tx_no", tx_no);
        intent.putExtra("prd_type", prdType);
        Map<String, String> orderInfoMap = Application.getInstance().getOrderInfoMap();
        if (orderInfoMap != null) {
            intent.putExtra("page_from", orderInfoMap.get("page_from"));
            intent.putExtra("extra_data", orderInfoMap.get("extra_data"));
            intent.putExtra("return_type", orderInfoMap.get("return_type"));
        }
        return intent;
    }

}
