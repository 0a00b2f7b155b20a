/*
 * Screen where a user sets a trade password for the first time or resets an existing one,
 * optionally re-entering name and ID number and an SMS code. onCreate fixes the mode flags in
 * initStatus, then shows only the matching input groups and hooks a shared TextWatcher that
 * enables submit only once every visible field is filled. Submitting checks the ID and the
 * password pair, hashes the password with SHA1 and posts it under the command chosen at start. The
 * result callbacks are routed by loader tag: success broadcasts refresh intents, reloads user info
 * and closes the screen. An SMS-code reply starts the code widget's countdown.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.model.req.ResetTradePwdReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易密码设置界面
 */
public class SettingTradePwd extends InputBaseActivity implements View.OnClickListener,
        ValidateCodeLayout.ValidateHolder {
    @InjectView(R.id.root_view) View mRootView;
    @InjectView(R.id.tradepwd_setting) ClearEditText mTradepwd;
    @InjectView(R.id.tradepwd_confirm) ClearEditText mTradepwdConfirm;
    @InjectView(R.id.btn_submit) Button mBtnSubmit;
    @InjectView(R.id.set_pwd_tips) TextView setPwdTips;
    @InjectView(R.id.input_id_layout) View inputLayout;
    @InjectView(R.id.cust_name) ClearEditText userNameEdit;
    @InjectView(R.id.identity_no) ClearEditText identityNoEdit;
    @InjectView(R.id.jybpwd_tips) TextView jybPwdTips;
    @InjectView(R.id.validate_code_layout) ValidateCodeLayout mValidateCodeLayout;
    @InjectView(R.id.input_validate_layout) View inputValidateCodeLayout;
    @InjectView(R.id.validate_code_tips) TextView validateCodeTips;

    /**
     * Boolean intent extra; a missing value is read as true, so only an explicit false skips the
     * identity step.
     */
    public static final String KEY_NEED_CHECKID = "need_check_id"; // 是否需要身份校验的标志位

    /**
     * Stored in actionType; TYPE_RESET is chosen whenever the application reports a password
     * already set, otherwise TYPE_SET.
     */
    public  static final int    TYPE_SET         = 1;            // 设置交易密码
    public  static final int    TYPE_RESET       = 2;            // 重置交易密码

    private String              strAccName;
    private String              strAccId;
    private String              mTel;
    // need check id when adding or reseting tradepwd
    private boolean             needCheckId;

    /**
     * Defaults to false and is only turned on by initStatus; it decides whether the code widget is
     * shown, watched, checked and sent with the request.
     */
    private boolean             needSmsCode;
    private int                 actionType;                      // type 表示当前是设置还是重置状态
    /**
     * Chosen once in initStatus; it is both the request command and, as text, the scene of the
     * SMS-code request.
     */
    private HttpTagDispatch.HttpTag mCmd;

    /**
     * These tag strings come back as cmd in the result callbacks and are how the callbacks tell
     * the loaders' replies apart.
     */
    private final String        TAG_SET_TRADE_PWD = "tag_set_trade_pwd";
    private CacheDataLoader setTradePwdLoader   = new CacheDataLoader(TAG_SET_TRADE_PWD, this);
    private final String        TAG_RESET_TRADE_PWD = "resetTradePwd";
    private CacheDataLoader resetTradePwdLoader   = new CacheDataLoader(TAG_RESET_TRADE_PWD, this);
    private final String        TAG_SMSCODE_LOADER      = "smscode";
    private CacheDataLoader smscodeLoader       = new CacheDataLoader(TAG_SMSCODE_LOADER, this);

    /**
     * Set only when a password request is sent; dismissed in both the success and error callbacks.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_tradepwd);

        // mErrorTips is looked up by hand before injection; onClick later clears it after a
        // passing password check.
        mErrorTips = (TextView) findViewById(R.id.setting_tradepwd_error_tips);
        ButterKnife.inject(this);
        // initStatus must come first: initView and initListener read needSmsCode, needCheckId and
        // actionType to decide what to show and watch.
        initStatus();
        initView();
        initListener();
    }

    private void initStatus() {
        // check if trade pwd is set
        if ("1".equals(Application.getInstance().getSetPwd())) {
            actionType = TYPE_RESET;
            needSmsCode = true;
        } else {
            actionType = TYPE_SET;
        }
        // 是否需要身份校验
        needCheckId = getIntent().getBooleanExtra(KEY_NEED_CHECKID, true);
        // Example: already verified, password already set, extra absent, so needCheckId stays
        // true, needSmsCode becomes true and mCmd is RESET_TRADE_PASSWORD.
        if (!needCheckId) {
            // 不需要身份校验时，不获取验证码
            needSmsCode = false;
        } else {
            // 已实名用户只有重置交易密码时才需要短信校验
            if ("1".equals(Application.getInstance().getVerified())) {
                // For a verified user on first-time set, needSmsCode is overwritten to false here.
                needSmsCode = actionType == TYPE_RESET;
            } else {
                // An unverified user never sees the ID fields but always needs an SMS code; on
                // first-time set this selects SET_TRADE_PASSWORD_NEW.
                needCheckId = false;
                needSmsCode = true;
            }
        }

        if (needSmsCode) {
            // The phone number is read from session data only when a code is needed; a missing
            // value becomes the text "null" through String.valueOf.
            mTel = String.valueOf(SessionData.get().getVal("phone"));
        }

        // A reset always uses RESET_TRADE_PASSWORD whether or not an SMS code is required; only
        // first-time set varies with needSmsCode.
        if (actionType == TYPE_RESET) {
            mCmd = HttpTagDispatch.HttpTag.RESET_TRADE_PASSWORD;
        } else {
            if(needSmsCode){
                mCmd = HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD_NEW;

            }else{
                mCmd = HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD;

            }
        }
    }

    private void initView() {
        Map<String, Serializable> map = new HashMap<>();
        // The extra tip is shown only when both trusteeship checks pass.
        if (TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.useXinWang()) {
            jybPwdTips.setVisibility(View.VISIBLE);
        } else {
            jybPwdTips.setVisibility(View.GONE);
        }
        setTitle(actionType == TYPE_RESET ? getString(R.string.title_pay_pwd)
              : getString(R.string.title_set_pay_pwd));

        // With an SMS code the widget gets its get-code layout and this screen as holder, so a tap
        // on its button calls getValidateCodeRequest.
        if (needSmsCode) {
            inputValidateCodeLayout.setVisibility(View.VISIBLE);
            mValidateCodeLayout.setContentView(R.layout.item_validate_code_get);
            mValidateCodeLayout.setHolder(this);
        } else {
            inputValidateCodeLayout.setVisibility(View.GONE);
        }
        if (needCheckId) {
            inputLayout.setVisibility(View.VISIBLE);

            // With no identity info available the map stays empty but is still stored below.
            ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
            if (info != null) {
                map.put("managed", info.getManaged());
                map.put("card_bind", info.getCard_bind());
                map.put("verified", info.getVerified());
            }
        } else {
            inputLayout.setVisibility(View.GONE);

            // Without the ID step, name and ID number come from the launching intent and are sent
            // unchanged; with it, onClick reads them from the edit fields instead.
            strAccName = getIntent().getStringExtra("cust_name");
            strAccId = getIntent().getStringExtra("identity_no");
            // Re-reads the raw extra because needCheckId can also be false for an unverified user;
            // only an explicit false extra adds the "from" entry.
            if (!getIntent().getBooleanExtra(KEY_NEED_CHECKID, true)) {
                map.put("from", "kh");
            }
        }

        // The map is attached to this screen's own intent under "key_page_params", so later reads
        // of getIntent() see it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_page_params", (Serializable) map);
        getIntent().putExtras(bundle);

        // Sets the starting state, so submit is disabled until the required fields hold text.
        mBtnSubmit.setEnabled(emptyValueCheck());
    }

    /**
     * One watcher instance is shared by every watched field, and every edit re-runs the full
     * emptiness check.
     */
    private void initListener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnSubmit.setEnabled(emptyValueCheck());
            }
        };
        mTradepwd.addTextChangedListener(textWatcher);
        mTradepwdConfirm.addTextChangedListener(textWatcher);
        // The watched fields match what emptyValueCheck reads, so hidden groups never block the
        // submit button.
        if (needCheckId) {
            identityNoEdit.addTextChangedListener(textWatcher);
            userNameEdit.addTextChangedListener(textWatcher);
        }
        // Shows the masked phone number in the "code to be sent" text before any code has been
        // requested.
        if (needSmsCode) {
            validateCodeTips.setText(String.format(getString(R.string.tips_validate_code_tobe_send),
                  SensetiveInfoUtils.getPhoneNum(mTel)));
            mValidateCodeLayout.addTextChangedListener(textWatcher);
        }

        mBtnSubmit.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }

    @Override
    protected boolean emptyValueCheck() {
        // Only emptiness is judged here; format and matching of the two passwords are left to
        // checkTradePass on submit.
        String strPass = mTradepwd.getText().toString().trim();
        String strConfirm = mTradepwdConfirm.getText().toString().trim();

        if (needCheckId) {
            String strName = userNameEdit.getText().toString().trim();
            String strIdentify = identityNoEdit.getText().toString().trim();
            // Inner spaces are stripped before the ID test, so input made only of spaces counts as
            // empty.
            if (TextUtils.isEmpty(strName) || strIdentify == null ||
                  TextUtils.isEmpty(strIdentify.replaceAll(" ", ""))) {
                return false;
            }
        }

        // Returns true only when both password fields and, if required, the SMS code are non-empty
        // after trimming.
        return !((needSmsCode && TextUtils.isEmpty(mValidateCodeLayout.getInput().trim())) ||
              TextUtils.isEmpty(strPass)
              || TextUtils
              .isEmpty(strConfirm));

    }

    /**
     * Always sent through setTradePwdLoader, so both set and reset replies come back under
     * TAG_SET_TRADE_PWD whatever mCmd is.
     */
    private void setTradePwdRequest() {
        ResetTradePwdReq req = new ResetTradePwdReq();
        req.setCmd(mCmd);
        req.setName(strAccName);
        req.setIdentity(strAccId);
        if (needSmsCode) {
            req.setSmscode(mValidateCodeLayout.getInput());
            req.setTel(mTel);
        }
        // Only the SHA1 result of the untrimmed password text is placed on the request.
        req.setPwd(SHA1.crypt(mTradepwd.getText().toString()));
        HttpDataRequest dataRequest =
              HttpReqFactory.getInstance().post(req, this);
        setTradePwdLoader.loadData(2, dataRequest);
        // The dialog is kept in progressDialog so that either result callback can dismiss it.
        progressDialog = showProgressDialog(true, false, null);
    }

    @Override
    protected void onSuccessResult(String cmd, BaseHttpResponseData mData) {
        super.onSuccessResult(cmd, mData);

        // The base handler runs first for every tag; only password replies close the screen.
        if (TAG_SET_TRADE_PWD.equals(cmd) || TAG_RESET_TRADE_PWD.equals(cmd)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // set tradepwd successfully
            mRootView.performClick();
            // The refresh broadcasts and the user-info reload are started before finish, so other
            // screens update after this one closes.
            sendRefreshBroadCast();
            UserInfoLoader userInfoLoader = new UserInfoLoader(this);
            userInfoLoader.getUserInfoRequest();
            finish();
            // Passing 0 for the entering animation leaves only the exit slide.
            SettingTradePwd.this.overridePendingTransition(0, R.anim.out_from_right);
        } else if (TAG_SMSCODE_LOADER.equals(cmd)) {
            // The tip switches from "to be sent" to "sent" only once the server confirms, and the
            // countdown starts then too.
            validateCodeTips.setText(String.format(getString(R.string.tips_validate_code_send),
                  SensetiveInfoUtils.getPhoneNum(mTel)));
            mValidateCodeLayout.startCountDown();
        }
    }

    @Override
    protected void onErrorTips(String cmd, String code, String message) {
        if (TAG_SET_TRADE_PWD.equals(cmd) || TAG_RESET_TRADE_PWD.equals(cmd)) {
            // For password replies this code shows the validate-code-not-correct toast and returns
            // without the base error handling; every other code and tag goes to the base handler.
            if ("10000102".equals(code)) {
                showCustomToast(getResources().getString(R.string.validate_code_not_correct));
                return;
            } else {
                super.onErrorTips(cmd, code, message);
            }
        } else {
            super.onErrorTips(cmd, code, message);
        }
    }

    @Override
    protected void onErrorResult(String cmd, BaseHttpResponseData mData) {
        // The dialog is dismissed on any error, including SMS-code errors, where it is not showing
        // and the call is harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onErrorResult(cmd, mData);

        // The literal matches TAG_SMSCODE_LOADER; a failed code request resets the widget and
        // restores the "to be sent" tip.
        if ("smscode".equals(cmd)) {
            mValidateCodeLayout.requestFailed();
            validateCodeTips.setText(String.format(getString(R.string.tips_validate_code_tobe_send),
                  SensetiveInfoUtils.getPhoneNum(mTel)));
        }
    }

    private void sendRefreshBroadCast() {
        //发送广播，通知用户信息界面刷新
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Local broadcasts reach only receivers in this app; the extra value 2 is passed as given.
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        intent.putExtra("refresh_mark", 2);
        localBroadcastManager.sendBroadcast(intent);
        // 通知余额页面刷新
        localBroadcastManager.sendBroadcast(new Intent(Balance.ACTION_REFRESH_BALANCE_DATA));
        localBroadcastManager.sendBroadcast(new Intent("com.welvetor.torrevia.PayMethodChooser.refresh"));
        localBroadcastManager.sendBroadcast(new Intent("jyb.bankcrad.refresh"));
    }

    @Override
    public void onClick(View v) {
        // Submit and root-view clicks also record a tracking label through the view tag.
        switch (v.getId()) {
            case R.id.btn_submit:
                if (needCheckId) {
                    strAccName = userNameEdit.getText().toString().trim();
                    // Inner spaces are stripped so that the ID sent matches the one
                    // emptyValueCheck accepted.
                    strAccId = identityNoEdit.getText().toString().trim().replaceAll(" ", "");
                    // With the ID step, the request is sent only if both the ID check and the
                    // password check pass.
                    if (!checkIDNo(identityNoEdit, true)) {
                        return;
                    }
                }
                // The tracking tag and the request are set only after the two password fields pass
                // checkTradePass.
                if (checkTradePass(mTradepwd, mTradepwdConfirm, true)) {
                    mErrorTips.setText("");
                    v.setTag(R.id.track_event_tag, getString(R.string.trade_password_submit));
                    setTradePwdRequest();
                }
                break;
            // onSuccessResult calls performClick on the root view, so this branch tags the success
            // event as well as real taps.
            case R.id.root_view:
                v.setTag(R.id.track_event_tag, getString(R.string.trade_password_success));
                break;
        }
    }

    @Override
    public void getValidateCodeRequest(View view) {
        // Called by the code widget through ValidateHolder; the reply is routed by
        // TAG_SMSCODE_LOADER to start the countdown or reset the widget.
        VerifyCodeReq req = new VerifyCodeReq();
        req.setCmd(HttpTagDispatch.HttpTag.SMSCODE);
        req.setTel(mTel);
        // The scene is the text form of mCmd, so a reset and a first-time set ask for codes under
        // different scenes.
        req.setScene(String.valueOf(mCmd));
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(req, this);

        smscodeLoader.loadData(2, dataRequest);
    }
}
