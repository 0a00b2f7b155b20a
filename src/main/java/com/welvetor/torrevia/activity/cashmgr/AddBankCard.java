/*
 * Collects a card number and phone number for a known holder and starts binding the card, either
 * through the trusteeship flow or by handing a bind request to CheckBankCardActivity. onCreate
 * resolves the holder name and ID number, injects the views and installs two watchers: one enables
 * submit only when both fields have text, the other regroups the card number into blocks of four
 * digits. Submitting runs bindBankCard's checks, and the child screen it starts reports back to
 * onActivityResult, which refreshes profile and card data and closes this screen on success.
 */
package com.welvetor.torrevia.activity.cashmgr;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.entity.constant.Constant;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;

/**
 * 添加银行卡
 */
public class AddBankCard extends BaseActivity implements View.OnClickListener {

    private String bank_code = null;
    private String bank_name = null;

    private String acc_name = null;

    private String identity_no = null;
    private String bank_no = null;
    
    /**
     * Account kind from the caller's extras. Only the value "loan" is tested: it picks the loan
     * tip text and forces the plain bind request instead of the trusteeship flow.
     */
    private String acc_type;
    
    @InjectView(R.id.acc_name)
    TextView cardHolderNameEdit;
    @InjectView(R.id.bank_no)
    ClearEditText cardNoEdit;
    @InjectView(R.id.edit_phone_no)
    ClearEditText phoneNoEdit;
    @InjectView(R.id.submit)
    Button mSubmitBtn;
    @InjectView(R.id.bank_tips)
    TextView bankTips;
    @InjectView(R.id.pa_logo)
    ImageView pa_logo;
    
    private final static int REQUEST_CODE_CHECK_BANK_CARD = 200;// 添加银行卡结果
    private final static int REQUEST_CODE_PINGAN_BIND_BANK_CARD = 201;// 平安绑定银行卡
    
    private Dialog dialog;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_addbankcard);
        acc_name = getIntent().getStringExtra("cust_name");
        identity_no = getIntent().getStringExtra("identity_no");
        // The app link and the React page name no holder: the card is the signed-in user's own.
        if (acc_name == null && identity_no == null) {
            acc_name = Application.getInstance().getName();
            identity_no = Application.getInstance().getIdentity_no();
        }
        acc_type = getIntent().getStringExtra("acc_type");
        // Must follow setContentView so the injected ids exist. initView and initListener rely on
        // these fields already being set.
        ButterKnife.inject(this);
        initView();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning request, whatever its result, so the profile screen and card
        // list are refreshed and user info is reloaded even after a cancel.
        sendRefreshBroadcast();
        UserInfoLoader loader = new UserInfoLoader(this);
        loader.getUserInfoRequest();
        if (REQUEST_CODE_CHECK_BANK_CARD == requestCode) {
            // The caller is told RESULT_OK for both outcomes of the card check, but this screen
            // only closes when the check itself succeeded.
            setResult(Activity.RESULT_OK);
            if (Activity.RESULT_OK == resultCode) {
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            } else {
                if (null != data) {
                    String errorMsg = data.getStringExtra("cause_of_error");
                    // TODO 此处要展示失败原因
                }
            }
        } else if (REQUEST_CODE_PINGAN_BIND_BANK_CARD == requestCode) {
            // For the trusteeship bind, a non-OK result sets no result and leaves this screen open
            // with its entered data.
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }
        }
    }

    private void initView() {
        // The supported-bank link constant is appended to either tip string and parsed as HTML.
        // The LinkMovementMethod set below is what makes that link respond to taps.
        String bankTipsStr = "loan".equals(acc_type) ? getString(R.string.add_bankcard_tips2) + Constant.HerfLinkCode.SUPPORTED_BANK_A_HERF : getString(R.string.add_bankcard_tips1) + Constant.HerfLinkCode.SUPPORTED_BANK_A_HERF;
        bankTips.setText(Html.fromHtml(bankTipsStr));
        bankTips.setMovementMethod(LinkMovementMethod.getInstance());
        cardHolderNameEdit.setText(SensetiveInfoUtils.getNameAndId(acc_name, identity_no));

        mSubmitBtn.setTextColor(this.getResources().getColor(R.color.font_color_white));
        // The logo shows under the same conditions that bindBankCard uses to route into
        // TrusteeshipUtil.doBindCard, with TrusteeshipUtil.usePingAn() as an extra condition.
        pa_logo.setVisibility(!"loan".equals(acc_type) && TrusteeshipUtil.usePingAn() && TrusteeshipUtil.isInTrusteeship() ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定银行卡请求
     */
    private void bindCardRequest() {
        BindBankCardReqObj depReqObj = new BindBankCardReqObj();
        depReqObj.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
        depReqObj.setAcc_name(acc_name);
        // Spaces added by the card number formatter are stripped, so "1234 5678" is sent as
        // "12345678".
        depReqObj.setAcc_nbr(cardNoEdit.getText().toString().replaceAll(" ", ""));
        depReqObj.setId_no(identity_no);
        depReqObj.setAcc_tel(phoneNoEdit.getText().toString());

        String prd_id = getIntent().getStringExtra("prd_id");
        depReqObj.setPrd_id(prd_id);

        // getIntent() is this activity's own starting intent, so every extra the caller supplied
        // travels on to CheckBankCardActivity along with the ones added here.
        Intent intent = getIntent();
        intent.putExtra("operate", "add_bank_card");
        intent.putExtra("bindbankcard_req", depReqObj);
        intent.putExtra("cust_name", acc_name);
        intent.putExtra("identity_no", identity_no);

        intent.setClass(AddBankCard.this, CheckBankCardActivity.class);
        // The outcome arrives in onActivityResult under REQUEST_CODE_CHECK_BANK_CARD.
        startActivityForResult(intent, REQUEST_CODE_CHECK_BANK_CARD);
    }

    private void initListener() {
        mSubmitBtn.setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher is shared by both fields. The card number is read with its
                // formatting spaces, which never make a non-empty field look empty.
                mSubmitBtn.setEnabled(!TextUtils.isEmpty(cardNoEdit.getText().toString()) && !TextUtils.isEmpty(phoneNoEdit.getText().toString()));
            }
        };
        cardNoEdit.addTextChangedListener(watcher);
        phoneNoEdit.addTextChangedListener(watcher);
        TextWatcher bankCardWatcher = new TextWatcher() {
            private int previousLength;
            private StringBuffer formatBuffer = new StringBuffer();
            // Set by onTextChanged only for a change that alters the digit count and leaves more
            // than four digits. afterTextChanged reformats only while it is true and clears it
            // before calling setText.
            boolean formatting = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.toString().replaceAll(" ", "").length();
                // The setText issued by afterTextChanged re-enters this watcher with an unchanged
                // digit count. This test then leaves formatting false, which stops the reformat
                // from looping.
                if (len != previousLength && len > 4 && !formatting) {
                    formatting = true;
                } else {
                    formatting = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.toString().replaceAll(" ", "").length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    return;
                }

                int selection = cardNoEdit.getSelectionEnd();
                if (s != null && s.length() > 0) {
                    int fixedSpaces = 0;
                    // Counts the spaces before the cursor so that selection becomes a position
                    // counted in digits only.
                    for (int index = 0; index < selection && index < s.toString().length(); index++) {
                        if (s.toString().charAt(index) == ' ') {
                            fixedSpaces++;
                        }
                    }
                    selection -= fixedSpaces;

                    if (selection < 0) {
                        selection = 0;
                    }

                    formatBuffer.delete(0, formatBuffer.length());
                    formatBuffer.append(s.toString().replaceAll(" ", ""));
                    // Each inserted space lands at an index where index % 5 == 4, which gives
                    // blocks of four digits, and the extra increment steps past it. For
                    // "123456789" the result is "1234 5678 9".
                    for (int index = 0; index < formatBuffer.length(); index++) {
                        if (index % 5 == 4) {
                            formatBuffer.insert(index, ' ');
                            index++;
                        }
                    }
                    int noSpaces = selection;
                    // Maps the digit position back into the spaced text by adding one space per
                    // full block of four, then clamps to the text length. Typing the eighth digit
                    // gives "1234 5678" with the cursor at 9; removing one space gives 8, adding
                    // 8/4 gives 10, and the clamp sets it to 9.
                    noSpaces += selection < 4 ? 0 : (selection / 4);
                    String formatStr = formatBuffer.toString();
                    selection = noSpaces > formatStr.length() ? formatStr.length() : noSpaces < 0 ? 0 : noSpaces;
                    formatting = false;
                    cardNoEdit.setText(formatStr);
                    cardNoEdit.setSelection(selection);
                }

            }
        };
        // Registered after the enable watcher, so on each edit that watcher runs first and this
        // one may then replace the text.
        cardNoEdit.addTextChangedListener(bankCardWatcher);
    }

    @Override
    protected void onErrorTips(String error_code, String error_mesg, String error_scope) {

    }

    /**
     * Both actions are sent through LocalBroadcastManager, so only receivers registered with it in
     * this app's process get them.
     */
    private void sendRefreshBroadcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        Intent profileIntent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        lbm.sendBroadcast(profileIntent);
        Intent bankCardIntent = new Intent("jyb.bankcrad.refresh");
        lbm.sendBroadcast(bankCardIntent);
    }



    /**
     * 绑定银行卡
     */
    private void bindBankCard() {
        String card_no = cardNoEdit.getText().toString().replaceAll(" ", "");
        // 电话号码可以不填
        String phone_no = phoneNoEdit.getText().toString();

        // 卡号和手机号码都为空时，不能绑卡
        if (TextUtils.isEmpty(card_no) && TextUtils.isEmpty(phone_no)) {
            return;
        }
        // 持卡人姓名为空
        if (TextUtils.isEmpty(acc_name)) {
            SLog.e(AddBankCard.class.getName(), "\u6301\u5361\u4eba\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 身份证号码为空
        if (TextUtils.isEmpty(identity_no)) {
            SLog.e(AddBankCard.class.getName(), "\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // A non-empty phone number must pass StringUtil.isPhoneNo. Otherwise a dialog asks for a
        // correct number and nothing is sent.
        if (!TextUtils.isEmpty(phone_no) && !StringUtil.isPhoneNo(phone_no)) {
            showOkCustomDialog(getString(R.string.input_correct_phone_no));
            return;
        }
        // Trusteeship accounts other than loan accounts bind through TrusteeshipUtil, and the
        // result comes back under REQUEST_CODE_PINGAN_BIND_BANK_CARD. All other accounts go
        // through bindCardRequest.
        if (TrusteeshipUtil.isInTrusteeship() && !"loan".equals(acc_type)) {
            TrusteeshipUtil.doBindCard(AddBankCard.this, REQUEST_CODE_PINGAN_BIND_BANK_CARD, acc_name, identity_no,
                    card_no, phone_no);
        } else {
            bindCardRequest();
        }
        
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so any other id falls through.
        switch (v.getId()) {
            case R.id.submit://提交
            bindBankCard(); 
            break;
        }
    }
}
