/*
 * Lets a registered user reset a forgotten password by phone number and SMS code, and on success
 * logs them in with the session the server returns. Text watchers keep the two buttons enabled
 * only while their inputs allow it. The code button first checks that the phone is registered,
 * then requests an SMS code, and a success starts a 60-second countdown that locks the button.
 * Submitting validates the phone and the password pair, then posts a hashed password through
 * forgetPasswdLoader. All server replies come back through the tag-dispatched result callbacks,
 * which share the countdown, the progress dialog and the phoneNo field with the click handlers.
 */
package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.SmsCodeDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.model.req.ForgetPassReq;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.CheckUserRegister;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;

/**
 * Result routing depends on loader tags: FORGET_PASSWORD for the reset call, TAG_PROP_LOADER for
 * property and push-id calls, and the literal "tag_smscode_loader" for the code request.
 */
public class ForgetPassword extends BaseActivity {

    public static final String FORGET_PASSWORD = "forget_password";

    /**
     * Matches the "card_required" key read from the property response in onSuccessResult.
     */
    public static final String KEY_CARD_REQUIRED = "card_required";

    /**
     * Matches the "service_phone" key read from the property response and the preference key it is
     * saved under.
     */
    public static final String KEY_SERVICE_PHONE = "service_phone";

    public static final String TAG_PROP_LOADER = "tag_prop_loader";

    private ClearEditText et_phone_no = null;

    private ClearEditText et_validate_code = null;

    /**
     * Non-input field that the submit handler moves focus to before validating, taking focus away
     * from the real text fields.
     */
    private EditText et_fake = null;

    private String smsCode;

    private Button btn_validate_code = null;

    private Button btn_forget_pass = null;

    private ClearEditText et_new_pass = null;

    private ClearEditText et_confirm_new_pass = null;

    private Dialog dialog = null;

    /**
     * Assigned in the phone check and in the error handlers.
     */
    private boolean checkPhone = true;

    /**
     * Holds the last phone number that passed checkPhoneNo, untrimmed, and is what gets written to
     * the session and preferences after a successful reset.
     */
    private String phoneNo = "";

    /**
     * Posts the reset request; its tag makes success and error replies land in the FORGET_PASSWORD
     * branches below.
     */
    private CacheDataLoader forgetPasswdLoader = new CacheDataLoader(FORGET_PASSWORD, this);

    /**
     * Used for the push-id report, and tagged TAG_PROP_LOADER, so its replies reach the
     * TAG_PROP_LOADER branch of onSuccessResult.
     */
    private CacheDataLoader jpushLoader = new CacheDataLoader(TAG_PROP_LOADER, this);

    private CountDownTimer time;

    /**
     * Shared between the countdown and the phone watcher: while false, typing a valid number does
     * not re-enable the code button.
     */
    private boolean countFinshed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // Counts 60000 ms in 1000 ms steps; only started once a code request succeeds, so the
        // button is locked for a minute after each sent code.
        time = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_validate_code.setEnabled(false);
                // Integer division of the remaining milliseconds, so for example 59400 ms shows as
                // 59秒.
                btn_validate_code.setText((millisUntilFinished / 1000) + "秒");
                countFinshed = false;
            }

            @Override
            public void onFinish() {
                btn_validate_code.setEnabled(true);
                btn_validate_code.setText(getString(R.string.obtain_again));
                countFinshed = true;
            }
        };
        // Needed after initView because the saved phone number was set before the watchers
        // existed, so no watcher ran for it; this gives the code button its starting state.
        initValidateCodeBtn();//仅输入手机号时，会自动生效
    }

    private void initView() {
        setContentView(R.layout.activity_forget_login_pwd);
        //系统版本低于API 8时,给输入框设置背景
        if (Build.VERSION.SDK_INT < 8) {
            findViewById(R.id.ll_border1).
                    setBackgroundResource(R.drawable.normal_border_deep);
            findViewById(R.id.ll_border2).
                    setBackgroundResource(R.drawable.normal_border_deep);
        }
        et_phone_no = (ClearEditText) findViewById(R.id.phone_no);
        et_validate_code = (ClearEditText) findViewById(R.id.validate_code);
        btn_validate_code = (Button) findViewById(R.id.obtain_validate_code);
        btn_forget_pass = (Button) findViewById(R.id.btn_forget_pass);
        et_new_pass = (ClearEditText) findViewById(R.id.password);
        et_confirm_new_pass = (ClearEditText) findViewById(R.id.confirm_password);
        et_fake = (EditText) findViewById(R.id.et_focus);

        //初始化界面颜色
        btn_validate_code.setTextColor(getResources().getColor(R.color.font_color_white));
        btn_forget_pass.setTextColor(getResources().getColor(R.color.font_color_white));

        // Reads the same "torrevia" preferences file that a successful reset writes "phone_num"
        // to, so the last used number is prefilled.
        SharedPreferences preferences = Application.getInstance().getApplication().getSharedPreferences("torrevia", 0);
        String phone = preferences.getString("phone_num", "");
        et_phone_no.setText(phone);
    }

    private void initListener() {
        et_phone_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is offered only for a valid number and only when no countdown is
                // running.
                if (checkPhoneNo(false) && countFinshed) {
                    btn_validate_code.setEnabled(true);
                } else {
                    btn_validate_code.setEnabled(false);
                }
            }
        });

        btn_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured at click time; both the registration check and the SMS request use this
                // value even if the field changes later.
                final String phone = et_phone_no.getText().toString();
                CheckUserRegister checkUserRegister = new CheckUserRegister(ForgetPassword.this);
                checkUserRegister.setCallback(new CheckUserRegister.CheckUserCallback() {
                    @Override
                    public void onResult(boolean hasRegister) {
                        // An unregistered number stops here and offers to open the registration
                        // screen with the number passed as "tel".
                        if (!hasRegister) {
                            showYesNoCustomDialog(getResources().getString(R.string.phone_not_registered),
                                    getResources().getString(R.string.go_back), null,
                                    getResources().getString(R.string.goto_register),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ForgetPassword.this, Register.class);
                                            intent.putExtra("tel", phone);
                                            startActivity(intent);
                                        }
                                    });
                            return;
                        }
                        addSmsReceiver();

                        VerifyCodeReq req = new VerifyCodeReq();
                        req.setCmd(HttpTagDispatch.HttpTag.SMSCODE);
                        req.setTel(phone);
                        req.setScene("115");
                        HttpDataRequest request = HttpReqFactory.getInstance().post(req, ForgetPassword.this);
                        // Success starts the countdown and failure re-enables the button, both
                        // through the "tag_smscode_loader" branches of the result callbacks.
                        new SmsCodeDataLoader(ForgetPassword.this).loadData(2, request);
                    }

                    @Override
                    public void onError(String error) {
                        // The check failed, so no code was sent: the button is offered again.
                        btn_validate_code.setEnabled(true);
                        showToast(error);
                    }
                });
                checkUserRegister.checkUser(phone);
                // Disabled as soon as the check is started, so repeated taps cannot start parallel
                // checks; the callbacks decide when it is enabled again.
                btn_validate_code.setEnabled(false);
            }
        });

        btn_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_fake.requestFocus();
                // Phone is checked before passwords, and each failed check shows its own dialog,
                // so the user sees one problem at a time.
                if (!checkPhoneNo(true)) {
                    return;
                }
                if (!checkPass(true)) {
                    return;
                }
                // This progress dialog is dismissed by onQueryComplete, onQueryError, or
                // onQueryCanceled for this loader's tag.
                dialog = showProgressDialog(false, false, null);
                ForgetPassReq req = new ForgetPassReq();
                req.setCmd(HttpTagDispatch.HttpTag.FORGET_PASSWORD);
                req.setTel(et_phone_no.getText().toString());
                req.setSmscode(et_validate_code.getText().toString());
                // The request carries the output of SHA1.crypt, not the typed password.
                String pwd = SHA1.crypt(et_new_pass.getText().toString());
                req.setPwd(pwd);
                HttpDataRequest httpReq = HttpReqFactory.getInstance()
                        .post(req, ForgetPassword.this);
                forgetPasswdLoader.loadData(2, httpReq);
            }
        });

        // One watcher shared by all four fields: any edit recomputes whether every field is
        // non-blank, and only then is submit enabled. Format rules are left to checkPass at click
        // time.
        TextWatcher checkEmtpyTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (emptyValueCheck()) {
                    btn_forget_pass.setEnabled(true);
                } else {
                    btn_forget_pass.setEnabled(false);
                }
            }
        };
        // The phone field now has two watchers, one for the code button and this one for the
        // submit button.
        et_phone_no.addTextChangedListener(checkEmtpyTextWatcher);
        et_validate_code.addTextChangedListener(checkEmtpyTextWatcher);
        et_new_pass.addTextChangedListener(checkEmtpyTextWatcher);
        et_confirm_new_pass.addTextChangedListener(checkEmtpyTextWatcher);
    }

    /**
     * Returns true only for a non-blank number that StringUtil.isPhoneNo accepts on its trimmed
     * form, and as a side effect stores that number in the phoneNo field. An empty field returns
     * false without any dialog even when isShowYesDialog is true.
     */
    private boolean checkPhoneNo(boolean isShowYesDialog) {
        boolean flag = false;
        String phoneNo = et_phone_no.getText().toString();
        if (phoneNo != null && !TextUtils.isEmpty(phoneNo.trim())) {
            if (!StringUtil.isPhoneNo(phoneNo.trim())) {
                checkPhone = true;
                if (isShowYesDialog) {
                    showOkCustomDialog(this.getResources()
                            .getString(R.string.phone_no_not_correct));
                }
            } else {
                this.phoneNo = phoneNo;
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns false silently when either field is empty. Otherwise both must match and be 6 to 16
     * letters or digits. For example "abc12" fails on length, "abc_123" fails the pattern, and
     * "abc123" against "abc124" fails as a mismatch. Dialogs appear only when isShowYesDialog is
     * true.
     */
    private boolean checkPass(boolean isShowYesDialog) {
        boolean flag = true;
        String newPass = et_new_pass.getText().toString();
        String confirmPass = et_confirm_new_pass.getText().toString();
        if (TextUtils.isEmpty(newPass)
                || TextUtils.isEmpty(confirmPass)) {
            return false;
        }

        if (confirmPass.equals(newPass)) {
            if (newPass.length() >= 6 && newPass.length() <= 16) {
                // The pattern allows only ASCII digits and letters, so any symbol or space makes
                // the password fail.
                if (!newPass.matches("[\\da-zA-Z]+")) {
                    if (isShowYesDialog) {
                        showOkCustomDialog(ForgetPassword.this.getResources().getString(R.string.reg_pass_limit));
                    }
                    flag = false;
                }
            } else {
                if (isShowYesDialog) {
                    showOkCustomDialog(ForgetPassword.this.getResources().getString(R.string.reg_pass_limit));
                }
                flag = false;
            }
        } else if (!confirmPass.equals(newPass)) {
            // On a mismatch the message depends on the first field: a valid-length new password
            // gets the not-same message, any other length gets the length/format message.
            if (newPass.length() >= 6 && newPass.length() <= 16) {
                if (isShowYesDialog) {
                    showOkCustomDialog(ForgetPassword.this.getResources().getString(R.string.reg_pass_not_same));
                }
            } else {
                if (isShowYesDialog) {
                    showOkCustomDialog(ForgetPassword.this.getResources().getString(R.string.reg_pass_limit));
                }
            }
            flag = false;
        }

        return flag;
    }

    /**
     * Requires a trimmed, non-blank code of at least six characters that equals smsCode.
     */
    private boolean checkValidateCode(boolean isShowYesDialog) {
        boolean flag = false;
        String validateCode = et_validate_code.getText().toString();
        if (validateCode != null && !TextUtils.isEmpty(validateCode.trim())
                && validateCode.length() >= 6) {
            if (!validateCode.equals(smsCode)) {
                if (isShowYesDialog) {
                    checkPhone = false;
                    showOkCustomDialog(this.getResources()
                            .getString(R.string.validate_code_not_correct));
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected void onErrorTips(String err_code, String errMsg, String uri) {

    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData msg) {
        super.onErrorResult(tag, msg);
        // A failed code request gives the button back at once and shows the server message when
        // there is one, otherwise a generic failure toast.
        if ("tag_smscode_loader".equals(tag)) {
            btn_validate_code.setEnabled(true);
            if (!TextUtils.isEmpty(msg.getMsg())) {
                showOkCustomDialog(msg.getMsg());
            } else {
                showToast(getResources().getString(R.string.get_validate_code_fail));
            }
        } else if (FORGET_PASSWORD.equals(tag)) {
            // These two codes each get a specific message. Dismissing the dialog clears the typed
            // code and ends the countdown early.
            if ("10101503".equals(msg.getCode())) {
                showOkCustomDialog(ForgetPassword.this.getResources().getString(R.string.tel_not_registered), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        et_validate_code.setText("");
                        time.cancel();
                        // cancel alone does not run onFinish, so it is called directly to
                        // re-enable the button and set countFinshed back to true.
                        time.onFinish();
                    }
                });
                checkPhone = true;
            } else if ("10000102".equals(msg.getCode())) {
                showOkCustomDialog(ForgetPassword.this.getResources().getString(R.string.validate_code_not_correct),
                        new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        et_validate_code.setText("");
                        time.cancel();
                        time.onFinish();
                    }
                });

                checkPhone = false;
            } else if (msg.getMsg() != null && !TextUtils.isEmpty(msg.getMsg().trim())) {
                showOkCustomDialog(msg.getMsg());
            } else {
                showToast(getString(R.string.string_http_service_error));
            }
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData msg) {
        super.onSuccessResult(tag, msg);
        if ("tag_smscode_loader".equals(tag)) {
            // The countdown starts only on a confirmed send, so a failed request leaves the button
            // free.
            time.start();
        } else if (FORGET_PASSWORD.equals(tag)) {
            final CustomerPojo customer = (CustomerPojo) msg.getData();
            // A reply without a customer, user id or token counts as a failed reset and only shows
            // the failure dialog.
            if (customer != null && customer.getUserid() != null
                    && customer.getToken() != null) {

                if (!TextUtils.isEmpty(customer.getUserid())) {
                    //设置Bugly uid
                    CrashReport.setUserId(customer.getUserid());
                }

                // The session is filled straight away, before the success dialog is dismissed, so
                // the follow-up requests below already run as the new user.
                SessionData.get().setVal("userid",
                        customer.getUserid());
                SessionData.get().setVal("token", customer.getToken());
                SessionData.get().setVal("phone", phoneNo);

                SessionData.get().setVal("cust_flag",
                        customer.getCust_flag());

                // Navigation waits for the dialog to be dismissed, while the preference writes and
                // follow-up requests after this call run at once.
                showOkCustomDialog(
                        getResources().getString(R.string.fp_result_success),
                        new DialogBuilder.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                                //根据cust_flag设置用户状态
                                if ("1".equals(customer.getCust_flag())) {
                                    Application.getInstance().setUserStatus(1);
                                } else {
                                    Application.getInstance().setUserStatus(2);
                                }

                                IMUtils.loginBackground();
                                resetAutoVCodeFlag();
                                // The extra defaults to true, so a caller that does not set it
                                // gets the plain return path: RESULT_OK and this screen closes.
                                if (getIntent().getBooleanExtra("from_home", true)) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, R.anim.out_from_right);
                                } else {
                                    // On the other path every tracked screen except login, this
                                    // screen and the main tab is closed, then the main tab is
                                    // opened.
                                    List<Activity> activityList = Application.getInstance().activityList;
                                    if (activityList != null && activityList.size() > 0) {
                                        for (Activity activity : activityList) {
                                            //关闭除登录页、忘记密码页和首页外的所有页面
                                            if (activity != null && !(activity instanceof Login)
                                                    && !(activity instanceof ForgetPassword) && !(activity instanceof MainTabActivity)) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                    go(MainTabActivity.class);
                                    finish();
                                    overridePendingTransition(0, R.anim.push_out_bottom);

                                    StringUtil.saveUsername(ForgetPassword.this, et_phone_no.getText().toString());
                                }
                            }
                        });

                //保存用户id和手机号到本地
                SharedPreferences sp = Application.getInstance().getApplication().getSharedPreferences("torrevia", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("userid", customer.getUserid());
                // Saved for the prefill in initView the next time this screen opens.
                editor.putString("phone_num", phoneNo.toString());
                editor.commit();
                new UserInfoLoader(this).getUserInfoRequest();

                //获取property,保存到本地
                initPropRequest();

                //向后台上报jpush id
                String regId = Application.getInstance().getJPushId();
                // The push id is reported only when one exists; an empty id skips the request.
                if (!TextUtils.isEmpty(regId)) {
                    ReportCustPropReq req = new ReportCustPropReq();
                    req.setCmd(HttpTagDispatch.HttpTag.REPORT_CUST_PROP);
                    HashMap<String, String> pairs = new HashMap<String, String>();
                    pairs.put("jpush_id", regId);
                    req.setPairs(pairs);
                    HttpDataRequest httpReq = HttpReqFactory.getInstance()
                            .post(req, this);
                    jpushLoader.loadData(2, httpReq);
                }
                DeviceRegister.updateAllPushChannel(this);
            } else {
                showOkCustomDialog(
                        getResources().getString(R.string.fp_result_fail));
            }
        } else if (TAG_PROP_LOADER.equals(tag)) {
            // A null data map leaves the defaults: empty service phone and "0" for the card
            // requirement.
            HashMap<String, Object> data = (HashMap) msg.getData();
            String phoneNumber = "";
            String hasRequiredIdCard = "0";
            if (data != null) {
                phoneNumber = (String) data.get("service_phone");
                hasRequiredIdCard = (String) data.get("card_required");
            }

            //保存服务热线
            SharedPreferences sp = Application.getInstance().getApplication().getSharedPreferences("torrevia", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("service_phone", phoneNumber);

            //标记后台查询结果
            editor.putString("order_reuire_card", hasRequiredIdCard);

            editor.commit();
        }
    }


    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errorMessage) {
        super.onQueryError(loader, code, errorMessage);
        if (dialog != null) {
            dialog.dismiss();
        }
        if(loader.getTag().equals("tag_smscode_loader")){
            btn_validate_code.setEnabled(true);
            showToast(getResources().getString(R.string.string_http_service_error));
        }

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean success) {
        // Dismissed before super runs, so the progress dialog closes whatever the outcome.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onQueryComplete(loader, success);
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {
        super.onQueryCanceled(loader);
        // Here the progress dialog is closed only when the canceled loader is the reset request.
        if (ForgetPassword.FORGET_PASSWORD.equals(loader.getTag())) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        if (loader.getTag().equals("0")) {
            Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each field is trimmed first, so fields holding only spaces count as empty and keep submit
     * disabled.
     */
    public boolean emptyValueCheck() {
        String phoneNo = et_phone_no.getText().toString().trim();
        String validationCode = et_validate_code.getText().toString().trim();
        String newPass = et_new_pass.getText().toString().trim();
        String confirmPass = et_confirm_new_pass.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)
                || TextUtils.isEmpty(validationCode)
                || TextUtils.isEmpty(newPass)
                || TextUtils.isEmpty(confirmPass)) {
            return false;
        }
        return true;
    }

    /**
     * Same test as the phone watcher but without the countdown check, which is safe at startup
     * because the timer has not run yet.
     */
    public void initValidateCodeBtn() {
        if (checkPhoneNo(false)) {
            btn_validate_code.setEnabled(true);
        } else {
            btn_validate_code.setEnabled(false);
        }
    }

    @Override
    public void onVCodeReceived(String code) {
        if (TextUtils.isEmpty(et_validate_code.getText().toString())) {
            et_validate_code.setText(code);
        }
    }

}
