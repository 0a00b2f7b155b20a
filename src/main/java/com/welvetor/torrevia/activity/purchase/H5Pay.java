/*
 * Shows a payment page in the app's Browser and watches every page start for the redirect address
 * from the intent. The first match stops loading and sends a single order query through
 * GetOrderLoader. Each callback of that query picks a result screen (PayOkActivity,
 * PayProcessingActivity or PayFail) or just closes. Every path reuses the launching intent, so its
 * extras carry over, and finishes this activity with the same slide-out animation.
 */
package com.welvetor.torrevia.activity.purchase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import com.welvetor.torrevia.module.pay.PayProcessingActivity;
import com.welvetor.torrevia.utils.GetOrderLoader;

/**
 * 网页支付
 * Opens the channel's pay page (url, with post_data when given). When the page goes to res_url the
 * payment is over on the channel's side: the order is queried and the result screen is shown.
 * Started by CheckBankCardActivity, JDPayEntryActivity and PayMethodDispatch (wap pay).
 */
public class H5Pay extends Browser {

    private String redirectUrl;
    private String orderId;
    private String txNo;
    private String prdType;
    /**
     * Set when the order query starts and never cleared, so a second match of the redirect address
     * does not send a second query.
     */
    private boolean checking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent fields are read before super.onCreate, so they already hold their values
        // while the base class runs its own setup.
        Intent intent = getIntent();
        redirectUrl = intent.getStringExtra("res_url");
        orderId = intent.getStringExtra("order_id");
        txNo = intent.getStringExtra("tx_no");
        prdType = intent.getStringExtra("prd_type");
        // Assigned before super.onCreate, so the base class already sees false during its setup.
        addJybAuthInfo = false;
        super.onCreate(savedInstanceState);
        // An empty or absent wap_pay_title leaves the title as the base class left it.
        String title = intent.getStringExtra("wap_pay_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public boolean webViewClientOnPageStarted(WebView view, String url, Bitmap favicon) {
        // Matches on contains rather than equals, so the redirect address followed by a query
        // string still counts. With no res_url, every page loads normally through the base
        // handler.
        if (!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(url) && url.contains(redirectUrl)) {
            // Loading stops first, so the redirect page is not shown while the order is queried.
            view.stopLoading();
            checkOrderStatus();
            return true;
        }
        return super.webViewClientOnPageStarted(view, url, favicon);
    }

    private void checkOrderStatus() {
        if (checking) {
            return;
        }
        checking = true;
        // method_code is read from the intent at query time instead of being kept in a field.
        new GetOrderLoader(this, orderId, txNo, getIntent().getStringExtra("method_code"))
                .getOrder(new GetOrderLoader.GetOrderCallback() {
                    @Override
                    public void onOrderSuccess(Order order) {
                        toResult(PayOkActivity.class, order, null);
                    }

                    @Override
                    public void onResultSuccess(String msg) {
                        toResult(PayOkActivity.class, null, msg);
                    }

                    @Override
                    public void onResultProcessing(String msg) {
                        toResult(PayProcessingActivity.class, null, msg);
                    }

                    @Override
                    public void onResultCancel() {
                        // A cancelled result closes the page with no result screen.
                        finish();
                        overridePendingTransition(0, R.anim.out_from_right);
                    }

                    @Override
                    public void onOrderFailed(String msg) {
                        // Reuses the launching intent, so its extras reach PayFail together with
                        // the failure message.
                        Intent intent = getIntent();
                        intent.setClass(H5Pay.this, PayFail.class);
                        intent.putExtra("error_code", "");
                        intent.putExtra("cause_of_error", msg);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, R.anim.out_from_right);
                    }

                    @Override
                    public void onOrderProcessing(Order order) {
                        toResult(PayProcessingActivity.class, order, null);
                    }

                    @Override
                    public void onNetworkError(String message) {
                        // A network error, like any other error, shows the processing screen,
                        // because the payment's outcome is not known.
                        onOrderProcessing(null);
                    }

                    @Override
                    public void onError(String rspCd, String rspMsg) {
                        onOrderProcessing(null);
                    }
                });
    }

    /**
     * Reuses the launching intent, so extras such as method_code stay on it. prd_inst_id is added
     * only when an order came back, and pay_tips only when a message was given.
     */
    private void toResult(Class<?> screen, Order order, String tips) {
        Intent intent = getIntent();
        intent.setClass(this, screen);
        if (order != null) {
            intent.putExtra("prd_inst_id", order.getPrdInstId());
        }
        intent.putExtra("tx_no", txNo);
        intent.putExtra("order_id", orderId);
        intent.putExtra("prd_type", prdType);
        if (tips != null) {
            intent.putExtra("pay_tips", tips);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }
}
