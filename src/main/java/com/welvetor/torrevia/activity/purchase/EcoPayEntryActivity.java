/*
 * Starts the PayEco plugin with a request string from the launch intent, then turns the plugin's
 * result broadcast into an activity result or an order-status check. onCreate reads the verify
 * flag and registers a receiver for the pay-end action before launching the plugin; if the request
 * is empty, it finishes at once. The receiver reads respCode and respDesc from the broadcast JSON.
 * In verify mode it sets a result code; otherwise it reports a cancel or asks for the order
 * status. The shouldFinish flag, shared by onPause, onResume and the receiver, closes the screen
 * when the user comes back without a result broadcast.
 */
package com.welvetor.torrevia.activity.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.ubc.util.UBCAspectJ;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class EcoPayEntryActivity extends BasePayEntryActivity {

    /**
     * True when the caller only wants a result code back (RESULT_OK, RESULT_CANCELED or 2) rather
     * than an order check; read once in onCreate.
     */
    private boolean isJustVerify;
    /**
     * Set on every pause and cleared by a result broadcast, so a resume with it still set means
     * the plugin closed without reporting.
     */
    private boolean shouldFinish;

    // 广播名称
    private static final String BROADCAST_PAY_END = "com.welvetor.torrevia.payeco.broadcast";
    /**
     * Nulled after unregistering, so unregistering happens at most once.
     */
    private BroadcastReceiver payecoPayBroadcastReceiver;

    // 响应码：返回用户主动取消
    private static final String RESPCODE_CANCEL = "W101";
    //响应码 交易成功
    private static final String RESPCODE_SUCCESS = "0000";

    /**
     * Join point descriptors built once in the static initializer and passed with each onCreate
     * and onDestroy call to the UBC aspect.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    static {
        initStaticParts();
    }

    // Join point descriptions reported to the UBC aspect
    private static void initStaticParts() {
        Factory factory = new Factory("EcoPayEntryActivity.java", EcoPayEntryActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.welvetor.torrevia.activity.purchase.EcoPayEntryActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 40);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.welvetor.torrevia.activity.purchase.EcoPayEntryActivity",
                "", "", "", "void"), 89);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The aspect is notified in finally, so it runs even if super.onCreate or the plugin
        // launch throws.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);

            isJustVerify = getIntent().getBooleanExtra("isJustVerify", false);
            // The receiver is created and registered before the plugin starts, so the plugin's
            // result broadcast cannot arrive before anything listens.
            initPayecoPayBroadcastReceiver();
            registerPayecoPayBroadcastReceiver();
            String payeco_req = getIntent().getStringExtra("payeco_req");
            if (!TextUtils.isEmpty(payeco_req)) {
                gotoSDK(payeco_req);
            } else {
                // A missing or empty request leaves nothing to pay, so the screen closes without
                // setting a result.
                finish();
            }
        } finally {
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    private void gotoSDK(String payeco_req) {
        Intent intent = new Intent(this, PayecoPluginLoadingActivity.class);
        intent.putExtra("upPay.Req", payeco_req);
        // Gives the plugin the action to broadcast its result on; it must match the receiver's
        // filter.
        intent.putExtra("Broadcast", BROADCAST_PAY_END);
        intent.putExtra("Environment", "01");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starting the plugin pauses this screen, which arms the close check in onResume.
        shouldFinish = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldFinish) {
            shouldFinish = false;
            // Result code 2, the same code the verify path uses when the plugin reports neither
            // cancel nor success.
            setResult(2);
            finish();
            overridePendingTransition(0, R.anim.out_from_right);
        }
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
        try {
            // Unregistered before super.onDestroy while the context is still live.
            unRegisterPayecoPayBroadcastReceiver();
            super.onDestroy();
        } finally {
            UBCAspectJ.aspectOf().onDestroy(point);
        }
    }

    private void registerPayecoPayBroadcastReceiver() {
        // 监听支付结果
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_PAY_END);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // From Android 13 the receiver is registered as not exported, so other apps cannot deliver
        // broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payecoPayBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payecoPayBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterPayecoPayBroadcastReceiver() {
        if (payecoPayBroadcastReceiver != null) {
            unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    private void initPayecoPayBroadcastReceiver() {
        payecoPayBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (BROADCAST_PAY_END.equals(intent.getAction())) {
                    String respCode = null;
                    String respDesc = null;
                    // Cleared first so the resume that follows does not also close the screen with
                    // result 2 while this result is handled.
                    shouldFinish = false;
                    String upPayRsp = intent.getExtras().getString("upPay.Rsp");
                    try {
                        // On a parse failure the fields keep what was read so far, e.g. respCode
                        // "0000" is kept when respDesc is missing, and both stay null if upPayRsp
                        // is not JSON.
                        JSONObject rsp = new JSONObject(upPayRsp);
                        respCode = rsp.getString("respCode");
                        respDesc = rsp.getString("respDesc");
                    } catch (JSONException e) {
                        // keep whatever was parsed before the failure
                    }
                    if (isJustVerify) {
                        if (RESPCODE_CANCEL.equals(respCode)) {
                            EcoPayEntryActivity.this.setResult(RESULT_CANCELED);
                            finish();
                            overridePendingTransition(0, R.anim.out_from_right);
                        } else if (RESPCODE_SUCCESS.equals(respCode)) {
                            EcoPayEntryActivity.this.setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(0, R.anim.out_from_right);
                        } else {
                            // Any other code, including null, shows respDesc and finishes with
                            // result 2 once the toast is dismissed; with no description nothing
                            // happens here and the screen stays open.
                            if (!TextUtils.isEmpty(respDesc)) {
                                showToast(respDesc, new CustomToast.OnDismissListener() {
                                    @Override
                                    public void dismiss() {
                                        EcoPayEntryActivity.this.setResult(2);
                                        finish();
                                        overridePendingTransition(0, R.anim.out_from_right);
                                    }
                                });
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (RESPCODE_CANCEL.equals(respCode)) {
                            finish();
                            overridePendingTransition(0, R.anim.out_from_right);
                            // Finishes first, then reports the cancel through the inherited
                            // callback with value 2.
                            callbackPayResult(2);
                        } else if (RESPCODE_SUCCESS.equals(respCode)) {
                            // A success code still goes through the server order check instead of
                            // finishing directly.
                            checkOrderStatus();
                        } else {
                            // Other codes, or null after a parse failure, are passed to the order
                            // check as "2" together with the plugin's description.
                            checkOrderStatus("2", respDesc);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected String getPayType() {
        return "9";
    }
}
