/*
 * Runs the real-name verification screen in one of two modes, chosen by the int extra "flag". With
 * FLAG_IDENTITY_AND_SET_PWD it collects name, ID number and a six-digit trade password and submits
 * them directly. Otherwise it collects name, ID number and a bank card with phone (optional or
 * required), gets the password from SetTradePwd, then submits. One watcher enables the submit
 * button only while the required fields are filled, and another groups the card number in fours.
 * The reply reaches onQueryComplete, which either finishes with the name and ID as the result or
 * first goes on to card binding through CheckBankCardActivity.
 */
package com.welvetor.torrevia.activity.mine;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.model.req.SetTradePwdReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.BankNo;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;

/**
 * 实名认证/设置交易密码
 */

public class SettingIdentity extends BaseActivity implements View.OnClickListener {
    /**
     * Views bound by ButterKnife.inject in onCreate; they are null until then, and the listeners
     * below assume they are set.
     */
    @InjectView(R.id.cust_name)
    ClearEditText userNameEdit;
    @InjectView(R.id.identity_no)
    ClearEditText identityNoEdit;
    @InjectView(R.id.bank_no)
    ClearEditText bankNoEdit;
    @InjectView(R.id.edit_phone_no)
    ClearEditText phoneNoEdit;
    @InjectView(R.id.edit_trade_pwd)
    ClearEditText tradePwdEdit;
    @InjectView(R.id.edit_confirm_pwd)
    ClearEditText confirmPwdEdit;
    @InjectView(R.id.bank_tips)
    TextView bankTips;
    @InjectView(R.id.txt_top_tip)
    TextView topTip;
    @InjectView(R.id.txt_tip_set_pwd)
    TextView setPwdTip;
    @InjectView(R.id.addbank_pannel)
    LinearLayout bankcardLayout;
    @InjectView(R.id.layout_set_trade_pwd)
    LinearLayout tradePwdLayout;
    @InjectView(R.id.layout_tip_bind_card)
    LinearLayout tipBindcardLayout;
    @InjectView(R.id.btn_realname_auth)
    Button realAuthBtn;
    
    /**
     * Values of the "flag" extra; any other value, including the default -1, takes the
     * identity-only path in initView and onClick.
     */
    public static final int FLAG_IDENTITY_AND_SET_PWD = 10;
    public static final int FLAG_IDENTITY = 20;
    
    /**
     * Request codes that onActivityResult uses to tell the password entry screen's result from the
     * card check screen's result.
     */
    private final int REQUEST_CODE_SET_PWD = 100;
    private static final int REQUEST_CODE_CHECK_BANK_CARD = 200;
    
    /**
     * HTML link appended to the bank tip in initView; Html.fromHtml together with
     * LinkMovementMethod makes it tappable.
     */
    public static String SUPPORTED_BANK_A_HERF = "<a href ='jtjr://browser?url=" + IpConfig.protocol_domain + "/html/bank/bankList-yl.html'" + " title ='支持银行及限额'>支持银行及限额</a>";
    
    public static String SUPPORTED_BANK_A_HERF_JY = "<a href ='jtjr://browser?url=" + IpConfig.protocol_domain + "/html/bank/bankList.html'" + " title ='支持银行及限额'>支持银行及限额</a>";
    
    /**
     * Card number (spaces stripped) and phone, kept by auth only when both were entered and passed
     * validation. After a successful password request, both being non-empty means go on to
     * addBankCard; otherwise the screen finishes.
     */
    private String card_no;
    private String card_tel;
    private boolean cardNeeded = false;// 实名认证是否必须绑定银行卡
    
    private final String TAG_SET_TRADE_PWD = "set_trade_pwd";
    /**
     * Loader for the set-trade-password request; its tag is how onQueryComplete and onQueryError
     * pick out this request's reply.
     */
    private CacheDataLoader setTradePwdLoader = new CacheDataLoader(TAG_SET_TRADE_PWD, this);
    
    private int flag = -1;// 10:实名认证并设置交易密码,20:实名认证
    /**
     * Progress dialog, shown only before the request sent from onActivityResult; the reply
     * handlers dismiss it when it is set.
     */
    private Dialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_auth);
        ButterKnife.inject(this);
        // The stored preference decides cardNeeded: only the exact string "0" makes card and phone
        // mandatory, and a missing key reads as empty and leaves them optional.
        String mustbind = Application.getInstance().getApplication().getSharedPreferences("torrevia", MODE_PRIVATE)
                .getString("bankcard_for_verify_identity", "");
        cardNeeded = "0".equals(mustbind);
        // The mode is read before initView and initListener, because both the layout switching and
        // emptyValueCheck depend on it.
        flag = getIntent().getIntExtra("flag", -1);
        initView();
        initListener();
    }
    
    private void initView() {
        String tip_realname = getString(R.string.realname_info_tips1);
        String tips = tip_realname + SUPPORTED_BANK_A_HERF;
        bankTips.setText(Html.fromHtml(tips));
        bankTips.setMovementMethod(LinkMovementMethod.getInstance());
        
        // When a card is mandatory, the card field's hint says so; emptyValueCheck is what
        // enforces it.
        if (cardNeeded) {
            bankNoEdit.setHint(R.string.must);
        }
        
        if (FLAG_IDENTITY_AND_SET_PWD == flag) {// 实名认证并设置交易密码:显示交易密码输入框,隐藏银行卡
            topTip.setText(R.string.tip_real_auth6);
            bankTips.setVisibility(View.GONE);
            bankcardLayout.setVisibility(View.GONE);
            tradePwdLayout.setVisibility(View.VISIBLE);
            tipBindcardLayout.setVisibility(View.GONE);
            setPwdTip.setVisibility(View.VISIBLE);
            realAuthBtn.setText(R.string.ok);
        }
        else {
            topTip.setText(R.string.tip_real_auth);
            bankcardLayout.setVisibility(View.VISIBLE);
            tradePwdLayout.setVisibility(View.GONE);
            tipBindcardLayout.setVisibility(View.VISIBLE);
            setPwdTip.setVisibility(View.GONE);
        }
        realAuthBtn.setTextColor(getResources().getColor(R.color.white));
        
    }
    
    private void initListener() {
        realAuthBtn.setOnClickListener(this);
        // Shared watcher: after any edit in the six fields it recomputes emptyValueCheck, so the
        // submit button is enabled only while the current mode's required inputs are present.
        TextWatcher watcher = new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                realAuthBtn.setEnabled(emptyValueCheck());
            }
        };
        userNameEdit.addTextChangedListener(watcher);
        identityNoEdit.addTextChangedListener(watcher);
        tradePwdEdit.addTextChangedListener(watcher);
        confirmPwdEdit.addTextChangedListener(watcher);
        bankNoEdit.addTextChangedListener(watcher);
        phoneNoEdit.addTextChangedListener(watcher);
        
        // 银行卡号每4位插入一个空格
        TextWatcher banknumwatcher = new TextWatcher() {
            // previousLength holds the digit count (spaces removed) from before the edit; changed
            // marks that afterTextChanged should reformat.
            private int previousLength;
            
            private StringBuffer buffer = new StringBuffer();
            
            boolean changed = false;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int currentLength = s.toString().replaceAll(" ", "").length();
                // Reformat only when the digit count actually changed and exceeds four. The else
                // branch clears changed, so the nested callbacks fired by setText below, where the
                // digit count is unchanged, do not reformat again.
                if (currentLength != previousLength && currentLength > 4 && !changed) {
                    changed = true;
                }
                else {
                    changed = false;
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.toString().replaceAll(" ", "").length();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (changed) {
                    // Turn the cursor position in the spaced text into a digit index by
                    // subtracting the spaces before it.
                    int selectionEnd = bankNoEdit.getSelectionEnd();
                    if (s != null && s.length() > 0) {
                        int space = 0;
                        for (int i = 0; i < selectionEnd && i < s.toString().length(); i++) {
                            if (s.toString().charAt(i) == ' ') {
                                space++;
                            }
                        }
                        selectionEnd = selectionEnd - space;
                        if (selectionEnd < 0) {
                            selectionEnd = 0;
                        }
                        
                        buffer.delete(0, buffer.length());
                        buffer.append(s.toString().replaceAll(" ", ""));
                        // Put a space at every fifth slot of the growing buffer, and step i past
                        // the inserted space; for example, digits 12345678 become "1234 5678".
                        for (int i = 0; i < buffer.length(); i++) {
                            if (i % 5 == 4) {
                                buffer.insert(i, ' ');
                                i++;
                            }
                        }
                        
                        // Map the digit index back to a position in the spaced text by adding one
                        // per full group of four. For example, a cursor after 6 digits gives 6 + 1
                        // = 7, just after the 6 in "1234 56"; the clamp below keeps the result
                        // inside the new text.
                        int position = selectionEnd < 4 ? 0 : (selectionEnd / 4);
                        selectionEnd += position;
                        
                        String resultStr = buffer.toString();
                        if (selectionEnd > resultStr.length()) {
                            selectionEnd = resultStr.length();
                        }
                        else if (selectionEnd < 0) {
                            selectionEnd = 0;
                        }
                        
                        // Cleared before setText, because setText re-enters these callbacks
                        // synchronously.
                        changed = false;
                        bankNoEdit.setText(resultStr);
                        bankNoEdit.setSelection(selectionEnd);
                    }
                }
            }
        };
        bankNoEdit.addTextChangedListener(banknumwatcher);
    }
    
    /**
     * Builds and posts the set-trade-password request from the current name and trimmed ID. The
     * password is sent hashed with SHA1.crypt and is left unset when empty; the reply comes back
     * to onQueryComplete or onQueryError under TAG_SET_TRADE_PWD.
     */
    private void setTradePwdReq(String pwd) {
        String mName = userNameEdit.getText().toString().trim();
        String mIdentityNe = identityNoEdit.getText().toString().trim();
        
        SetTradePwdReqObj reqObj = new SetTradePwdReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD);
        reqObj.setName(mName);
        reqObj.setIdentity(mIdentityNe);
        if (!TextUtils.isEmpty(pwd)) {
            reqObj.setPwd(SHA1.crypt(pwd));
        }
        
        HttpDataRequest setTradePwdReq = HttpReqFactory.getInstance().post(reqObj, this);
        setTradePwdLoader.loadData(2, setTradePwdReq);
    }
    
    /*
     * 检查指定控件的文本内容是否为空
     */
    public boolean emptyValueCheck() {
        boolean result = false;
        String name = userNameEdit.getText().toString();
        String identifyNo = identityNoEdit.getText().toString().trim();
        String bankNo = bankNoEdit.getText().toString().replaceAll(" ", "");
        String phoneNo = phoneNoEdit.getText().toString();
        String pwd = tradePwdEdit.getText().toString();
        String confirm_pwd = confirmPwdEdit.getText().toString();
        
        // Password mode only checks that name, ID and both password fields are non-empty; the bank
        // fields are hidden in this mode and ignored.
        if (FLAG_IDENTITY_AND_SET_PWD == flag) {// 交易密码
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identifyNo) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm_pwd)) {
                return false;
            }
            return true;
        }
        // Identity mode: name and ID must each contain something other than spaces.
        if (name == null || TextUtils.isEmpty(name.trim().replaceAll(" ", ""))
                || identifyNo == null || TextUtils.isEmpty(identifyNo.trim().replaceAll(" ", ""))) {
            return false;
        }
        if (cardNeeded) {
            if (bankNo == null || TextUtils.isEmpty(bankNo.trim().replaceAll(" ", ""))
                    || phoneNo == null || TextUtils.isEmpty(phoneNo.trim().replaceAll(" ", ""))) {
                return false;
            }
        }
        else {
            // With an optional card, card number and phone must be both filled or both empty; for
            // example, a card number with no phone keeps the button disabled.
            if (!TextUtils.isEmpty(bankNo) && TextUtils.isEmpty(phoneNo)) {
                return false;
            }
            if (TextUtils.isEmpty(bankNo) && !TextUtils.isEmpty(phoneNo)) {
                return false;
            }
        }
        
        result = true;
        return result;
    }
    
    /**
     * Validates the ID, showing an error dialog if it fails. Only when both card and phone are
     * given does it validate each and remember them for later binding. It then opens SetTradePwd
     * with "justInput" and waits for the result under REQUEST_CODE_SET_PWD.
     */
    private void auth() {
        boolean isIdentifyNoCorrect = checkIDNo(true);
        if (!isIdentifyNoCorrect) {
            return;
        }
        String bankNo = bankNoEdit.getText().toString().replaceAll(" ", "");
        String phoneNo = phoneNoEdit.getText().toString();
        if (!TextUtils.isEmpty(bankNo) && !TextUtils.isEmpty(phoneNo)) {
            if (!checkBankNum(true)) {
                return;
            }
            if (!checkPhone(true)) {
                return;
            }
            card_no = bankNo;
            card_tel = phoneNo;
        }
        
        Intent intent = new Intent(SettingIdentity.this, SetTradePwd.class);
        intent.putExtra("justInput", true);
        startActivityForResult(intent, REQUEST_CODE_SET_PWD);
    }
    
    /**
     * Password-mode submit: after the ID passes, the password must be exactly six characters and
     * equal the confirmation; each failure shows a dialog and sends nothing.
     */
    private void identityAndSetPwd() {
        if (checkIDNo(true)) {
            String tpwd = tradePwdEdit.getText().toString();
            String tcpwd = confirmPwdEdit.getText().toString();
            if (tpwd.length() != 6) {
                showOkCustomDialog(getString(R.string.trade_pass_limit));
            }
            else if (!tpwd.equals(tcpwd)) {
                showOkCustomDialog(getString(R.string.entered_passwords_differ));
            }
            else {
                setTradePwdReq(tpwd);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener; the mode decides which
        // validation path runs.
        switch (v.getId()) {
            case R.id.btn_realname_auth:
                if (FLAG_IDENTITY_AND_SET_PWD == flag) {
                    identityAndSetPwd();
                }
                else {
                    auth();
                }
            break;
            default:
            break;
        }
    }
    
    /**
     * Returns false with no dialog when the ID field is blank; the boolean parameter only decides
     * whether an invalid ID number shows an error dialog. Spaces are removed before IDCard
     * verification.
     */
    private boolean checkIDNo(boolean flag) {
        String idNo = identityNoEdit.getText().toString();
        if (idNo == null || TextUtils.isEmpty(idNo.trim())) {
            return false;
        }
        
        if (!IDCard.getInstance().verify(idNo.trim().replaceAll(" ", ""))) {
            if (flag) {
                showOkCustomDialog(getResources().getString(R.string.identity_card_not_correct));
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Same pattern for the card number: the spaces added by the grouping watcher are stripped
     * before BankNo verification.
     */
    private boolean checkBankNum(boolean flag) {
        String banknum = bankNoEdit.getText().toString().replaceAll(" ", "");
        if (banknum == null || TextUtils.isEmpty(banknum.trim())) {
            return false;
        }
        
        if (!BankNo.getInstance().verify(banknum.replace(" ", ""))) {
            if (flag) {
                showOkCustomDialog("银行卡号不正确");
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Same pattern for the phone number, which is trimmed and checked by StringUtil.isPhoneNo.
     */
    private boolean checkPhone(boolean flag) {
        String phoneNo = phoneNoEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        }
        
        if (!StringUtil.isPhoneNo(phoneNo.trim())) {
            if (flag) {
                showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
            }
            return false;
        }
        
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Password entry returned OK: its "pwd" extra is submitted behind a progress dialog that
        // onQueryComplete or onQueryError dismisses. On cancel nothing happens and the user stays
        // on this screen.
        if (REQUEST_CODE_SET_PWD == requestCode) {
            if (RESULT_OK == resultCode) {
                String pwd = data.getStringExtra("pwd");
                dialog = showProgressDialog(true, false, null);
                setTradePwdReq(pwd);
            }
        }
        else if (REQUEST_CODE_CHECK_BANK_CARD == requestCode) {
            // Card check returned OK: show SetIdentityResult with the account id and the pay
            // result, which is 0 when absent.
            if (RESULT_OK == resultCode) {
                String acc_id = data.getStringExtra("acc_id");
                Intent intent = new Intent(this, SetIdentityResult.class);
                intent.putExtra("acc_id", acc_id);
                intent.putExtra("pay_result", data.getIntExtra("pay_result", 0));
                startActivity(intent);
            }
            // Whatever the card check's outcome, the identity was already verified, so return the
            // name and ID as an OK result and close.
            Intent intent = new Intent();
            intent.putExtra("cust_name", userNameEdit.getText().toString());
            intent.putExtra("identity_no", identityNoEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    
    private void addBankCard() {
        // Reuses this screen's own launch Intent, so its existing extras, such as "flag", travel
        // to CheckBankCardActivity along with the card details and the prepared bind-card request
        // object.
        Intent intent = getIntent();
        intent.putExtra("bank_card_no", card_no);
        intent.putExtra("bank_tel", card_tel);
        intent.putExtra("operate", "id_verify");
        String cust_name = userNameEdit.getText().toString();
        String id_card_no = identityNoEdit.getText().toString().trim();
        BindBankCardReqObj bindReq = new BindBankCardReqObj();
        bindReq.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
        bindReq.setAcc_name(cust_name);
        bindReq.setAcc_nbr(card_no);
        bindReq.setId_no(id_card_no);
        bindReq.setAcc_scope("2");
        bindReq.setAcc_tel(card_tel);
        intent.putExtra("bindbankcard_req", bindReq);
        intent.putExtra("cust_name", cust_name);
        intent.putExtra("identity_no", id_card_no);
        intent.setClass(this, CheckBankCardActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHECK_BANK_CARD);
    }
    
    @Override
    protected void onErrorTips(String title, String msg, String code) {
        
    }
    
    /**
     * Sends a local broadcast with refresh_mark 2, so a registered receiver can reload profile
     * data after verification.
     */
    private void sendRefreshBroadCast() {
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        intent.putExtra("refresh_mark", 2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean ok) {
        super.onQueryComplete(loader, ok);
        // Only the set-trade-password reply is handled here; the progress dialog is dismissed
        // before the response is examined.
        if (TAG_SET_TRADE_PWD.equals(loader.getTag())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            
            if (loader.getData() instanceof BaseHttpResponseData) {
                BaseHttpResponseData baseData = (BaseHttpResponseData) loader.getData();
                // Code "0" counts as success: mark the app user as verified and refresh user info,
                // then finish if auth kept no card, or go on to card binding if it did.
                if ("0".equals(baseData.getCode())) {
                    Application.getInstance().setVerified("1");
                    new UserInfoLoader(this).getUserInfoRequest();
                    if (TextUtils.isEmpty(card_no) || TextUtils.isEmpty(card_tel)) {
                        // Setting the result and finishing wait until the success dialog is
                        // dismissed.
                        showOkCustomDialog(getString(R.string.real_name_success), new DialogBuilder.OnDismissListener() {
                            
                            @Override
                            public void onDismiss() {
                                sendRefreshBroadCast();
                                Intent intent = new Intent();
                                intent.putExtra("cust_name", userNameEdit.getText().toString());
                                intent.putExtra("identity_no", identityNoEdit.getText().toString().trim());
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(0, R.anim.out_from_right);
                            }
                        });
                    }
                    else {
                        addBankCard();
                    }
                }
                else {
                    // On a failure code, show the server's message, or a generic one when it is
                    // empty.
                    String message = baseData.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        showOkCustomDialog(message);
                    }
                    else {
                        showOkCustomDialog(getString(R.string.real_name_error));
                    }
                }
            }
            
        }
    }
    
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode error, String msg) {
        super.onQueryError(loader, error, msg);
        // On a request error only the dialog is dismissed; the fields keep their values, so the
        // user can submit again.
        if (TAG_SET_TRADE_PWD.equals(loader.getTag())) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
