/*
 * Collects a customer name, an identity number entered twice and a six-digit trade password
 * entered twice, then sends them in one SET_TRADE_PASSWORD request whose password is the
 * SHA1.crypt hash. A single text watcher on all five fields keeps the submit button enabled only
 * while every field has non-blank text. The click handler runs checkIDNo and then checkPass,
 * builds the request, hands it to a CacheDataLoader tagged "setTradePwd" and shows a progress
 * dialog. onQueryComplete and onQueryError dismiss that dialog. On response code "0" the user is
 * marked verified, profile refreshes are broadcast, and the name and normalized identity number go
 * back to the caller once the success dialog closes.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.UserInfoLoader;

public class SetIdentityAndTradePwd extends BaseActivity {
    /**
     * Tag shared by the loader and onQueryComplete, which compares loader.getTag() against it to
     * pick out this request's response.
     */
    private final String TAG_SET_TRADE_PWD = "setTradePwd";
    public static final String RES_CODE = "code";
    /**
     * Compared as CODE_SUCCESS.equals(code), so a null response code counts as a failure rather
     * than throwing.
     */
    public static final String CODE_SUCCESS = "0";
    private Button submitButton;
    private ClearEditText et_cust_name, et_identity_no, et_confirm_identity_no;
    private ClearEditText et_pay_pwd, et_confirm_pay_pwd;
    /**
     * identityNo and custName are captured at submit time so the success dialog can return exactly
     * what was sent, not whatever the fields hold later.
     */
    private String identityNo;
    private String custName;
    /**
     * Progress dialog for the pending request; stays null until the first submit, hence the null
     * checks before dismiss.
     */
    private Dialog mDialog;

    private CacheDataLoader setTradePwdLoader;

    public SetIdentityAndTradePwd() {
        super();
        // Built in the constructor, before onCreate, and given this activity, so the loader exists
        // before any click can use it.
        setTradePwdLoader = new CacheDataLoader(TAG_SET_TRADE_PWD, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_setid_tradepwd);
        // Only on API levels below 8 (Froyo) do the two bordered containers get the alternate
        // background drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            findViewById(R.id.ll_border1).setBackgroundResource(R.drawable.normal_border_deep);
            findViewById(R.id.ll_border3).setBackgroundResource(R.drawable.normal_border_deep);
        }

        submitButton = (Button) findViewById(R.id.btn_realname_auth);
        et_cust_name = (ClearEditText) findViewById(R.id.cust_name);
        et_identity_no = (ClearEditText) findViewById(R.id.identity_no);
        et_confirm_identity_no = (ClearEditText) findViewById(R.id.confirm_identity_no);

        et_pay_pwd = (ClearEditText) findViewById(R.id.pay_pwd);
        et_confirm_pay_pwd = (ClearEditText) findViewById(R.id.confirm_pay_pwd);
        submitButton.setTextColor(getResources().getColor(R.color.white));
    }

    private void initListener() {
        // Shared by all five fields: any edit re-runs emptyValueCheck over the whole form, so the
        // button reflects every field, not just the one edited.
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

        //身份证号格式化：前6位后插入空格，之后每4位插入空格（此监听未被添加到输入框）
        new TextWatcher() {
            boolean isFormatting = false;
            private StringBuffer formatBuffer = new StringBuffer();
            private int lastDigitCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastDigitCount = s.toString().replaceAll(" ", "").length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int currentLength = s.toString().replaceAll(" ", "").length();
                if (currentLength != lastDigitCount && currentLength > 6 && !isFormatting) {
                    isFormatting = true;
                } else {
                    isFormatting = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isFormatting) {
                    int selectPos = et_identity_no.getSelectionEnd();
                    if (editable != null && editable.length() > 0) {
                        int selectDigitCount = 0;
                        for (int j = 0; j < selectPos && j < editable.toString().length(); j++) {
                            if (editable.toString().charAt(j) == ' ') {
                                selectDigitCount++;
                            }
                        }
                        selectPos -= selectDigitCount;
                        if (selectPos < 0) {
                            selectPos = 0;
                        }
                        formatBuffer.delete(0, formatBuffer.length());
                        formatBuffer.append(editable.toString().replaceAll(" ", ""));
                        for (int i = 0; i < formatBuffer.length(); i++) {
                            if (i == 6 || (i > 6 && (i - 7) % 5 == 4)) {
                                formatBuffer.insert(i, ' ');
                                i++;
                            }
                        }
                        selectPos = selectPos + (selectPos < 6 ? 0 : (selectPos - 7) / 4 + 1);
                        String formatStr = formatBuffer.toString();
                        if (selectPos > formatStr.length()) {
                            selectPos = formatStr.length();
                        } else if (selectPos < 0) {
                            selectPos = 0;
                        }
                        isFormatting = false;
                        et_identity_no.setText(formatStr);
                        et_identity_no.setSelection(selectPos);
                    }
                }
                if (emptyValueCheck()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        et_identity_no.addTextChangedListener(emptyWatcher);
        et_confirm_identity_no.addTextChangedListener(emptyWatcher);
        et_cust_name.addTextChangedListener(emptyWatcher);
        et_pay_pwd.addTextChangedListener(emptyWatcher);
        et_confirm_pay_pwd.addTextChangedListener(emptyWatcher);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so when the identity check fails only its dialog appears
                // and the password is not checked; true asks both checks to show a dialog on
                // failure.
                if (checkIDNo(true) && checkPass(true)) {
                    custName = et_cust_name.getText().toString().trim();
                    // Spaces are stripped and letters uppercased, so "12 34x" is sent and returned
                    // as "1234X".
                    identityNo = et_identity_no.getText().toString()
                            .replaceAll(" ", "").toUpperCase();
                    // Trimming leaves the value unchanged here, because checkPass already required
                    // the untrimmed text to be exactly six digits.
                    String pwd = et_pay_pwd.getText().toString().trim();
                    SetTradePwdReqObj setTradePwdReqObj = new SetTradePwdReqObj();
                    setTradePwdReqObj.setCmd(HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD);
                    setTradePwdReqObj.setName(custName);
                    setTradePwdReqObj.setIdentity(identityNo);
                    // Only the hash is placed in the request; the plaintext password is not stored
                    // in any field.
                    setTradePwdReqObj.setPwd(SHA1.crypt(pwd));
                    HttpDataRequest httpDataRequest = HttpReqFactory
                            .getInstance().post(setTradePwdReqObj,
                                    SetIdentityAndTradePwd.this);
                    setTradePwdLoader.loadData(
                            2, httpDataRequest);
                    mDialog = showProgressDialog(true, false, null);
                }
            }
        });
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
        super.onQueryError(loader, code, msg);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Starts a user-info reload and sends two in-process broadcasts through LocalBroadcastManager:
     * the profile refresh with refresh_mark 2, then the main refresh.
     */
    private void sendRefreshBroadcast(){
        UserInfoLoader loader = new UserInfoLoader(this);
        loader.getUserInfoRequest();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        intent.putExtra("refresh_mark", 2);
        lbm.sendBroadcast(intent);
        lbm.sendBroadcast(new Intent("jyb.main.REFRESH"));
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean from_cache) {
        super.onQueryComplete(loader, from_cache);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onQueryComplete(loader, from_cache);
        // Responses from other tags, or data that is not a BaseHttpResponseData, get only the base
        // handling above.
        if (loader.getTag().equals(TAG_SET_TRADE_PWD)
                && loader.getData() instanceof BaseHttpResponseData) {
            BaseHttpResponseData resObj = (BaseHttpResponseData) loader.getData();
            if (CODE_SUCCESS.equals(resObj.getCode())) { // 认证成功
                // The result intent is set and the activity finished only when the user dismisses
                // the success dialog, not when the response arrives.
                showOkCustomDialog(getResources().getString(R.string.real_name_success), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Intent intent = new Intent();
                        intent.putExtra("cust_name", custName);
                        intent.putExtra("identity_no", identityNo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.out_from_right);
                    }
                });
                // These run at once, before the dialog is dismissed, so the verified flag and the
                // refresh broadcasts do not wait for the user.
                Application.getInstance().setVerified("1");
                sendRefreshBroadcast();
            } else {
                // A non-empty server message is preferred; a null or empty one falls back to the
                // generic real_name_error string.
                String msg = resObj.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    showOkCustomDialog(msg);
                } else { //认证失败
                    showOkCustomDialog(getString(R.string.real_name_error));
                }
            }
        }
    }


    private void setTradePwdFailed(String code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.real_name_error);
            if ("10102401".equals(code)) {
                msg = getResources().getString(R.string.real_name_error);
            }
        }
        showOkCustomDialog(msg);
    }

    /**
     * Public because the anonymous watcher calls it. Returns true only when all five fields are
     * non-blank. The name and identity fields count as empty when only spaces are left ("  "
     * fails), while the password fields are only trimmed.
     */
    public boolean emptyValueCheck() {
        boolean nextAble = false;
        String name = et_cust_name.getText().toString();
        if (name != null && !TextUtils.isEmpty(name.trim().replaceAll(" ", ""))) {
            String identityNo = et_identity_no.getText().toString();
            if (identityNo != null && !TextUtils.isEmpty(identityNo.trim().replaceAll(" ", ""))) {
                String confirmIdentityNo = et_confirm_identity_no.getText()
                        .toString();
                if (confirmIdentityNo != null && !TextUtils.isEmpty(confirmIdentityNo.trim().replaceAll(" ", ""))) {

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
                }
            }
        }
        return nextAble;
    }


    /**
     * Empty fields return false without a dialog, since the button should not be enabled then
     * anyway. Otherwise only the first entry is checked by IDCard, with its spaces removed, and
     * the confirmation is then compared with spaces stripped from both, so "1234 5678" matches
     * "12345678".
     */
    private boolean checkIDNo(boolean isPopTip) {
        String identityIDNo = et_identity_no.getText().toString();
        String confirmIdentityIDNo = et_confirm_identity_no.getText().toString();
        if (identityIDNo == null || TextUtils.isEmpty(identityIDNo.trim())
                || confirmIdentityIDNo == null
                || TextUtils.isEmpty(confirmIdentityIDNo.trim())) {
            return false;
        }
        if (!IDCard.getInstance().verify(identityIDNo.trim().replaceAll(" ", ""))) {
            if (isPopTip) {
                showOkCustomDialog(getResources().getString(
                        R.string.identity_card_not_correct));
            }
            return false;
        }
        if (!identityIDNo.replace(" ", "").equals(confirmIdentityIDNo.replace(" ", ""))) {
            if (isPopTip) {
                showOkCustomDialog(getResources().getString(
                        R.string.identity_no_not_same));
            }
            return false;
        }
        return true;
    }

    /**
     * Empty input returns false without a dialog. The password must match \d{6} in full, so
     * "123456" passes while "12345" and " 123456" fail. The confirmation must then equal it
     * exactly.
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
