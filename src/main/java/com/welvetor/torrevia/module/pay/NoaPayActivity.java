/*
 * Runs the SMS-confirmed bank card screen. It reads card and order details from its intent, lets
 * the user ask for an SMS code and then confirm, and hands each request to NoaPayPresenter. The
 * presenter drives the screen through the INoaPayView methods below: loading dialog, countdown,
 * and handleSuccess or handleError. isJustVerify decides two things: which presenter call the
 * confirm button makes, and whether the outcome goes back to the caller as an activity result or
 * on to PayOkActivity or PayFail.
 */
package com.welvetor.torrevia.module.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.purchase.PayFail;
import com.welvetor.torrevia.module.mvp.presenter.NoaPayPresenter;
import com.welvetor.torrevia.module.mvp.view.INoaPayView;
import com.welvetor.torrevia.ui.view.ClearEditText;

/**
 * 银行卡快捷支付(短信确认)
 * Started by CheckBankCardActivity with the card (bank_card_no, bank_name, cust_name, bank_tel),
 * the order (order_id, tx_no, pay_amount) and isJustVerify. The user asks for an SMS code and
 * confirms; in verify mode the result goes back to the caller, otherwise to the result screens.
 */
public class NoaPayActivity extends BaseActivity implements INoaPayView {

    /**
     * These views are set by NoaPayActivity_ViewBinding in onCreate and are null before that.
     */
    View orderInfoView;
    TextView tv_bank_no;
    TextView tv_bank_name;
    TextView acc_name;
    TextView edit_phone_no;
    ClearEditText validate_code;
    TextView tvObtainSmsCode;
    Button btnSubmit;
    View fake_view;
    TextView protocol_link;

    private NoaPayPresenter presenter;
    /**
     * Replaced on every countdown start; onDestroy cancels only the latest one.
     */
    private CountDownTimer countDownTimer;
    private Dialog progressDialog;
    private String orderId;
    private String accountId;
    private String paymentType;
    /**
     * True when the caller only wants the card checked. The order info is then hidden, confirm
     * calls checkCard, and the outcome is returned with setResult instead of opening a result
     * screen.
     */
    private boolean isJustVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noa_pay);
        // Must follow setContentView so the views the binding looks up already exist.
        new NoaPayActivity_ViewBinding(this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        accountId = intent.getStringExtra("acc_id");
        // The payment type sent on confirm comes from the card_type extra.
        paymentType = intent.getStringExtra("card_type");
        isJustVerify = intent.getBooleanExtra("isJustVerify", false);

        tv_bank_no.setText(intent.getStringExtra("bank_card_no"));
        tv_bank_name.setText(intent.getStringExtra("bank_name"));
        acc_name.setText(intent.getStringExtra("cust_name"));
        edit_phone_no.setText(intent.getStringExtra("bank_tel"));
        orderInfoView.setVisibility(isJustVerify ? View.GONE : View.VISIBLE);

        presenter = new NoaPayPresenter(this);
        tvObtainSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.obtainSmsCode(orderId, accountId, String.valueOf(System.currentTimeMillis()));
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSmsCode trims, so a code of only spaces is refused here like an empty one.
                if (TextUtils.isEmpty(getSmsCode())) {
                    showOkCustomDialog(getString(R.string.validate_code_can_not_be_empty));
                    return;
                }
                if (isJustVerify) {
                    // Check mode sends no order id; pay mode sends the order_id extra as it came
                    // in.
                    presenter.checkCard(accountId, paymentType);
                } else {
                    presenter.pay(orderId, accountId, paymentType);
                }
            }
        });
    }

    @Override
    public void handleSuccess() {
        if (isJustVerify) {
            // Hands back the incoming intent, so the caller receives its own card extras again.
            setResult(RESULT_OK, getIntent());
        } else {
            // Reuses the incoming intent so PayOkActivity gets the same order extras this screen
            // was started with.
            Intent intent = getIntent();
            intent.setClass(this, PayOkActivity.class);
            startActivity(intent);
        }
        finish();
        // After finish, no enter animation is played and this screen slides out to the right.
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    public void handleError(int num, String errorType, String errorCode, String errorMessage) {
        // An SMS-code failure leaves the screen open so the user can ask again.
        if (num == REQUEST_SMSCODE) {
            showOkCustomDialog(TextUtils.isEmpty(errorCode) ? getString(R.string.string_http_service_error) : errorCode);
            return;
        }
        // In check mode the caller gets a fresh intent holding only cause_of_error, not its
        // original extras.
        if (isJustVerify) {
            Intent data = new Intent();
            data.putExtra("cause_of_error", errorCode);
            setResult(RESULT_CANCELED, data);
        } else {
            Intent intent = getIntent();
            intent.setClass(this, PayFail.class);
            // PayFail receives errorType as error_code and errorCode as cause_of_error, on top of
            // the original order extras.
            intent.putExtra("error_code", errorType);
            intent.putExtra("cause_of_error", errorCode);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    public void showLoading() {
        // Each call overwrites the stored dialog, so hideLoading dismisses only the most recent
        // one.
        progressDialog = showProgressDialog(true, false, null);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void startTimeCountDown() {
        tvObtainSmsCode.setEnabled(false);
        // Sixty seconds in one-second ticks. The label shows whole seconds by integer division:
        // with 59999 ms left, 59999 / 1000 = 59, shown as "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvObtainSmsCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Only when the countdown ends can the user ask for a new code.
                tvObtainSmsCode.setEnabled(true);
                tvObtainSmsCode.setText(R.string.obtain_again);
            }
        };
        countDownTimer.start();
    }

    @Override
    public String getSmsCode() {
        return validate_code.getText().toString().trim();
    }

    @Override
    public String getTel() {
        // Unlike getSmsCode, the phone text is returned untrimmed.
        return edit_phone_no.getText().toString();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating the label after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
