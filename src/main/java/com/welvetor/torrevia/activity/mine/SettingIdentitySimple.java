/*
 * Collects a customer name and identity number, checks the number, and posts both as a SetIdReqObj
 * through a CacheDataLoader tagged "setTradePwd". A text watcher enables the submit button only
 * while both fields hold non-space text. The click handler then runs the IDCard check, hides the
 * keyboard, sends the request and shows a progress dialog. Results arrive through the BaseActivity
 * callbacks: onQueryComplete and onQueryError close the dialog, and onErrorResult shows the
 * failure. onSuccessResult shows a success dialog, triggers a profile refresh and, once that
 * dialog is dismissed, returns name and number to the caller with RESULT_OK.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.SetIdReqObj;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.UserInfoLoader;

public class SettingIdentitySimple extends BaseActivity {

    /**
     * Filled by SettingIdentitySimple$$ViewInjector when initView calls ButterKnife.inject; null
     * before that.
     */
    @InjectView(R.id.identity_no)
    ClearEditText et_identity_no;
    /**
     * Used only by clearFocus as a focus target, pulling focus away from the two inputs before a
     * request is sent.
     */
    @InjectView(R.id.fake_view)
    View fake_view;
    @InjectView(R.id.cust_name)
    ClearEditText et_cust_name;
    
    @InjectView(R.id.btn_realname_auth)
    Button submitButton;
    
    /**
     * Captured at submit time rather than read live from the fields, so the result intent carries
     * exactly what was sent even if the inputs change afterwards.
     */
    private String identityNo;
    private String custName;

    /**
     * Null until the first submit and replaced on each new one; both onQueryComplete and
     * onQueryError dismiss it.
     */
    private Dialog mDialog;
    public static final String CODE_SUCCESS = "0";
    public static final String RES_CODE = "code";

    private final String TAG_SET_TRADE_PWD = "setTradePwd";
    /**
     * Created with the activity and reused for every submit; its tag is what onErrorResult and
     * onSuccessResult compare to recognise this request.
     */
    private CacheDataLoader setTradePwdLoader = new CacheDataLoader(TAG_SET_TRADE_PWD, this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Order matters: initView inflates the layout and injects the views that initListener
        // attaches listeners to, so reversing them would hit null fields.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_realname_auth_simple);
        ButterKnife.inject(this);
        submitButton.setTextColor(getResources().getColor(R.color.font_color_white));
    }

    private void initListener() {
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
                // Runs after every edit of either field. For example, a name of three spaces
                // strips to empty, so the button stays disabled.
                if (emptyValueCheck()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        et_identity_no.addTextChangedListener(watcher);
        et_cust_name.addTextChangedListener(watcher);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes a failed IDCard check show its dialog; blank input returns
                // false with no dialog and sends nothing.
                if (checkIDNo(true)) {
                    hideInputMethod();
                    clearFocus();
                    custName = et_cust_name.getText().toString().trim();
                    // All spaces are removed, giving the same string checkIDNo verified; "1101
                    // 0519" becomes "11010519". The name is only trimmed, so its inner spaces are
                    // kept.
                    identityNo = et_identity_no.getText().toString().replaceAll(
                            " ", "");
                    SetIdReqObj obj = new SetIdReqObj();
                    obj.setName(custName);
                    obj.setIdentity(identityNo);
                    HttpDataRequest request = HttpReqFactory.getInstance().post(obj, SettingIdentitySimple.this);
                    setTradePwdLoader.loadData(2,
                            request);
                    // show progress dialog
                    mDialog = showProgressDialog(true, false, null);
                }
            }
        });
    }

    private void clearFocus() {
        // Gives focus to fake_view so neither input keeps focus and its cursor while the request
        // runs.
        fake_view.requestFocus();
    }

    /**
     * Empty body, so this screen shows nothing through this path; request failures reach the user
     * through onErrorResult.
     */
    @Override
    protected void onErrorTips(final String message, final String type, String extra) {
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String s) {
        super.onQueryError(loader, httpCode, s);
        // The null check covers callbacks that arrive before any submit has created the dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // Only the identity request is handled here; other tags go only to the base class.
        if (tag.equals(TAG_SET_TRADE_PWD)) {
            setTradePwdFailed(data.getCode(), data.getMsg());
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (tag.equals(TAG_SET_TRADE_PWD)) {
            // The caller receives its result only after the user dismisses this dialog; finish
            // then closes the screen with the out_from_right exit animation.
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
            // Runs right after the dialog is shown, not on dismiss, so the refresh starts while
            // the success dialog is still up.
            sendRefreshBroadcast();
        }
    }

    private void sendRefreshBroadcast() {
        // 重新刷新用户中心
        UserInfoLoader loader = new UserInfoLoader(this);
        loader.getUserInfoRequest();
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        // refresh_mark 2：实名认证
        intent.putExtra("refresh_mark", 2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isFromCache) {
        super.onQueryComplete(dataLoader, isFromCache);
        // Dismissed whatever the outcome, so the progress dialog never stays up once a response
        // has arrived.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void setTradePwdFailed(String code, String msg) {
        // When the server sends no message, the real_name_error string is shown; a non-empty
        // server message is shown as received.
        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.real_name_error);
            if ("10102401".equals(code)) {
                msg = getResources().getString(R.string.real_name_error);
            }
        }
        showOkCustomDialog(msg);
    }

    /**
     * Public because the text watcher calls it. Returns true only when both fields contain at
     * least one non-space character. For example, name "A" with number " 1 " passes, while name "
     * " fails.
     */
    public boolean emptyValueCheck() {
        // 判断姓名和身份证号是否填写
        String custNameValue = et_cust_name.getText().toString();
        String idNoValue = et_identity_no.getText().toString();
        if (custNameValue == null
                || TextUtils.isEmpty(custNameValue.trim().replaceAll(" ", ""))) {
            return false;
        } else {
            if (idNoValue == null
                    || TextUtils.isEmpty(idNoValue.trim().replaceAll(" ", ""))) {
                return false;
            }

            return true;
        }

    }

    /**
     * Blank input returns false without a dialog. Otherwise spaces are stripped and IDCard.verify
     * decides, and a failure shows identity_card_not_correct only when showCheckResult is true.
     */
    private boolean checkIDNo(boolean showCheckResult) {
        String valueStr = et_identity_no.getText().toString();
        if (valueStr == null
                || TextUtils.isEmpty(valueStr.trim())) {
            return false;
        } else {
            if (!IDCard.getInstance().verify(
                    valueStr.trim().replaceAll(" ", ""))) {
                if (showCheckResult) {
                    showOkCustomDialog(getResources().getString(R.string.identity_card_not_correct));
                }
                return false;
            }
            return true;
        }
    }
}
