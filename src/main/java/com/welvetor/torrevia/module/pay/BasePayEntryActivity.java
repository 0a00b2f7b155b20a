/*
 * Base for transparent payment-entry screens that read an order from the launching intent, pass
 * the payment SDK's outcome to an order-status query, and route to a success, failure or
 * processing screen. A subclass supplies getPayType and calls one of the checkOrderStatus
 * overloads once its payment finishes. The two-argument form stores the SDK result and reason,
 * which later decide how query errors are routed. Pay results are also posted on the default
 * EventBus with the transaction number. Every path through checkOrderStatus ends by finishing this
 * activity with a slide-out animation.
 */
package com.welvetor.torrevia.module.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torrevia.core.ui.loading.LoadingIndicatorView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.utils.GetOrderLoader;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePayEntryActivity extends BaseActivity {
    /**
     * Result codes passed to callbackPayResult and carried in the posted PayResultMessageEvent: OK
     * is 1, cancel is 2, fail is 0.
     */
    protected static final int PAY_RESULT_OK = 1;
    protected static final int PAY_RESULT_CANCEL = 2;
    protected static final int PAY_RESULT_FAIL = 0;

    protected String prdName;
    protected String amount = null;
    protected String orderId;
    public String prdType;
    public LoadingIndicatorView mLoadingIndicatorView;
    /**
     * Transaction number read in onCreate; it is passed to the order query and attached to each
     * posted pay-result event.
     */
    protected String tx_no;
    /**
     * Set only by checkOrderStatus(String, String). While it is still null, query errors never
     * take the failure route and go to the processing screen instead.
     */
    private String sdkResult;
    private String reason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so it is already false during the base class's
        // creation.
        withToolBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_loading_dialog);
        mLoadingIndicatorView = findViewById(R.id.indicator);
        // A fully transparent window, so only the loading indicator shows over the previous
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setTitle("");
        // Any of these extras may be absent, which leaves the matching field null.
        orderId = getIntent().getStringExtra("order_id");
        prdType = getIntent().getStringExtra("prd_type");
        prdName = getIntent().getStringExtra("prd_name");
        amount = getIntent().getStringExtra("pay_amount");
        tx_no = getIntent().getStringExtra("tx_no");
    }

    /**
     * 根据支付类型查询订单状态
     */
    protected abstract String getPayType();

    /**
     * Records the SDK's result code and reason for the error branch of the order query, then runs
     * the same flow as the no-argument form. Example: sdkResult "2" with reason R sends a failed
     * query to PayFailActivity showing R.
     */
    public void checkOrderStatus(String sdkResult, String reason) {
        this.sdkResult = sdkResult;
        this.reason = reason;
        checkOrderStatus();
    }

    public void checkOrderStatus() {
        if (getPayType() != "4") {
            callbackPayResult(PAY_RESULT_OK);
        }

        // Products of type "-1" and charge products skip the order query: the activity just closes
        // and no result screen opens.
        if ("-1".equals(prdType) || ProductPojo.prdTypeIsCharge
                (prdType)) {
            finish();
            overridePendingTransition(0, R.anim.out_from_right);
            return;
        }

        // Shows the spinner from the loading layout while the query runs; it is null if the layout
        // lacks the indicator id.
        if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
        // Each callback below opens one result screen, or none on cancel, and then finishes this
        // activity.
        new GetOrderLoader(this, orderId, tx_no, getPayType()).getOrder(new GetOrderLoader.GetOrderCallback() {
            @Override
            public void onOrderSuccess(Order order) {
                // Reuses the launch intent, so its original extras such as pay_amount and prd_name
                // travel on to the result screen along with the ones added here.
                Intent intent = getOriginalIntent();
                intent.setClass(BasePayEntryActivity.this, PayOkActivity.class);
                // The order may be null, in which case prd_inst_id is left unset.
                if (order != null) {
                    intent.putExtra("prd_inst_id", order.getPrdInstId());
                }

                intent.putExtra("tx_no", tx_no);
                intent.putExtra("order_id", orderId);
                intent.putExtra("prd_type", prdType);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onOrderFailed(String causeOfError) {
                Intent intent = getOriginalIntent();
                intent.setClass(BasePayEntryActivity.this, PayFailActivity.class);
                // error_code is always empty here; only the cause text reaches the failure screen.
                intent.putExtra("error_code", "");
                intent.putExtra("cause_of_error", causeOfError);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onOrderProcessing(Order order) {
                Intent intent = getOriginalIntent();
                intent.setClass(BasePayEntryActivity.this, PayProcessingActivity.class);
                intent.putExtra("order_id", orderId);
                if (order != null) {
                    intent.putExtra("prd_inst_id", order.getPrdInstId());
                }
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("prd_type", prdType);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onResultCancel() {
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            // Unlike onOrderSuccess, no prd_inst_id is added; the memo goes along as pay_tips.
            @Override
            public void onResultSuccess(String memo) {
                Intent intent = getOriginalIntent();
                intent.setClass(BasePayEntryActivity.this, PayOkActivity.class);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("order_id", orderId);
                intent.putExtra("prd_type", prdType);
                intent.putExtra("pay_tips", memo);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onResultProcessing(String payTips) {
                Intent intent = getOriginalIntent();
                intent.setClass(BasePayEntryActivity.this, PayProcessingActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("prd_type", prdType);
                intent.putExtra("pay_tips", payTips);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            // Network failures take the same route as server errors, with no error code.
            @Override
            public void onNetworkError(String msg) {
                onError(null, msg);
            }

            @Override
            public void onError(String errorCode, String msg) {
                // Only an SDK result of "2" counts as a failed payment, and the SDK's reason wins
                // over the server message when it is non-empty. Any other value, including null
                // from the no-argument entry, sends the user to the processing screen with no
                // order.
                if ("2".equals(sdkResult)) {
                    if (!TextUtils.isEmpty(reason)) {
                        onOrderFailed(reason);
                    } else {
                        onOrderFailed(msg);
                    }
                } else {
                    onOrderProcessing(null);
                }
            }
        });
    }

    @Override
    public void onErrorTips(String requestType, String errorCode, String errorMessage) {
        // Error code 10000014 is dropped without a toast.
        if ("10000014".equals(errorCode)) {
            return;
        }
        // An empty message falls back to the generic service-error string; either way, dismissing
        // the toast calls onToastDismiss.
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage, new CustomToast.OnDismissListener() {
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

    /**
     * Hook for subclasses, run when an error toast is dismissed; empty by default.
     */
    protected void onToastDismiss() {

    }

    /**
     * Overridable source of the intent used to open result screens; by default it is the intent
     * that launched this activity.
     */
    protected Intent getOriginalIntent() {
        return getIntent();
    }

    /**
     * Posts on the default EventBus with the stored tx_no, so it must run after onCreate has read
     * the extras or the event carries null.
     */
    public void callbackPayResult(int result, String msg) {
        EventBus.getDefault().post(new PayResultMessageEvent(result, tx_no, msg));
    }

    public void callbackPayResult(int result) {
        callbackPayResult(result, null);
    }
}
