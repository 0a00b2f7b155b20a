/*
 * Base for payment entry screens: it shows only a spinner over a transparent window and reads the
 * order extras from the launching intent. After a subclass gets its payment outcome, it calls
 * checkOrderStatus. That call posts an OK PayResultMessageEvent, which closes BankCardPay, and
 * then either finishes at once or queries the order through GetOrderLoader. Each query callback
 * routes to PayOkActivity, PayProcessingActivity or PayFail and then finishes this screen.
 * Subclasses supply getPayType and can override getOriginalIntent and onToastDismiss. The
 * sdkResult and reason values stored by the two-argument checkOrderStatus decide how a query error
 * is shown.
 */
package com.welvetor.torrevia.activity.purchase;

import com.welvetor.torrevia.module.pay.PayProcessingActivity;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.utils.GetOrderLoader;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePayEntryActivity extends BaseActivity {
    /**
     * Result codes carried in PayResultMessageEvent. 1 is the value BankCardPay closes on.
     */
    protected static final int    PAY_RESULT_FAIL              = 0;
    protected static final int    PAY_RESULT_OK                = 1;
    protected static final int    PAY_RESULT_CANCEL           = 2;
    protected String              prdName;
    protected String              amount                            = null;
    protected String              orderId;
    protected String              prdType;
    protected String              tx_no;
    protected ProgressBar         progressBar;
    /**
     * The loading view that subclasses hide when they show a page of their own: the progress bar.
     */
    protected View                mLoadingIndicatorView;
    /**
     * Set only by checkOrderStatus(String, String). A direct call to the no-argument overload sees
     * their previous values, which start as null.
     */
    private String                sdkResult;
    private String                reason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity's
        // onCreate runs.
        this.withToolBar = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.default_progress_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(this).build());
        mLoadingIndicatorView = progressBar;
        getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setTitle("");

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        prdType = intent.getStringExtra("prd_type");
        prdName = intent.getStringExtra("prd_name");
        amount = intent.getStringExtra("pay_amount");
        tx_no = intent.getStringExtra("tx_no");
    }

    /**
     * Stores the outcome before querying, because the onError callback reads it later.
     */
    protected void checkOrderStatus(String sdkResult, String reason) {
        this.sdkResult = sdkResult;
        this.reason = reason;
        checkOrderStatus();
    }

    /**
     * 查询订单状态
     */
    protected void checkOrderStatus() {
        // Posted before the order query in every case, so listeners such as BankCardPay close no
        // matter what the query returns.
        callbackPayResult(PAY_RESULT_OK);
        // Product type "-1" skips the order query and simply closes.
        if ("-1".equals(prdType)) {
            finish();
            overridePendingTransition(0, R.anim.out_from_right);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            GetOrderLoader getOrder = new GetOrderLoader(
                    BasePayEntryActivity.this, orderId, tx_no, getPayType());
            getOrder.getOrder(new GetOrderLoader.GetOrderCallback() {
                @Override
                public void onOrderSuccess(Order order) {
                    // Each callback retargets the original intent with setClass, so its extras
                    // reach the result screen along with the ones added here.
                    Intent intent = getOriginalIntent();
                    intent.setClass(BasePayEntryActivity.this, PayOkActivity.class);
                    if (order != null) {
                        intent.putExtra("prd_inst_id", order.getPrdInstId());
                    }
                    intent.putExtra("tx_no", tx_no);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("prd_type", prdType);
                    startActivity(intent);
                    BasePayEntryActivity.this.finish();
                    BasePayEntryActivity.this.overridePendingTransition(0,
                            R.anim.out_from_right);
                }

                @Override
                public void onResultSuccess(String msg) {
                    Intent intent = getOriginalIntent();
                    intent.setClass(BasePayEntryActivity.this, PayOkActivity.class);
                    intent.putExtra("tx_no", tx_no);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("prd_type", prdType);
                    intent.putExtra("pay_tips", msg);
                    startActivity(intent);
                    BasePayEntryActivity.this.finish();
                    BasePayEntryActivity.this.overridePendingTransition(0,
                            R.anim.out_from_right);
                }

                @Override
                public void onResultProcessing(String msg) {
                    Intent intent = getOriginalIntent();
                    intent.setClass(BasePayEntryActivity.this,
                            PayProcessingActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("tx_no", tx_no);
                    intent.putExtra("prd_type", prdType);
                    intent.putExtra("pay_tips", msg);
                    startActivity(intent);
                    BasePayEntryActivity.this.finish();
                    BasePayEntryActivity.this.overridePendingTransition(0,
                            R.anim.out_from_right);
                }

                @Override
                public void onResultCancel() {
                    BasePayEntryActivity.this.finish();
                    BasePayEntryActivity.this.overridePendingTransition(0,
                            R.anim.out_from_right);
                }

                @Override
                public void onOrderFailed(String msg) {
                    Intent intent = getOriginalIntent();
                    intent.setClass(BasePayEntryActivity.this, PayFail.class);
                    intent.putExtra("error_code", "");
                    intent.putExtra("cause_of_error",
                            msg);
                    startActivity(intent);
                    BasePayEntryActivity.this.finish();
                    BasePayEntryActivity.this.overridePendingTransition(0,
                            R.anim.out_from_right);
                }

                @Override
                public void onOrderProcessing(Order order) {
                    Intent intent = getOriginalIntent();
                    intent.setClass(BasePayEntryActivity.this,
                            PayProcessingActivity.class);
                    intent.putExtra("order_id", orderId);
                    if (order != null) {
                        intent.putExtra("prd_inst_id", order.getPrdInstId());
                    }
                    intent.putExtra("tx_no", tx_no);
                    intent.putExtra("prd_type", prdType);
                    startActivity(intent);
                    BasePayEntryActivity.this.finish();
                    BasePayEntryActivity.this.overridePendingTransition(0,
                            R.anim.out_from_right);
                }

                // Network errors go through onError with a null response code.
                @Override
                public void onNetworkError(String message) {
                    onError(null, message);
                }

                @Override
                public void onError(String rspCd, String rspMsg) {
                    // SDK 结果为 2 时按支付失败处理，否则按处理中处理
                    if ("2".equals(sdkResult)) {
                        // A non-empty reason string stored from the payment outcome is preferred
                        // over the server's message.
                        if (!TextUtils.isEmpty(reason)) {
                            onOrderFailed(reason);
                        } else {
                            onOrderFailed(rspMsg);
                        }
                    } else {
                        // Any sdkResult other than "2", including null, is treated as still
                        // processing. The null order means no prd_inst_id extra is sent.
                        onOrderProcessing(null);
                    }
                }
            });
        }
    }

    @Override
    protected void onErrorTips(String title, String rspCd, String rspMsgShow) {
        // 响应码 10000014 时不提示
        if (!"10000014".equals(rspCd)) {
            // An empty message falls back to the generic service-error string. In both branches
            // onToastDismiss runs when the toast is dismissed, but not when the message is
            // suppressed.
            if (!TextUtils.isEmpty(rspMsgShow)) {
                showToast(rspMsgShow, new CustomToast.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        onToastDismiss();
                    }
                });
            } else {
                showToast(getString(R.string.string_http_service_error), new CustomToast.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        onToastDismiss();
                    }
                });
            }
        }
    }

    /**
     * Hook for subclasses, called after an error toast is dismissed. It does nothing by default.
     */
    protected void onToastDismiss() {
    }

    /**
     * Source of the intent reused for the result screens. By default it is the intent that started
     * this activity.
     */
    protected Intent getOriginalIntent() {
        return getIntent();
    }

    /**
     * Passed to GetOrderLoader together with the order id and tx_no.
     */
    protected abstract String getPayType();

    /**
     * The event carries this screen's tx_no, and msg is null when the one-argument overload is
     * used.
     */
    protected void callbackPayResult(int payResult, String msg) {
        EventBus.getDefault().post(new PayResultMessageEvent(payResult, tx_no, msg));
    }

    protected void callbackPayResult(int payResult) {
        callbackPayResult(payResult, null);
    }
}
