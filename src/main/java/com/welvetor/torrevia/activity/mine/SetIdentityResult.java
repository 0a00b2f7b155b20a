/*
 * Shows whether a bank card passed identity verification and offers the next step for that state.
 * onCreate reads an account id from the launching intent and asks the server for the card's
 * verification info, while the loading view is shown. The answer arrives in onSuccessResult or
 * onQueryError. On the first load a result builds the whole layout; on later refreshes it only
 * redraws the status. The isRefresh field carries which case applies, because the callbacks do
 * not. The operate button branches on the same status and payResult checks as updateStatus, so its
 * action matches the label shown.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.MyBankCard;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

public class SetIdentityResult extends BaseActivity {

    private TextView mResultText;
    private TextView mResultTips;
    private Button operateBtn;
    private TextView mIgnore;
    /**
     * Stays null until a successful response delivers a BankCardInfo. initView, updateStatus and
     * the click listeners all dereference it, so they must run only after that point.
     */
    private BankCardInfo bankcard;
    /**
     * Defaults to 0 when the extra is missing. -1 forces the not-verified display and action,
     * whatever status the server reports.
     */
    private int payResult;
    /**
     * Both result callbacks compare the loader tag with TAG_CHECK_STATUS, so they ignore results
     * from any other loader.
     */
    private CacheDataLoader checkCardStatusLoader;
    /**
     * False for the first load, where failure shows a retry screen. True for user or result-driven
     * refreshes, where failure leaves the current screen as it is.
     */
    private boolean isRefresh;
    /**
     * Only the "-1" button branch assigns this. A refresh started from onActivityResult has no
     * dialog, which is why the callbacks null-check it before dismissing.
     */
    private Dialog dialog;

    private final String TAG_CHECK_STATUS = "check_bankcard";

    private String acc_id;
    private static final int REQUEST_CODE_CHECK_BANK_CARD = 200;

    public SetIdentityResult() {
        // Built in the constructor with this as its callback target, so it exists before onCreate
        // issues the first request.
        checkCardStatusLoader = new CacheDataLoader(TAG_CHECK_STATUS, this);
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // init loading
        initLoadingView();

        acc_id = getIntent().getStringExtra("acc_id");
        payResult = getIntent().getIntExtra("pay_result", 0);

        // Without an account id no request is sent, and the failed view is shown with a null
        // listener, so no retry action is attached.
        if (!TextUtils.isEmpty(acc_id)) {
            refreshStatusRequest(false);
        } else {
            loadingFailed(null);
        }
    }

    private void initView() {
        // The layout is set only once data has arrived; until then the loading view from
        // initLoadingView fills the screen.
        setContentView(R.layout.activity_setid_result);

        mResultText = (TextView) findViewById(R.id.tv_verify_status);
        mResultTips = (TextView) findViewById(R.id.tv_verify_tip);
        operateBtn = (Button) findViewById(R.id.btn_operation);
        mIgnore = (TextView) findViewById(R.id.tv_ignore_setting);

        ((TextView) findViewById(R.id.tv_name))
                .setText(SensetiveInfoUtils.getName(bankcard.getAcc_name()));
        ((TextView) findViewById(R.id.tv_id_card_number))
                .setText(SensetiveInfoUtils.getIdentityNo(bankcard.getIdentity_no()));
        ((TextView) findViewById(R.id.tv_bank_card_number))
                .setText(SensetiveInfoUtils.getBankNum(bankcard.getAcc_nbr()));
        ((TextView) findViewById(R.id.tv_bank_name))
                .setText(bankcard.getBank_name());

        ImageView bankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        // The bank code is mapped to a drawable name and resolved by name. For example, a name "x"
        // becomes "<package>:drawable/x". getIdentifier returns 0 when no such drawable exists,
        // which the check below treats as missing.
        String logoName = BankcodeIconMap.getInstance().get(bankcard.getBank_code());
        int resIcon = 0;
        if (null != logoName) {
            try {
                resIcon = getResources()
                        .getIdentifier(this.getPackageName() + ":drawable/" + logoName, null, null);
            } catch (Exception e) {
                SLog.e(e.getMessage());
            }

        }

        // Covers an unmapped bank code, a failed lookup and an exception, all of which leave
        // resIcon at 0.
        if (resIcon > 0) {
            bankLogo.setBackgroundResource(resIcon);
        } else {
            // default bank icon
            bankLogo.setBackgroundResource(R.drawable.dk);
        }

        // Both calls read bankcard and the views found above, so they must follow the findViewById
        // calls.
        updateStatus();
        initListener();
    }

    private void initListener() {

        operateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String status = bankcard.getStatus();

                // When the card is not checkable, updateStatus has already hidden this button, so
                // this branch does nothing in that case.
                if (payResult == -1 || "0".equals(status)) {
                    // 校验失败/未校验
                    if ("1".equals(bankcard.getCheckable())) {   // 能进行3+1
                        BindBankCardReqObj reqObj = new BindBankCardReqObj();
                        reqObj.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
                        reqObj.setAcc_name(bankcard.getAcc_name());
                        reqObj.setAcc_nbr(bankcard.getAcc_nbr());
                        reqObj.setAcc_id(acc_id);
                        reqObj.setId_no(bankcard.getIdentity_no());
                        reqObj.setAcc_scope("2");
                        reqObj.setAcc_tel(bankcard.getTel());

                        // Reusing the launching intent carries its extras, such as acc_id,
                        // pay_result and flag, on to the next screen along with the added ones.
                        Intent it = getIntent();
                        it.putExtra("operate", "id_verify");
                        it.putExtra("bindbankcard_req", reqObj);
                        it.putExtra("cust_name", bankcard.getAcc_name());
                        it.putExtra("identity_no", bankcard.getIdentity_no());
                        it.setClass(SetIdentityResult.this, CheckBankCardActivity.class);
                        startActivityForResult(it, REQUEST_CODE_CHECK_BANK_CARD);

                    }

                } else if ("-1".equals(status)) {
                    // 校验中
                    dialog = showProgressDialog(true, true, null);
                    // The refresh result lands in onSuccessResult, which dismisses this dialog and
                    // calls updateStatus.
                    refreshStatusRequest(true);
                } else if ("2".equals(status)) {
                    // 校验失败
                    Intent intent = new Intent(SetIdentityResult.this, MyBankCard.class);
                    startActivity(intent);
                    // Finishing here means going back from the card list does not return to this
                    // stale result.
                    finish();
                } else if ("1".equals(status)) {
                    // 校验成功
                    Intent intent = getIntent();
                    // The incoming intent is re-targeted, so its original extras travel to the
                    // password screen with need_check_id set to false.
                    intent.setClass(SetIdentityResult.this, SettingTradePwd.class);
                    intent.putExtra("cust_name", bankcard.getAcc_name());
                    intent.putExtra("identity_no", bankcard.getIdentity_no());
                    intent.putExtra("need_check_id", false);
                    startActivity(intent);

                    finish();
                }
            }
        });

        mIgnore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }
        });
    }

    private void updateStatus() {
        String status = bankcard.getStatus();

        // payResult is checked first, so a -1 from the verification screen shows "not verified"
        // even when the server status is "1".
        if (payResult == -1 || "0".equals(status)) {
            mResultText.setText(R.string.status_notverify);
            mResultText.setTextColor(getResources().getColor(R.color.font_color_h2));
            mResultTips.setText("");

            if ("1".equals(bankcard.getCheckable())) {   // 能进行3+1
                operateBtn.setText(R.string.goto_verify);
            } else {
                operateBtn.setVisibility(View.GONE);
            }

        } else if ("-1".equals(status)) {

            mResultText.setText(R.string.status_verifing);
            mResultText.setTextColor(getResources().getColor(R.color.font_color_h1));
            // Clears any result icon left from an earlier failed or successful status when a
            // refresh moves back to verifying.
            mResultText.setCompoundDrawables(null, null, null, null);
            mResultTips.setText(R.string.status_verifing_tips);
            operateBtn.setText(R.string.refresh_status);
        } else if ("2".equals(status)) {

            mResultText.setText(R.string.status_failed);
            mResultText.setTextColor(getResources().getColor(R.color.font_color_h2));
            @SuppressWarnings("deprecation")
            Drawable faileDrawable = getResources().getDrawable(R.drawable.verify_result_fail);
            mResultText.setCompoundDrawablesWithIntrinsicBounds(null, null, faileDrawable, null);
            // setCompoundDrawablePadding takes pixels, so the gap is 10 px, not 10 dp.
            mResultText.setCompoundDrawablePadding(10);

            mResultTips.setText("");
            operateBtn.setText(R.string.goto_add);

            // Tells other screens that listen for these local broadcasts to reload, because the
            // card state has settled as failed.
            sendRefreshBroadcast();
        } else if ("1".equals(status)) {

            mResultText.setText(R.string.status_success);
            mResultText.setTextColor(getResources().getColor(R.color.highlight_text_color));
            @SuppressWarnings("deprecation")
            Drawable sucessDrawable = getResources().getDrawable(R.drawable.verify_result_sucess);
            mResultText.setCompoundDrawablesWithIntrinsicBounds(null, null, sucessDrawable, null);
            mResultText.setCompoundDrawablePadding(10);
            mResultTips.setText(R.string.status_success_tips);
            operateBtn.setText(R.string.title_set_pay_pwd);
            operateBtn.setTextColor(Color.WHITE);
            operateBtn.setBackgroundResource(R.drawable.button_orange_selector);

            Intent it = getIntent();
            // When the launcher did not pass "flag" as true, the ignore link is made visible so
            // the user can leave without setting a password.
            if (!it.getBooleanExtra("flag", false)) {
                mIgnore.setVisibility(View.VISIBLE);
            }

            sendRefreshBroadcast();

        } else {
            // Also covers a null status. The button reads "refresh", but the click listener has no
            // branch for such a status, so clicking it does nothing.
            mResultText.setText(R.string.status_unknown);
            mResultText.setTextColor(getResources().getColor(R.color.font_color_h2));
            mResultTips.setText("");
            mResultText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            operateBtn.setText(R.string.refresh_status);
        }
    }

    @SuppressWarnings("unused")
    private void restartCardCheck() {
        Intent it = getIntent();
        it.putExtra("bank_card_no", bankcard.getAcc_nbr());
        it.putExtra("bank_tel", bankcard.getTel());
        it.putExtra("operate", "id_verify");

        BindBankCardReqObj reqObj = new BindBankCardReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
        reqObj.setAcc_name(bankcard.getAcc_name());
        reqObj.setAcc_nbr(bankcard.getAcc_nbr());
        reqObj.setId_no(bankcard.getIdentity_no());
        reqObj.setAcc_scope("2");
        reqObj.setAcc_tel(bankcard.getTel());
        it.putExtra("bindbankcard_req", reqObj);
        it.putExtra("cust_name", bankcard.getAcc_name());
        it.putExtra("identity_no", bankcard.getIdentity_no());

        it.setClass(SetIdentityResult.this, CheckBankCardActivity.class);
        startActivityForResult(it, REQUEST_CODE_CHECK_BANK_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the card-check screen updates payResult and triggers a refresh;
        // other results leave the screen as it is.
        if (REQUEST_CODE_CHECK_BANK_CARD == requestCode) {

            if (RESULT_OK == resultCode) {
                payResult = data.getIntExtra("pay_result", 0);

                refreshStatusRequest(true);
            }
        }
    }

    private void refreshStatusRequest(boolean isRefresh) {
        // Stored on the field because onSuccessResult and onQueryError receive no such flag. A
        // second request before the first returns overwrites it.
        this.isRefresh = isRefresh;
        MyBankcardReq request = new MyBankcardReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_CARD_VERIFY_INFO);
        request.setAcc_id(acc_id);
        // The loader returns its result through the onSuccessResult and onQueryError overrides
        // below, keyed by the loader's tag.
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(request, this);
        checkCardStatusLoader.loadData(2, httpDataRequest);
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode httpCode, String response) {
        super.onQueryError(dataLoader, httpCode, response);
        if (TAG_CHECK_STATUS.equals(dataLoader.getTag())) {
            // A refresh error only closes the progress dialog and keeps the status already on
            // screen.
            if (isRefresh && null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (!isRefresh) {
                // On the first load, retry shows the loading view again and repeats the initial
                // request, still as a non-refresh.
                loadingFailed(new View.OnClickListener() {
                    public void onClick(View v) {
                        loading();
                        refreshStatusRequest(false);
                    }
                });
            }
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData responseData) {
        super.onSuccessResult(tag, responseData);
        if (TAG_CHECK_STATUS.equals(tag)) {
            if (isRefresh && null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Data that is missing or of another type leaves bankcard unchanged. On a refresh the
            // previous card is then redrawn; on the first load it is still null and falls through
            // to the failure view.
            if (null != responseData.getData() && responseData.getData() instanceof BankCardInfo) {
                bankcard = (BankCardInfo) responseData.getData();
            }

            if (null != bankcard) {
                // The full layout is built only once. Later responses just redraw the status texts
                // and button on the existing views.
                if (!isRefresh) {
                    initView();
                } else {
                    updateStatus();
                }

            } else {
                if (!isRefresh) {
                    loadingFailed(new View.OnClickListener() {
                        public void onClick(View v) {
                            loading();
                            refreshStatusRequest(false);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isSucess) {
        super.onQueryComplete(dataLoader, isSucess);
    }

    /**
     * Sends two separate local broadcasts with different actions, so receivers registered for
     * either action are told to refresh.
     */
    private void sendRefreshBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        manager.sendBroadcast(intent);

        intent = new Intent("jyb.bankcrad.refresh");
        manager.sendBroadcast(intent);
    }

}
