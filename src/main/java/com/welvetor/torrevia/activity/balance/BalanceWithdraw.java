/*
 * Lets the user withdraw account balance to a bank card. On start it takes balance data from the
 * launching intent, or requests it from the server. It then requests the bank card list, and only
 * when that list arrives does it build the screen and ask for an ad banner. Every network reply
 * comes back through onSuccessResult and is routed by loader tag. A submitted amount is checked
 * locally and confirmed in ConfirmWithdraw. It is then sent either as a withdraw request with the
 * returned pay token or through the trusteeship flow. Success broadcasts a BalanceRefreshEvent and
 * closes the screen with RESULT_OK.
 */
package com.welvetor.torrevia.activity.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.MyBalanceData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.entity.req.WithdrawReq;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.PayMethodView;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Amounts held here are in fen: mBalance and mAmount are shown through fen2yuan and are filled
 * from yuan input multiplied by 100.
 */
public class BalanceWithdraw extends BaseActivity {
    /**
     * Each CacheDataLoader below is built with one of these tags, and onSuccessResult compares the
     * reply tag against them to decide which step comes next.
     */
    private static final String TAG_MY_BALANCE = "tag_get_balance";
    private final String TAG_BANK_CARD_LIST = "bank_card_list";

    public static final String AD_DATALOADER = "ad_dataloader";
    @InjectView(R.id.pay_method)
    PayMethodView mViewPayMethod;
    @InjectView(R.id.et_amount)
    EditText mEditAmount;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.tv_amount_tips)
    TextView mTextAmountTips;
    @InjectView(R.id.tv_withdraw_all)
    TextView mTextWithdrawAll;
    @InjectView(R.id.tv_desc)
    TextView mTextDesc;
    @InjectView(R.id.tv_desc_help)
    ImageView mTextDescHelp;
    @InjectView(R.id.tv_fee)
    TextView mTextFee;
    @InjectView(R.id.tv_fees_tips)
    TextView mTextFeesTips;
    @InjectView(R.id.adimg)
    ImageView mAdImg;
    @InjectView(R.id.view_agree)
    View mViewAgree;
    private Dialog progressDialog = null;
    /**
     * Account id of the first bank card in the list. It stays null when the list is empty, which
     * makes withdrawAmountCheck reject the submission.
     */
    private String mAccId;
    private String mBalance;
    /**
     * Requested amount in fen. The text watcher updates it on every edit, and the submit click
     * sets it again from the field just before validation.
     */
    private Double mAmount;
    private double maxWithdrawAmount = 100000000;
    public static final int REQUEST_CODE_CONFIRMWITHDRAW = 200;
    public static final int REQUEST_CODE_XW_WITHDRAW = 201;
    public static final String EXTRAS_BALANCE_DATA = "balance_data";

    private BankCardListWrapper mBankCardWrapper;
    private MyBalanceData mMyBalanceData;
    private ImgRes mWithdrawAdImg;

    private static final String TAG_WITHDRAW_LOADER = "withdraw";
    /**
     * The loaders are created at field initialisation with this activity as the callback target,
     * so their results arrive in onSuccessResult and onErrorResult.
     */
    private CacheDataLoader withdrawLoader = new CacheDataLoader(TAG_WITHDRAW_LOADER, this);

    private CacheDataLoader myBalanceLoader = new CacheDataLoader(TAG_MY_BALANCE, this);
    private CacheDataLoader bankCardListLoader = new CacheDataLoader(TAG_BANK_CARD_LIST, this);
    private CacheDataLoader adLoader = new CacheDataLoader(AD_DATALOADER, this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Balance data passed in by the caller saves one round trip. Without it the balance
        // request runs first and its reply triggers the bank card request.
        mMyBalanceData = (MyBalanceData) getIntent().getSerializableExtra(EXTRAS_BALANCE_DATA);
        // No layout is set yet; setContentView only happens in initView once the bank card list
        // has arrived.
        initLoadingView();
        if (mMyBalanceData != null) {
            getBankListRequest();
        } else {
            getBalanceRequest();
        }
    }

    /**
     * Must run only after both mMyBalanceData and mBankCardWrapper are set, because it reads both
     * without null checks.
     */
    private void initView() {
        setContentView(R.layout.activity_balance_withdraw);

        ButterKnife.inject(this);
        // Caps the typed amount at 10 characters, decimal point included.
        mEditAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mViewAgree.setVisibility(View.GONE);

        // Submit stays disabled until the text watcher sees an amount above zero.
        mBtnSubmit.setEnabled(false);

        mBalance = mMyBalanceData.getWithdraw_amount();

        String str_balance = StringUtil.fen2yuan(mBalance);
        String str_fee_tips = mBankCardWrapper.getFee_tips();
        mTextAmountTips.setText(getText(R.string.change_withdraw_amount));
        mTextWithdrawAll.setVisibility(View.VISIBLE);
        mEditAmount.setHint(R.string.enter_withdraw_cash);
        mTextDesc.setText(getString(R.string.withdraw_balance_tips, str_balance));
        mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元");
        mTextFeesTips.setText(Html.fromHtml(str_fee_tips));

        List<BankCardInfo> list = mBankCardWrapper.getBank_cards();
        // With no bank cards the method returns here. The help click handler and initListener are
        // then never attached, so the amount watcher is absent and submit stays disabled.
        if (list == null || list.size() == 0) {
            return;
        }

        BankCardInfo bankCardInfo = list.get(0);
        mViewPayMethod.initWithdrawBankCard(bankCardInfo);

        mAccId = bankCardInfo.getAcc_id();


        mTextDescHelp.setVisibility(View.GONE);
        mTextDescHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOkCustomDialog(getString(R.string.withdrawable_balance_msg), getString(R.string
                        .withdrawable_balance_title), getString(R.string.i_knew_it));
            }
        });
        initListener();
    }

    private void initListener() {
        mEditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // amount is the yuan value used to enable submit and pick the fee text. mAmount is
                // the same input in fen and is compared against the balance.
                String amountStr = s.toString().trim();
                float amount = StringUtil.parseFloat(amountStr);
                mAmount = StringUtil.parseDouble(StringUtil.yuan2fen(amountStr));

                // A larger font is used once there is input, and a smaller one when the field is
                // empty and shows the hint.
                if (s.length() > 0) {
                    mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f35));
                } else {
                    mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f16_8));
                }

                // The minimum withdraw amount comes in fen and is turned into yuan so it can be
                // compared with the typed yuan value.
                String max_free_amount = StringUtil.fen2yuan(mBankCardWrapper.getMin_withdraw_amount());

                String freeFee = mBankCardWrapper.getNon_fee();
                String needfee = mBankCardWrapper.getFee();

                float min_fee_amount = StringUtil.parseFloat(max_free_amount);

                mBtnSubmit.setEnabled(amount > 0);

                if (TextUtils.isEmpty(amountStr)) {
                    mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元");
                } else {
                    // At or above the threshold the non-fee text is shown, below it the fee text.
                    // Either branch shows 0元 when getNon_fee() is null.
                    if (amount >= min_fee_amount) {
                        if (freeFee != null) {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + freeFee);
                        } else {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元");
                        }
                    } else {
                        if (freeFee != null) {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + needfee);
                        } else {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元");
                        }
                    }

                    double balance = StringUtil.parseDouble(mBalance);

                    // Input above the balance is replaced by the full balance in yuan. setText
                    // fires this watcher again with the capped value, and the cursor is then moved
                    // to the end.
                    if (mAmount > balance) {
                        mEditAmount.setText(StringUtil
                                .fen2yuan(balance + ""));
                        mEditAmount.setSelection(mEditAmount.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || editable.length() == 0) {
                    return;
                }
                String text = editable.toString().trim();
                // Keeps at most two digits after the point. For "3.14159" the point is at 1, so
                // index is 4 and characters 4 to 7 are deleted, leaving "3.14". The deletion
                // re-enters the watcher, whose second pass finds length equal to index and stops.
                if (text.contains(".")) {
                    int index = text.indexOf(".") + 3;
                    int length = text.length();
                    if (length > index) {
                        editable.delete(index, length);
                    }
                }
            }
        });

        mBtnSubmit.setOnClickListener(mOnClickListener);
        mTextWithdrawAll.setOnClickListener(mOnClickListener);
        mAdImg.setOnClickListener(mOnClickListener);
    }

    private void initADBanner(ImgRes imgRes) {
        if (imgRes != null) {
            // Kept so the banner click handler can read the target URL later.
            mWithdrawAdImg = imgRes;
            String picUrl = mWithdrawAdImg.getPic();
            Glide.with(this).load(picUrl).into(mAdImg);
        }
    }

    private void getBalanceRequest() {

        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);

        HttpDataRequest request = HttpReqFactory.getInstance().post(obj,this);
        myBalanceLoader.loadData(2, request);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData resp) {
        super.onSuccessResult(tag, resp);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (TAG_MY_BALANCE.equals(tag)) {
            // Any other payload shows the failure view. Its retry shows loading again and repeats
            // the balance request.
            if (resp.getData() instanceof MyBalanceData) {
                mMyBalanceData = (MyBalanceData) resp.getData();
                getBankListRequest();
            } else {
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading();
                        getBalanceRequest();
                    }
                });
            }
        } else if (AD_DATALOADER.equals(tag)) {
            ArrayList<ImgRes> imgList = null;
            if (resp.getData() instanceof ArrayList) {
                // Only the first image in the list is used for the banner.
                imgList = (ArrayList<ImgRes>) resp.getData();
            }
            if (imgList != null && imgList.size() > 0) {
                initADBanner(imgList.get(0));
            }
        } else if (TAG_BANK_CARD_LIST.equals(tag)) {
            if (resp != null && resp.getData() instanceof BankCardListWrapper) {
                mBankCardWrapper = (BankCardListWrapper) resp.getData();
                // The screen is built first and then the ad is requested, so the banner reply
                // always finds mAdImg already injected.
                initView();
                initAdLoader();
            }
        } else if (TAG_WITHDRAW_LOADER.equals(tag)) {
            onSubmitSuccess(getString(R.string.withdraw_success));
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData response) {
        super.onErrorResult(tag, response);
        // Dismisses the progress dialog opened by sendWithdrawRequest, so a failed request does
        // not leave the screen blocked.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks run in order and the first failure shows its own dialog. An amount at or below the
     * fee is rejected first, then an amount over the balance, then a missing card. For example,
     * with fee_amount 200 fen, a 150 fen request stops at the first check.
     */
    private boolean withdrawAmountCheck() {
        double balance = StringUtil.parseDouble(mBalance);
        long fee_amount = StringUtil.parseLong(mBankCardWrapper.getFee_amount());

        if (mAmount <= fee_amount) {
            showOkCustomDialog(getString(R.string.less_than_fee));
            return false;
        } else if (mAmount > balance) {
            showOkCustomDialog(getString(R.string.beyond_withdraw_cash));
            return false;
        } else if (TextUtils.isEmpty(mAccId)) {
            showOkCustomDialog(getString(R.string.select_bank_card_please));
            return false;
        } else {
            double min_withdraw_amount = StringUtil.parseDouble(mBankCardWrapper.getMin_withdraw_amount());
            // Below the minimum, when a fee applies, the user is asked to accept the fee. OK opens
            // the confirmation directly, and false is returned so the caller does not open it a
            // second time.
            if (mAmount < min_withdraw_amount && BankCardListWrapper.NEED_FEE.equals(mBankCardWrapper.getNeed_fee())) {
                showYesNoCustomDialog(getString(R.string.withdraw_dialog_text, StringUtil.fen2yuan(mBankCardWrapper.getMin_withdraw_amount()), mBankCardWrapper.getFee()),
                        getString(R.string.cancel), null, getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goConfirmWithdraw();
                            }
                        });
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到新界面
     */
    public void goConfirmWithdraw() {
        Intent intent = new Intent(BalanceWithdraw.this, ConfirmWithdraw.class);
        // The amount is passed in fen with no decimal part. The result comes back in
        // onActivityResult under REQUEST_CODE_CONFIRMWITHDRAW.
        intent.putExtra("withdraw_cash", StringUtil.double2StringNoDecimal(mAmount.doubleValue()));
        intent.putExtra("operate", 1);
        startActivityForResult(intent, REQUEST_CODE_CONFIRMWITHDRAW);
    }

    private void onSubmitFailed(String errormsg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // An empty or null message falls back to the generic withdraw failure text.
        if (TextUtils.isEmpty(errormsg)) {
            errormsg = getString(R.string.withdraw_fail_common);
        }
        showOkCustomDialog(errormsg);
    }

    private void onSubmitSuccess(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Other screens that listen for BalanceRefreshEvent on the default EventBus can reload the
        // balance.
        EventBus.getDefault().post(new BalanceRefreshEvent());

        showOkCustomDialog(msg, new DialogBuilder.OnDismissListener() {
            @Override
            public void onDismiss() {
                // RESULT_OK is set and the screen closed only after the user dismisses the success
                // dialog.
                BalanceWithdraw.this.setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After confirmation the amount goes to the trusteeship withdraw flow when it is active.
        // Otherwise the pay token returned by ConfirmWithdraw is sent to the server.
        if (REQUEST_CODE_CONFIRMWITHDRAW == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    if (TrusteeshipUtil.isInTrusteeship()) {
                        TrusteeshipUtil.withdraw(BalanceWithdraw.this, REQUEST_CODE_XW_WITHDRAW,
                                StringUtil.double2StringNoDecimal(mAmount.doubleValue()), mAccId);
                    } else {
                        String payToken = data.getStringExtra("pay_token");
                        sendWithdrawRequest(payToken);
                    }
                }
            }
        } else if (REQUEST_CODE_XW_WITHDRAW == requestCode) {
            if (RESULT_OK == resultCode) {
                onSubmitSuccess(getString(R.string.withdraw_success));
            } else if (2 == resultCode) {
                onSubmitFailed(data != null ? data.getStringExtra("errmsg") : "");
            }
        }
    }

    private void sendWithdrawRequest(String payToken) {
        // The dialog is kept in progressDialog so the success, error and submit-failure paths can
        // dismiss it.
        progressDialog = showProgressDialog(false, false, null);
        WithdrawReq req = new WithdrawReq();
        req.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_APPLY);
        req.setAcc_id(mAccId);
        req.setPay_token(payToken);
        req.setAmount(StringUtil.double2StringNoDecimal(mAmount));
        HttpDataRequest request = HttpReqFactory.getInstance().post(req,this);
        withdrawLoader.loadData(2, request);
    }

    private void getBankListRequest() {
        MyBankcardReq req = new MyBankcardReq();
        req.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);
        req.setType("1");
        HttpDataRequest request = HttpReqFactory.getInstance().post(req,this);
        bankCardListLoader.loadData(2, request);
    }

    private void initAdLoader() {
        LastestActReq req = new LastestActReq();
        req.setAct_type("9");
        req.setPlatform("android");
        req.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req,this);
        adLoader.loadData(2, request);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    // Fast repeated taps are dropped so one tap cannot start two withdrawals.
                    if (ButtonClickControl.isFastDoubleClick()) {
                        return;
                    }
                    hideInputMethod();
                    // Yuan input is multiplied by 100 into fen, so "12.34" gives 1234.
                    mAmount = StringUtil.mul(Double.parseDouble(mEditAmount.getText().toString()), 100);
                    // In the trusteeship flow with useXinWang, withdrawAmountCheck and
                    // ConfirmWithdraw are skipped. The result returns under
                    // REQUEST_CODE_XW_WITHDRAW.
                    if (TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.useXinWang()) {
                        TrusteeshipUtil.withdraw(BalanceWithdraw.this, REQUEST_CODE_XW_WITHDRAW,
                                StringUtil.double2StringNoDecimal(mAmount.doubleValue()), mAccId);
                        return;
                    }

                    if (withdrawAmountCheck()) {
                        goConfirmWithdraw();
                    }
                    break;
                case R.id.tv_withdraw_all:
                    // Fills in the whole balance in yuan, which fires the text watcher and updates
                    // the fee text.
                    mEditAmount.setText(StringUtil.fen2yuan(mBalance));
                    mEditAmount.setSelection(mEditAmount.getText().length());
                    break;

                case R.id.adimg :
                    if (ButtonClickControl.isFastDoubleClick()) {
                        return;
                    }
                    // Taps do nothing until an ad with a non-empty URL has been loaded.
                    if (mWithdrawAdImg == null || TextUtils.isEmpty(mWithdrawAdImg.getUrl())) {
                        return;
                    }
                    MTA.trackEvent("outcome.ad", "事件名称", "广告");

                    AppFunctionDispatch dispatch = new AppFunctionDispatch(BalanceWithdraw.this);
                    dispatch.gotoUrl(mWithdrawAdImg.getUrl(), null);
                    break;
            }
        }
    };
}
