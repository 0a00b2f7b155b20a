/*
 * Lets the logged-in user change the login password using an SMS code sent to the phone number
 * stored in the session. The code button posts a VerifyCodeReq through an SmsCodeDataLoader and
 * disables itself. A success for tag_smscode_loader starts the TimeCount on that button, while an
 * error or cancellation re-enables it. The submit button is enabled only while code, password and
 * confirmation are all non-empty. On click it validates the password, posts a ModifyPwdPojo with
 * the SHA1 of the password through a CacheDataLoader tagged modifyPwd, and shows a progress
 * dialog. The BaseActivity callbacks close that dialog, report the outcome, and finish the screen
 * after success.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.TimeCount;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.SmsCodeDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.ModifyPwdPojo;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import java.util.HashMap;

public class SettingModifyPwd extends BaseActivity {

    private HashMap checkMap = new HashMap<Integer, Boolean>();

    private Button mModifyPassBtn = null;

    private TextView mPhoneNo = null;
    private ClearEditText mPassword = null;
    /**
     * This is the obtain_validate_code button that TimeCount drives, not an input; the code input
     * is mValidate_code.
     */
    private Button mValidateCode = null;
    private ClearEditText mCodeEdit = null;
    private ClearEditText mConfirm_password = null;
    private ClearEditText mValidate_code = null;
    private Button mObtain_validate_code = null;
    /**
     * Receives focus on submit so none of the inputs keeps it.
     */
    private EditText et_focus = null;

    /**
     * Built in onCreate with 60000 and 1000 ms on mValidateCode. It is started only when an SMS
     * request succeeds, and cancelled when the server reports the code as wrong.
     */
    private TimeCount time;

    /**
     * Null until the first submit; each modifyPwd callback dismisses it.
     */
    private Dialog mProgressDialog = null;

    private final String TAG_MODIFY_PWD = "modifyPwd";
    /**
     * Created anew on each submit; callbacks recognise its results by the modifyPwd tag.
     */
    private CacheDataLoader registLoader;
    /**
     * Also recreated per code request; its results are matched in the callbacks against the
     * literal tag tag_smscode_loader.
     */
    private SmsCodeDataLoader smsloader;

    private String smsCode = "";
    /**
     * Read from the session in initView and used both as the SMS target and as the account in the
     * password change request.
     */
    private String phoneNo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_pwd);

        initView();
        initListener();
        // Created after initView so that mValidateCode is already bound when TimeCount receives
        // it.
        time = new TimeCount(60000L, 1000L, mValidateCode);

    }

    public void initView() {
        // On API levels below 8, the two bordered rows get the normal_border_deep background
        // instead of the layout's own.
        if (Build.VERSION.SDK_INT < 8) {
            findViewById(R.id.ll_border1).setBackgroundResource(R.drawable.normal_border_deep);
            findViewById(R.id.ll_border2).setBackgroundResource(R.drawable.normal_border_deep);
        }

        mModifyPassBtn = (Button) findViewById(R.id.modify_loginpwd_btn);

        mPhoneNo = (TextView) findViewById(R.id.phone_no);

        mPassword = (ClearEditText) findViewById(R.id.password);
        mConfirm_password = (ClearEditText) findViewById(R.id.confirm_password);
        mValidate_code = (ClearEditText) findViewById(R.id.validate_code);

        mValidateCode = (Button) findViewById(R.id.obtain_validate_code);

        et_focus = (EditText) findViewById(R.id.et_focus);

        // The on-screen text comes from SensetiveInfoUtils.getPhoneNum, while the unaltered value
        // stays in phoneNo for the requests.
        phoneNo = (String) SessionData.get().getVal("phone");
        mPhoneNo.setText(SensetiveInfoUtils.getPhoneNum(phoneNo));

        mModifyPassBtn.setTextColor(getResources().getColor(R.color.font_color_white));
        mValidateCode.setTextColor(getResources().getColor(R.color.font_color_white));
    }

    public void initListener() {
        mModifyPassBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focus moves before validation, so the inputs lose focus even when checkPass
                // fails.
                et_focus.requestFocus();
                // Only the password rules are checked here; the SMS code is sent as typed.
                if (checkPass(true)) {
                    ModifyPwdPojo pojo = new ModifyPwdPojo();
                    pojo.setCmd(HttpTagDispatch.HttpTag.CHANGE_PWD);
                    pojo.setTel(phoneNo);
                    pojo.setSmscode(mValidate_code.getText().toString());
                    // The request carries the SHA1 result of the password, never the typed text.
                    pojo.setPwd(SHA1.crypt(mPassword.getText().toString()));

                    HttpDataRequest request = HttpReqFactory.getInstance().post(pojo, SettingModifyPwd.this);
                    // Each tap that passes checkPass sends a new request and replaces
                    // mProgressDialog.
                    registLoader = new CacheDataLoader(TAG_MODIFY_PWD, SettingModifyPwd.this);
                    registLoader.loadData(2, request);
                    mProgressDialog = showProgressDialog(false, true, null);
                }
            }
        });

        mValidateCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addSmsReceiver();
                VerifyCodeReq req = new VerifyCodeReq();
                req.setCmd(HttpTagDispatch.HttpTag.SMSCODE);
                req.setTel(phoneNo);
                req.setScene("106");

                HttpDataRequest request = HttpReqFactory.getInstance().post(req, SettingModifyPwd.this);
                smsloader = new SmsCodeDataLoader(SettingModifyPwd.this);
                smsloader.loadData(2, request);
                // Stays disabled until a tag_smscode_loader callback either starts the countdown
                // on success or re-enables the button on error or cancellation.
                mValidateCode.setEnabled(false);
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-emptiness is checked here; the length, character and match rules are
                // applied by checkPass on click.
                if (emptyValueCheck()) {
                    mModifyPassBtn.setEnabled(true);
                } else {
                    mModifyPassBtn.setEnabled(false);
                }
            }
        };

        mValidate_code.addTextChangedListener(watcher);
        mPassword.addTextChangedListener(watcher);
        mConfirm_password.addTextChangedListener(watcher);
    }

    @Override
    public void onVCodeReceived(String code) {
        if (TextUtils.isEmpty(mValidate_code.getText().toString()))
            mValidate_code.setText(code);
    }

    /**
     * The password must be letters and digits only, at least 6 characters long, and equal to the
     * confirmation. "abc12!" fails the pattern, "abc12" fails the length, and "abc123" with
     * confirmation "abc124" fails the match. Each failure shows a dialog only when showCheckResult
     * is true.
     */
    private boolean checkPass(boolean showCheckResult) {
        // check pass
        String pass = mPassword.getText().toString();
        String pass2 = mConfirm_password.getText().toString();
        // A pattern failure and a short password both show the same reg_pass_limit text.
        if (pass.matches("[\\da-zA-Z]+")) {
            if (pass.length() < 6) {
                if (showCheckResult) {
                    showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
                }
            } else if (!pass.equals(pass2)) {
                if (showCheckResult) {
                    showOkCustomDialog(getResources().getString(R.string.reg_pass_not_same));
                }
            } else {
                return true;
            }
        } else {
            if (showCheckResult) {
                showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
            }
        }

        return false;
    }

    private boolean checkValidateCode(boolean showCheckResult) {
        // check validate code
        String valueStr = mValidate_code.getText().toString();
        if (TextUtils.isEmpty(valueStr.trim())) {
            return false;
        } else {
            if (valueStr.equals(smsCode) == false) {
                if (showCheckResult) {
                    showOkCustomDialog(getResources().getString(R.string.validate_code_not_correct));
                }
                return false;
            }
        }

        return true;
    }

    /**
     * True only when code, password and confirmation are all non-empty; nothing is trimmed, so
     * spaces count as content.
     */
    private boolean emptyValueCheck() {

        if (TextUtils.isEmpty(mValidate_code.getText().toString())) {
            return false;
        } else {
            if (TextUtils.isEmpty(mPassword.getText().toString())) {
                return false;
            }

            if (TextUtils.isEmpty(mConfirm_password.getText().toString())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isFromCache) {
        super.onQueryComplete(dataLoader, isFromCache);
    }

    @Override
    protected void onErrorTips(final String message, final String type, String extra) {

    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        if (tag.equals(TAG_MODIFY_PWD)) {
            // Every modifyPwd outcome dismisses the progress dialog itself, because
            // onQueryComplete here adds nothing to the base class.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // For this response code, the validate_code_not_correct dialog is shown. On dismiss,
            // the code field is cleared, the countdown is cancelled, and onFinish is called
            // directly so TimeCount's finishing behaviour is applied to the button at once.
            if ("10000102".equals(data.getCode())) {
                showOkCustomDialog(getResources().getString(R.string.validate_code_not_correct), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mValidate_code.setText("");
                        time.cancel();
                        time.onFinish();
                    }
                });
            } else if (!TextUtils.isEmpty(data.getMsg())) {
                // A non-empty server message is shown as received; otherwise a generic
                // service-error toast is shown instead of a dialog.
                showOkCustomDialog(data.getMsg());
            } else {
                showToast(getResources().getString(R.string.string_http_service_error));
            }
        } else if (tag.equals("tag_smscode_loader")) {
            // No countdown was started for a failed code request, so the button is re-enabled
            // directly.
            mValidateCode.setEnabled(true);
            if (!TextUtils.isEmpty(data.getMsg()))
                showOkCustomDialog(data.getMsg());
            else
                showToast(getResources().getString(R.string.get_validate_code_fail));
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (tag.equals(TAG_MODIFY_PWD)) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The screen finishes, with the out_from_right exit animation, only after this success
            // dialog is dismissed.
            showOkCustomDialog("修改成功", new DialogBuilder.OnDismissListener() {

                @Override
                public void onDismiss() {
                    finish();
                    overridePendingTransition(0, R.anim.out_from_right);
                }

            });
        } else if (tag.equals("tag_smscode_loader")) {
            // The countdown starts only once the SMS request has succeeded, not when the button is
            // tapped.
            time.start();
        }
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode httpCode, String msg) {
        super.onQueryError(dataLoader, httpCode, msg);
        // The loader's own tag is compared here, because this callback receives the loader rather
        // than a tag string.
        if (dataLoader.getTag().equals(TAG_MODIFY_PWD)) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            showToast(getResources().getString(R.string.string_http_service_error));
        } else if (dataLoader.getTag().equals("tag_smscode_loader")) {
            mValidateCode.setEnabled(true);
            showToast(getResources().getString(R.string.string_http_service_error));
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {
        // Cancellation undoes the pending UI state of either request: the progress dialog closes,
        // or the code button becomes usable again.
        if (dataLoader.getTag().equals(TAG_MODIFY_PWD)) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            showToast("修改失败");
        } else if (dataLoader.getTag().equals("tag_smscode_loader")) {
            mValidateCode.setEnabled(true);
            showToast(getResources().getString(R.string.get_validate_code_fail));
        }
    }
}
