/*
 * Collects a user's name, ID number, bank card number and bank phone number, validates them, and
 * hands them to CheckBankCardActivity to bind the card. onCreate inflates the layout, injects the
 * views and wires one shared TextWatcher that enables the submit button only while all four fields
 * are non-blank. A click runs the card, ID and phone checks in that order; if all pass, it builds
 * a BindBankCardReqObj and starts the check screen for a result. When that screen returns data,
 * the activity sends refresh broadcasts, reloads user info, opens SetIdentityResult and finishes
 * with the name and ID as its result.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.constant.Constant;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.model.req.SetTradePwdReqObj;
import com.welvetor.torrevia.ui.view.BankNumFormatTextWatcher;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.BankNo;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CardAndIdentity extends BaseActivity implements View.OnClickListener {
    private final int REQUEST_CODE_SET_PWD = 100;
    private static final int REQUEST_CODE_CHECK_BANK_CARD = 200;
    private boolean cardNeeded = false;

    // join points reported to UBCAspectJ
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Built once for the class. onCreate and onClick wrap these static parts into per-call
        // join points that are reported to UBCAspectJ.
        Factory factory = new Factory("CardAndIdentity.java", CardAndIdentity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.welvetor.torrevia.activity.mine.CardAndIdentity",
                        "android.os.Bundle", "bundle", "", "void"), 85);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.activity.mine.CardAndIdentity",
                        "android.view.View", "v", "", "void"), 173);
    }

    /**
     * The fields are package-private so that CardAndIdentity$$ViewInjector can assign and clear
     * them. Each one is null until ButterKnife.inject runs.
     */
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
    @InjectView(R.id.btn_realname_auth)
    Button realAuthBtn;

    private String acc_type;
    private Dialog dialog;

    private final String TAG_SET_TRADE_PWD = "set_trade_pwd";
    /**
     * The loader is tagged with TAG_SET_TRADE_PWD. onSuccessResult, onErrorResult and onQueryError
     * compare against that tag to pick out this request's replies.
     */
    private CacheDataLoader setTradePwdLoader = new CacheDataLoader(
            TAG_SET_TRADE_PWD, this);

    @Override
    protected void onCreate(Bundle bundle) {
        // The join point is created before any work, so the finally block can still report it if
        // setup throws.
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, bundle);
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_card_and_identity);
            // Must follow setContentView, because the views are looked up in the inflated layout.
            // initListener below relies on the injected fields.
            ButterKnife.inject(this);
            realAuthBtn.setTextColor(getResources().getColor(R.color.font_color_white));

            initListener();

            acc_type = getIntent().getStringExtra("acc_type");
            // Only the loan flow gets an HTML tip with a link appended; LinkMovementMethod makes
            // that link respond to taps. Any other or missing acc_type shows the plain tip.
            if ("loan".equals(acc_type)) {
                String str = getString(R.string.tip_real_auth_tips) + Constant.HerfLinkCode.SUPPORTED_BANK_A_HERF;
                txtTip.setText(Html.fromHtml(str));
                txtTip.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                txtTip.setText(R.string.tip_real_auth);
            }
        } finally {
            UBCAspectJ.aspectOf().onCreate(joinPoint);
        }
    }

    private void initListener() {
        realAuthBtn.setOnClickListener(this);

        // One watcher instance is shared by all four fields, so any edit re-evaluates every field,
        // not just the one that changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2,
                                      int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with name, ID and phone filled in but the card field holding only
                // spaces, emptyValueCheck returns false and the button stays disabled.
                realAuthBtn.setEnabled(emptyValueCheck());
            }
        };

        userNameEdit.addTextChangedListener(textWatcher);
        identityNoEdit.addTextChangedListener(textWatcher);
        bankNoEdit.addTextChangedListener(textWatcher);
        phoneNoEdit.addTextChangedListener(textWatcher);

        // Added after the shared watcher on the same field. The card number is always read with
        // spaces removed, so spaces in the field never reach validation or the request.
        bankNoEdit.addTextChangedListener(new BankNumFormatTextWatcher(bankNoEdit));
    }

    /**
     * Sends the name and ID number with the SET_TRADE_PASSWORD command. The password is hashed
     * with SHA1.crypt and is left out entirely when empty. Replies arrive in onSuccessResult or
     * onErrorResult under TAG_SET_TRADE_PWD.
     */
    private void setTradePwdReq(String pwd) {
        String userName = userNameEdit.getText().toString().trim();
        String identityNo = identityNoEdit.getText().toString().trim();

        SetTradePwdReqObj httpReqObj = new SetTradePwdReqObj();
        httpReqObj.setCmd(HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD);
        httpReqObj.setName(userName);
        httpReqObj.setIdentity(identityNo);

        if (!TextUtils.isEmpty(pwd)) {
            httpReqObj.setPwd(SHA1.crypt(pwd));
        }

        HttpDataRequest request = HttpReqFactory.getInstance().post(httpReqObj, this);
        setTradePwdLoader.loadData(2, request);
    }

    /**
     * Returns true only when all four fields contain a non-space character; "  " in any field
     * counts as empty. It checks presence only, and the format of each value is checked later in
     * onClick.
     */
    public boolean emptyValueCheck() {
        String userName = userNameEdit.getText().toString().trim();
        String identityNo = identityNoEdit.getText().toString().trim();
        String bankCardNo = bankNoEdit.getText().toString().replaceAll(" ", "");
        String bankTel = phoneNoEdit.getText().toString().trim();
        boolean notEmpty = true;

        if (userName == null || TextUtils.isEmpty(userName.trim().replaceAll(" ", ""))
                || identityNo == null || TextUtils.isEmpty(identityNo.trim().replaceAll(" ", ""))
                || bankCardNo == null || TextUtils.isEmpty(bankCardNo.trim().replaceAll(" ", ""))
                || bankTel == null || TextUtils.isEmpty(bankTel.trim().replaceAll(" ", ""))
                ) {
            notEmpty = false;
        }
        return notEmpty;
    }

    /**
     * Runs for every loader completion, whatever its tag, and dismisses the dialog if one is held.
     */
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isCacheData) {
        super.onQueryComplete(loader, isCacheData);
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData responseData) {
        super.onSuccessResult(tag, responseData);
        // On success the user info is refreshed at once, but the broadcast, the result and finish
        // wait until the success dialog is dismissed.
        if (tag.equals(TAG_SET_TRADE_PWD)) {
            UserInfoLoader loader = new UserInfoLoader(this);
            loader.getUserInfoRequest();

            showOkCustomDialog(getString(R.string.real_name_success),
                    new DialogBuilder.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            sendRefreshBroadCast();
                            Intent intent = new Intent();
                            intent.putExtra("cust_name", userNameEdit.getText().toString().trim());
                            intent.putExtra("identity_no", identityNoEdit.getText().toString().trim());
                            // setResult must come before finish so that the caller receives the
                            // trimmed name and ID number.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            overridePendingTransition(0, R.anim.out_from_right);
                        }
                    });
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData responseData) {
        super.onErrorResult(tag, responseData);
        // Prefers the server's message; an empty or null message falls back to the generic
        // real-name error string.
        if (tag.equals(TAG_SET_TRADE_PWD)) {
            String errDesc = responseData.getMsg();
            if (!TextUtils.isEmpty(errDesc))
                showOkCustomDialog(errDesc);
            else
                showOkCustomDialog(getString(R.string.real_name_error));
        }
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errorCode,
                             String errorMsg) {
        super.onQueryError(loader, errorCode, errorMsg);
        // A network-level failure of the trade-password request only closes the dialog here;
        // failures of other loaders are left to the superclass call.
        if (TAG_SET_TRADE_PWD.equals(loader.getTag()) && dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The override is empty, so error tips routed here show nothing on this screen.
     */
    @Override
    protected void onErrorTips(String errCode, String msgTitle, String msgDesc) {
    }

    @Override
    public void onClick(View view) {
        try {
            // Created inside the outer try, so a failure here also goes through rethrow.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.btn_realname_auth:
                        // Taps in quick succession are ignored. The early return still passes
                        // through the finally block, so the click is still reported.
                        if (ButtonClickControl.isFastDoubleClick()) {
                            return;
                        }
                        hideInputMethod();
                        // Moving focus to fake_view takes it off the edit fields before any
                        // validation dialog appears.
                        clearFocus();
                        // The && chain stops at the first failure, so at most one error dialog
                        // shows: card number first, then ID, then phone. An empty field fails its
                        // check without a dialog.
                        if (checkBankNum(true) && checkIDNo(true) && checkPhone(true)) {
                            addBankCard();
                        }
                        break;
                }
            } finally {
                UBCAspectJ.aspectOf().onClick(joinPoint, view);
            }
        } catch (Throwable thrown) {
            // Throwables leave unchanged, checked ones included, because the cast to T inside
            // rethrow is unchecked and erased.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception has to be
        // declared. The return type exists only so that callers can write throw.
        throw (T) thrown;
    }

    private void clearFocus() {
        fake_view.requestFocus();
    }

    /**
     * Blank input returns false with no dialog. Otherwise the trimmed, space-free number goes to
     * the IDCard verifier, and a failure shows a dialog only when needAlertDialog is set.
     */
    private boolean checkIDNo(boolean needAlertDialog) {
        boolean pass = false;

        String idNo = identityNoEdit.getText().toString();
        if (idNo == null || TextUtils.isEmpty(idNo.trim())) {
            return pass;
        }

        if (!IDCard.getInstance().verify(idNo.trim().replaceAll(" ", ""))) {
            if (needAlertDialog)
                showOkCustomDialog(getResources().getString(
                        R.string.identity_card_not_correct));
        } else {
            pass = true;
        }

        return pass;
    }

    /**
     * Works the same way as checkIDNo. Spaces are removed before the emptiness test and the BankNo
     * check, so a field holding "6222 0212 3456" is verified as "622202123456".
     */
    private boolean checkBankNum(boolean needAlertDialog) {
        boolean pass = false;

        String bankNoStr = bankNoEdit.getText().toString().replaceAll(" ", "");
        if (bankNoStr == null || TextUtils.isEmpty(bankNoStr.trim())) {
            return pass;
        }

        if (!BankNo.getInstance().verify(bankNoStr.replace(" ", ""))) {
            if (needAlertDialog)
                showOkCustomDialog("银行卡号不正确");
        } else {
            pass = true;
        }

        return pass;
    }

    /**
     * An empty field returns false without a dialog. A non-empty one is trimmed and must satisfy
     * StringUtil.isPhoneNo.
     */
    private boolean checkPhone(boolean needAlertDialog) {
        boolean pass = false;

        String phoneStr = phoneNoEdit.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            pass = false;
        } else if (!StringUtil.isPhoneNo(phoneStr.trim())) {
            if (needAlertDialog)
                showOkCustomDialog(getResources().getString(
                        R.string.phone_no_not_correct));
        } else {
            pass = true;
        }

        return pass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the bank-card check request is handled. A result code of RESULT_OK or 0 is
        // accepted, as long as data came back.
        if (REQUEST_CODE_CHECK_BANK_CARD == requestCode
                && (Activity.RESULT_OK == resultCode || resultCode == 0)
                && data != null) {
            sendRefreshBroadCast();

            UserInfoLoader loader = new UserInfoLoader(this);
            loader.getUserInfoRequest();

            String accId = data.getStringExtra("acc_id");

            // Reuses the launching intent, which by now also carries the card extras added in
            // addBankCard, and retargets it at SetIdentityResult. pay_result defaults to 0 when
            // absent.
            Intent intent = getIntent();
            intent.setClass(this, SetIdentityResult.class);
            intent.putExtra("acc_id", accId);
            intent.putExtra("pay_result", data.getIntExtra("pay_result", 0));
            startActivity(intent);

            Intent setIdentityIntent = new Intent();
            setIdentityIntent.putExtra("cust_name", userNameEdit.getText().toString());
            setIdentityIntent.putExtra("identity_no", identityNoEdit.getText().toString().trim());
            // Set before finish so that the caller that opened this screen gets the name and ID
            // number.
            setResult(Activity.RESULT_OK, setIdentityIntent);

            finish();
            overridePendingTransition(0, R.anim.out_from_right);
        }
    }

    /**
     * Called only after all three checks pass. It stores the space-free card number and the
     * trimmed phone number on the activity's own intent. The extras the activity arrived with,
     * such as prd_id, therefore travel on to CheckBankCardActivity together with the prepared bind
     * request.
     */
    private void addBankCard() {
        String bankCardNo = bankNoEdit.getText().toString().replaceAll(" ", "");
        String bankTel = phoneNoEdit.getText().toString().trim();
        Intent intent = getIntent();
        intent.putExtra("bank_card_no", bankCardNo);
        intent.putExtra("bank_tel", bankTel);
        intent.putExtra("operate", "id_verify");

        String cust_name = userNameEdit.getText().toString().trim();
        String identity_no = identityNoEdit.getText().toString().trim();
        BindBankCardReqObj httpReqObj = new BindBankCardReqObj();
        httpReqObj.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
        httpReqObj.setAcc_name(cust_name);
        httpReqObj.setAcc_nbr(bankCardNo);
        httpReqObj.setId_no(identity_no);
        httpReqObj.setAcc_scope("2");
        httpReqObj.setAcc_tel(bankTel);
        String prd_id=getIntent().getStringExtra("prd_id");
        httpReqObj.setPrd_id(prd_id);

        intent.putExtra("bindbankcard_req", httpReqObj);
        intent.putExtra("cust_name", cust_name);
        intent.putExtra("identity_no", identity_no);
        intent.setClass(CardAndIdentity.this, CheckBankCardActivity.class);
        // The outcome comes back in onActivityResult under REQUEST_CODE_CHECK_BANK_CARD.
        startActivityForResult(intent, REQUEST_CODE_CHECK_BANK_CARD);
    }

    /**
     * Sends four local, in-process broadcasts so that screens listening for these actions reload
     * their data. Only the first broadcast carries an extra.
     */
    private void sendRefreshBroadCast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        intent.putExtra("refresh_mark", 2);
        manager.sendBroadcast(intent);
        Intent intentBalanceRefresh = new Intent(Balance.ACTION_REFRESH_BALANCE_DATA);
        manager.sendBroadcast(intentBalanceRefresh);
        Intent intentBankcardManagerRefresh = new Intent("jyb.bankcrad.refresh");
        manager.sendBroadcast(intentBankcardManagerRefresh);
        Intent intentPayChooserRefresh = new Intent("com.welvetor.torrevia.PayMethodChooser.refresh");
        manager.sendBroadcast(intentPayChooserRefresh);
    }

}
