/*
 * Binds a bank card. The form gathers name, identity number, card number and phone, and submitting
 * it posts a bind request with no SMS code. When the server answers with code 10200013,
 * onErrorResult opens a verification dialog that requests an SMS code at once and then resubmits
 * the bind with the entered code. Two cache loaders, told apart by their tags, send every response
 * through onSuccessResult, onErrorTips and onErrorResult, which share the progress dialog, the
 * verification dialog and its tip view. A successful bind broadcasts page refreshes, reloads user
 * info, then either finishes or moves on to trade password setup.
 */
package com.welvetor.torrevia.activity.account;

import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.activity.trusteeship.pa.InputBaseActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.SettingIdentity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.BankNumFormatTextWatcher;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.util.HashMap;

public class AddComplianceBankCard extends InputBaseActivity implements
        View.OnClickListener, ValidateCodeLayout.ValidateHolder {
    @InjectView(R.id.cust_name)
    ClearEditText userNameEdit;
    @InjectView(R.id.identity_no)
    ClearEditText identityNoEdit;
    @InjectView(R.id.bank_no)
    ClearEditText bankNoEdit;
    @InjectView(R.id.edit_phone_no)
    ClearEditText phoneNoEdit;
    @InjectView(R.id.fake_view)
    View fake_view;

    @InjectView(R.id.txt_top_tip)
    TextView txtTip;
    @InjectView(R.id.btn_add_card)
    Button submitBtn;
    @InjectView(R.id.root)
    LinearLayout rootView;

    /**
     * Progress dialog shown while a bind request is in flight; it is replaced on each submit and
     * dismissed by the response callbacks.
     */
    private Dialog dialog;

    /**
     * Response callbacks compare against these tags to tell the bind request from the SMS code
     * request.
     */
    private final String TAG_ADD_CARD = "add_bankcard";
    private final String TAG_SMSCODE_LOADER = "smscode";

    private CacheDataLoader addCardLoader;
    private CacheDataLoader smscodeLoader;
    private CustomDialogFragment mValidateCodeDailog;
    private ValidateCodeLayout mValidateCodeLayout;
    /**
     * Error text view inside the verification dialog. It is nulled when a bind succeeds, so later
     * error callbacks stop writing into it.
     */
    private TextView mValidateCodeTips;

    private static final int REQUEST_CODE_SET_PWD = 9001;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PAY = 2;
    public static final String KEY_FROM = "add_from";
    /**
     * Holds the launch mode read from KEY_FROM; only TYPE_ADD and TYPE_PAY change the tip's
     * visibility.
     */
    private int type;

    /**
     * The loaders are built here with this activity as listener, so they exist before any callback
     * can fire.
     */
    public AddComplianceBankCard(){
        addCardLoader = new CacheDataLoader(TAG_ADD_CARD, this);
        smscodeLoader = new CacheDataLoader(TAG_SMSCODE_LOADER, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_bank_card_new);
        ButterKnife.inject(this);

        // An intent without KEY_FROM counts as TYPE_ADD. Any other unknown value leaves the tip as
        // the layout defines it.
        type = getIntent().getIntExtra(KEY_FROM, TYPE_ADD);
        if (type == TYPE_ADD) {
            // Appends SettingIdentity's anchor markup to the tip text; LinkMovementMethod makes
            // that link clickable inside the TextView.
            txtTip.setText(Html.fromHtml(getString(R.string.add_bankcard_tips)
                    + SettingIdentity.SUPPORTED_BANK_A_HERF));
            txtTip.setMovementMethod(LinkMovementMethod.getInstance());
            txtTip.setVisibility(View.VISIBLE);
        } else if (type == TYPE_PAY) {
            txtTip.setVisibility(View.GONE);
        }

        submitBtn.setTextColor(getResources().getColor(R.color.white));

        // Listeners are attached before initView fills in fields, so the prefilled text already
        // runs the enabling watcher.
        initListener();
        initView();

        // Puts a "key_page_params" map with type=addcard into the launching intent's extras.
        // onSuccessResult reuses this same intent for SettingTradePwd, so the map travels on to
        // that screen.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "addcard");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_page_params", params);
        getIntent().putExtras(bundle);
    }

    private void initListener() {
        submitBtn.setOnClickListener(this);

        // A single watcher is shared by all four fields, so any edit re-runs emptyValueCheck and
        // the button is enabled only while every field is nonblank.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnable = emptyValueCheck();
                submitBtn.setEnabled(isEnable);
            }
        };
        userNameEdit.addTextChangedListener(watcher);
        identityNoEdit.addTextChangedListener(watcher);
        bankNoEdit.addTextChangedListener(watcher);
        phoneNoEdit.addTextChangedListener(watcher);

        // A separate watcher formats the card number as it is typed; addBankCard strips the spaces
        // it shows before sending.
        bankNoEdit.addTextChangedListener(new BankNumFormatTextWatcher(bankNoEdit));
    }

    private void initView() {
        // Prefills the phone from the session's "phone" value when that value is present and
        // nonempty.
        Object object = SessionData.get().getVal("phone");
        if (object != null && !TextUtils.isEmpty(object.toString())) {
            phoneNoEdit.setText(object.toString());
        }

        String identityNo = Application.getInstance().getIdentity_no();
        String name = Application.getInstance().getName();
        // When the profile already has an identity number, the field shows a masked form and is
        // locked. The real number is kept in the view's tag, so requests send the real value and
        // not the masked text.
        if (!TextUtils.isEmpty(identityNo)) {
            identityNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    21)});//身份证加空格需要21位
            identityNoEdit
                    .setText(SensetiveInfoUtils.getIdentityNo(identityNo));
            identityNoEdit.setTag(identityNo);
            identityNoEdit.setEnabled(false);
        }
        // The name follows the same rule: masked display, real value in the tag, editing disabled.
        if (!TextUtils.isEmpty(name)) {
            userNameEdit.setText(SensetiveInfoUtils.getName(name));
            userNameEdit.setTag(name);
            userNameEdit.setEnabled(false);
        }
    }

    /**
     * The tag wins when it is set, since it holds the unmasked profile value. Otherwise the
     * trimmed typed text is returned.
     */
    private String getIdentityNo() {
        return (identityNoEdit.getTag() == null ? identityNoEdit.getText()
                .toString().trim() : identityNoEdit.getTag().toString());
    }

    private String getName() {
        return userNameEdit.getTag() == null ? userNameEdit.getText()
                .toString().trim() : userNameEdit.getTag().toString();
    }

    @Override
    protected boolean emptyValueCheck() {
        String userName = getName();
        String identityNo = getIdentityNo();
        String bankNo = bankNoEdit.getText().toString().trim();
        String phone = phoneNoEdit.getText().toString().trim();

        boolean isEnable = true;

        if (userName == null || TextUtils.isEmpty(userName.replaceAll(" ", ""))) {
            isEnable = false;
        } else if (identityNo == null
                || TextUtils.isEmpty(identityNo.replaceAll(" ", ""))) {
            isEnable = false;
        } else if (bankNo == null
                || TextUtils.isEmpty(bankNo.replaceAll(" ", ""))) {
            isEnable = false;
        } else if (phone == null || TextUtils.isEmpty(phone.replaceAll(" ", ""))) {
            isEnable = false;
        }

        return isEnable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_card:
                // isFastDoubleClick drops rapid repeat taps, so one press sends at most one bind
                // request.
                if (!ButtonClickControl.isFastDoubleClick()) {
                    // Tags the view with the tracking event name for this click.
                    v.setTag(R.id.track_event_tag, getString(R.string.payaddcard_next));
                    // The keyboard is hidden and focus moved to fake_view before validating, so
                    // the focused field is no longer being edited.
                    hideInputMethod();
                    clearFocus();

                    // Card, identity and phone are checked in that order and the chain stops at
                    // the first failure. Only when all pass is the request sent, with no SMS code
                    // on this first attempt.
                    if (checkBankNum(bankNoEdit, true)
                            && checkIDNo(getIdentityNo(), true)
                            && checkPhone(phoneNoEdit, true)) {
                        dialog = showProgressDialog(false, false, null);
                        addBankCard(null);
                    }
                }
                break;
        }
    }

    /**
     * Moves focus onto the placeholder view so that no input field keeps it.
     */
    private void clearFocus() {
        fake_view.requestFocus();
    }

    /**
     * Builds and shows the SMS verification dialog, then requests a code straight away.
     */
    private void validateCodeDialog() {
        mValidateCodeDailog = new CustomDialogFragment();
        mValidateCodeDailog
                .setTitle(getString(R.string.title_validate_phone));
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_sms_verification_code, null);
        final TextView tipsView = (TextView) view
                .findViewById(R.id.txt_msg);
        String phone = phoneNoEdit.getText().toString().trim();
        // Only the last four digits go into the prompt when the phone is longer than four
        // characters; for example, 13800001234 becomes 1234. Shorter input is shown whole.
        if (!TextUtils.isEmpty(phone) && phone.length() > 4) {
            String tempPhone = phone.substring(phone.length() - 4);
            phone = tempPhone;

        }
        tipsView.setText(String.format(
                getString(R.string.trusteeship_addcard_tips),
                phone));
        mValidateCodeLayout = (ValidateCodeLayout) view
                .findViewById(R.id.validate_code_layout);
        mValidateCodeLayout.setContentView(R.layout.validate_code_layout);
        mValidateCodeLayout.setHolder(this);
        mValidateCodeTips = (TextView) view
                .findViewById(R.id.error_tips);

        // Auto-dismiss is turned off so the dialog stays open after Submit; a failed bind can then
        // show its error in mValidateCodeTips.
        mValidateCodeDailog.isAutoDismiss(false);
        mValidateCodeDailog.setContentView(view);

        mValidateCodeDailog.setCancelButton(getString(R.string.cancel), null);
        mValidateCodeDailog
                .setPositiveButton(getString(R.string.submit),
                        new CustomDialogFragment.OnClickListener() {

                            @Override
                            public void onClick() {
                                // Records a tracking event by tagging rootView and performing a
                                // click on it.
                                rootView.setTag(R.id.track_event_tag, getString(R.string.payaddcard_next));
                                rootView.performClick();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        mValidateCodeLayout.getApplicationWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                // An empty code does nothing. Otherwise the progress dialog is
                                // shown and the bind is resubmitted with the code.
                                String mCode = mValidateCodeLayout.getInput().trim();
                                if (!TextUtils.isEmpty(mCode)) {
                                    dialog = showProgressDialog(false, false, null);
                                    addBankCard(mCode);
                                }
                            }
                        });
        mValidateCodeDailog.show(getSupportFragmentManager(),
                "AddCardDialog");

        // The first SMS code is requested as soon as the dialog is shown; its success starts the
        // countdown in mValidateCodeLayout.
        getValidateCodeRequest();
        rootView.setTag(R.id.track_event_tag, getString(R.string.payaddcard_duanxin));
        rootView.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the bind request through addCardLoader, so the response arrives under TAG_ADD_CARD.
     */
    private void addBankCard(String smsCode) {
        // All spaces are removed from the card number, while the phone is only trimmed.
        String bankNo = bankNoEdit.getText().toString().replaceAll(" ", "");
        String phone = phoneNoEdit.getText().toString().trim();
        String name = getName();
        String identity_no = getIdentityNo();

        BindBankCardReqObj reqObj = new BindBankCardReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
        reqObj.setAcc_name(name);
        reqObj.setAcc_nbr(bankNo);
        reqObj.setId_no(identity_no);
        reqObj.setAcc_tel(phone);
        // The SMS code is attached only on the resubmit from the verification dialog; the first
        // attempt passes null and leaves it unset.
        if (!TextUtils.isEmpty(smsCode)) {
            reqObj.setSms_code(smsCode);
        }

        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, this);
        addCardLoader.loadData(2, request);
    }

    /**
     * Sends three local broadcasts: the profile refresh with refresh_mark 2, the payment method
     * list refresh, and the bank card page refresh. Only receivers in this app's process receive
     * them.
     */
    private void sendRefreshBroadCast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent refreshPageIntent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        refreshPageIntent.putExtra("refresh_mark", 2);
        localBroadcastManager.sendBroadcast(refreshPageIntent);
        localBroadcastManager.sendBroadcast(new Intent("com.welvetor.torrevia.PayMethodChooser.refresh"));
        //通知绑定银行卡页面刷新
        localBroadcastManager.sendBroadcast(new Intent("jyb.bankcrad.refresh"));

    }

    /**
     * Runs when either loader finishes and closes any progress dialog, whether the result is
     * success or error.
     */
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean result) {
        super.onQueryComplete(loader, result);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        // An SMS code sent successfully starts the resend countdown in the verification dialog.
        if (TAG_SMSCODE_LOADER.equals(tag)) {
            mValidateCodeLayout.startCountDown();
        } else if (TAG_ADD_CARD.equals(tag)) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved. The dialog and its tip view are then cleared so later error callbacks
            // skip them.
            if (mValidateCodeDailog != null) {
                mValidateCodeDailog.dismissAllowingStateLoss();
                mValidateCodeDailog = null;
                mValidateCodeTips = null;
            }

            sendRefreshBroadCast();

            // setPwd is read before the user info reload starts, so the branch uses the value held
            // at that moment.
            String setPwd = Application.getInstance().getSetPwd();
            UserInfoLoader userInfoLoader = new UserInfoLoader(this);
            userInfoLoader.getUserInfoRequest();
            // "1" means a trade password is already set, so the screen closes with a slide-out
            // animation. Any other value opens SettingTradePwd with the current intent, which
            // keeps its extras, and then finishes.
            if ("1".equals(setPwd)) {
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            } else {
                Intent intent = getIntent();
                intent.setClass(this, SettingTradePwd.class);
                intent.putExtra("set_from", 2);
                intent.putExtra("need_input", 2);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onErrorTips(String tag, String code, String tips) {
        // SMS errors go into the dialog's tip view; when the server gives no text, the generic
        // service error string is shown instead.
        if (TAG_SMSCODE_LOADER.equals(tag)) {
            if (!TextUtils.isEmpty(tips)) {
                if (mValidateCodeTips != null) {
                    mValidateCodeTips.setText(tips);
                }
            } else {
                if (mValidateCodeTips != null) {
                    mValidateCodeTips
                            .setText(R.string.string_http_service_error);
                }
            }
        } else if (TAG_ADD_CARD.equals(tag)) {
            // Code 10200013 gets no tip, because onErrorResult answers it by opening the
            // verification dialog.
            if ("10200013".equals(code)) {
                return;
            }
            // While the verification dialog is attached, bind errors are shown inside it.
            // Otherwise the base class shows them.
            if (mValidateCodeTips != null && mValidateCodeDailog != null
                    && mValidateCodeDailog.isAdded()) {
                if (!TextUtils.isEmpty(tips)) {
                    if (mValidateCodeTips != null) {
                        mValidateCodeTips.setText(tips);
                    }
                } else {
                    if (mValidateCodeTips != null) {
                        mValidateCodeTips
                                .setText(R.string.string_http_service_error);
                    }
                }
            } else {
                super.onErrorTips(tag, code, tips);
            }
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // A failed SMS request calls requestFailed on the code layout.
        if (TAG_SMSCODE_LOADER.equals(tag)) {
            mValidateCodeLayout.requestFailed();
        } else if (TAG_ADD_CARD.equals(tag)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Only code 10200013 opens the verification dialog; any other bind error leaves the
            // form as it is.
            if ("10200013".equals(data.getCode())) {
                validateCodeDialog();
            }
        }
    }

    /**
     * ValidateCodeLayout's holder callback: it tags the tracking event on the tapped view, then
     * sends a new code request.
     */
    @Override
    public void getValidateCodeRequest(View v) {
        v.setTag(R.id.track_event_tag, getString(R.string.payaddcard_duanxin));
        getValidateCodeRequest();
    }

    /**
     * Requests an SMS code for the phone field's text as typed, not trimmed, with a fixed scene
     * value; the response arrives under TAG_SMSCODE_LOADER.
     */
    public void getValidateCodeRequest() {
        VerifyCodeReq reqObj = new VerifyCodeReq();
        reqObj.setCmd(HttpTagDispatch.HttpTag.SMSCODE_NEW);
        reqObj.setTel(phoneNoEdit.getText().toString());
        reqObj.setScene("202");

        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, this);
        smscodeLoader.loadData(2, request);
    }
}
