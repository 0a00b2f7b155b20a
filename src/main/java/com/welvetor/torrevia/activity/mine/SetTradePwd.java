/*
 * Takes a six-digit trade password entered twice and either hands it straight back to the caller
 * or submits it, depending on the "justInput" intent extra read in initView. When justInput is
 * true, the trimmed plaintext is returned in result extra "pwd" and no request is made. Otherwise
 * a SET_TRADE_PASSWORD request is sent through a CacheDataLoader tagged "resetTradePwd". That
 * request carries the SHA1.crypt hash plus the "cust_name" and "identity_no" extras of the
 * launching intent. Success arrives through onSuccessResult, which dismisses the progress dialog
 * and finishes with RESULT_OK after the confirmation dialog closes. onQueryError dismisses the
 * dialog on failure.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.SetTradePwdReqObj;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.SHA1;

public class SetTradePwd extends BaseActivity {
    private Button submitButton;
    private ClearEditText et_pay_pwd, et_confirm_pay_pwd;
    private Dialog mDialog;
    /**
     * Mode switch taken from the launching intent: true returns the password to the caller, false
     * submits it to the server.
     */
    private boolean justInput;


    private final String TAG_RESET_TRADE_PWD = "resetTradePwd";

    private CacheDataLoader resetTradePwdLoader;

    public SetTradePwd() {
        super();
        // Created in the constructor so it exists before onCreate; this activity is passed to it.
        resetTradePwdLoader = new CacheDataLoader(TAG_RESET_TRADE_PWD, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_set_pay_pwd);
        submitButton = (Button) findViewById(R.id.btn_realname_auth);
        et_pay_pwd = (ClearEditText) findViewById(R.id.pay_pwd);
        et_confirm_pay_pwd = (ClearEditText) findViewById(R.id.confirm_pay_pwd);

        submitButton.setTextColor(getResources().getColor(R.color.white));
        // Defaults to false, so an intent without the extra gets the submit mode.
        justInput = getIntent().getBooleanExtra("justInput",false);
    }

    private void initListener() {
        // Re-checks both fields after every edit so the button is enabled only while both are
        // non-blank.
        TextWatcher emptyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (emptyValueCheck()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        et_pay_pwd.addTextChangedListener(emptyWatcher);
        et_confirm_pay_pwd.addTextChangedListener(emptyWatcher);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查重置交易密码
                if (checkPass(true)) {
                    // Return-only mode: the password goes back as plaintext and no progress dialog
                    // or request is involved.
                    if(justInput){
                        Intent intent = new Intent();
                        intent.putExtra("pwd",et_pay_pwd.getText().toString().trim());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.out_from_right);
                    }else{
                        // The dialog is shown before the request is built, so it is already up
                        // when loading starts.
                        mDialog = showProgressDialog(true, false, null);
                        setTradePwdReq();
                    }
                }
            }
        });
    }

    private void setTradePwdReq() {
        SetTradePwdReqObj setTradePwdReqObj = new SetTradePwdReqObj();
        setTradePwdReqObj.setCmd(HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD);
        String pwd = et_pay_pwd.getText().toString().trim();
        setTradePwdReqObj.setPwd(SHA1.crypt(pwd));
        // Name and identity come from the launching intent; if an extra is absent, getStringExtra
        // yields null and that null is passed to the setter.
        setTradePwdReqObj.setName(getIntent().getStringExtra("cust_name"));
        setTradePwdReqObj.setIdentity(getIntent().getStringExtra("identity_no"));
        HttpDataRequest httpDataRequest = HttpReqFactory
                .getInstance()
                .post(setTradePwdReqObj,
                        SetTradePwd.this);
        resetTradePwdLoader.loadData(
                2, httpDataRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(justInput){
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
            overridePendingTransition(0,R.anim.out_from_right);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onErrorTips(String code, String msg, String msgDetail) {
        super.onErrorTips(code, msg, msgDetail);
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean from_cache) {
        super.onQueryComplete(loader, from_cache);
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (TAG_RESET_TRADE_PWD.equals(tag)) {

            if (mDialog != null) {
                mDialog.dismiss();
            }

            showOkCustomDialog(getResources().getString(R.string.title_set_pay_pwd)+getResources().getString(R.string.common_success), new DialogBuilder.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(0, R.anim.out_from_right);
                }
            });
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
        super.onQueryError(loader, code, msg);
        if (TAG_RESET_TRADE_PWD.equals(loader.getTag()) && null != mDialog) {
            mDialog.dismiss();
        }
    }


    /**
     * Returns true only when both fields contain something other than whitespace; a field holding
     * only spaces keeps the button disabled.
     */
    public boolean emptyValueCheck() {
        boolean nextAble = false;
        String pay_pwd = et_pay_pwd.getText().toString();
        if (pay_pwd != null
                && !TextUtils.isEmpty(pay_pwd.trim())) {

            String confirm_pay_pwd = et_confirm_pay_pwd.getText()
                    .toString();
            if (confirm_pay_pwd != null
                    && !TextUtils.isEmpty(confirm_pay_pwd.trim())) {

                nextAble = true;
            }
        }
        return nextAble;
    }

    /**
     * Empty input returns false with no dialog. The password must be exactly six digits ("123456"
     * passes, "12345" fails), and the confirmation must then equal it character for character.
     */
    private boolean checkPass(boolean isPopTip) {
        String pass = et_pay_pwd.getText().toString();
        String confirmPass = et_confirm_pay_pwd.getText().toString();
        if (TextUtils.isEmpty(pass)
                || TextUtils.isEmpty(confirmPass)) {
            return false;
        }
        if (!pass.matches("\\d{6}")) {
            if (isPopTip) {
                showOkCustomDialog(getResources().getString(
                        R.string.trade_pass_limit));
            }
            return false;
        }

        if (!confirmPass.equals(pass)) {
            if (isPopTip) {
                showOkCustomDialog(getResources().getString(
                        R.string.reg_pass_not_same));
            }
            return false;
        }

        return true;
    }
}
