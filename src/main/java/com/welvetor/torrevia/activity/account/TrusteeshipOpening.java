/*
 * Runs the trusteeship account opening form and the follow-up steps that depend on the server's
 * answers. Name, ID number and phone are prefilled and locked from the stored identity info when
 * present, or typed by the user, and the agree button is enabled only when all three are
 * non-empty. On agree, editable fields are format-checked and a registration request is sent,
 * while protocol links are fetched at creation and added as clickable views. Results come back
 * through onSuccessResult and onErrorResult, keyed by loader tag. A code-required answer opens an
 * SMS verification dialog whose submit resends the registration with the code, and success leads
 * to TrusteeshipResult.
 */
package com.welvetor.torrevia.activity.account;

import com.welvetor.torrevia.activity.trusteeship.pa.InputBaseActivity;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.trusteeship.TrusteeshipProtocol;
import com.welvetor.torrevia.model.pojo.trusteeship.TrustshipRegisterReq;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrusteeshipOpening extends InputBaseActivity implements ValidateCodeLayout.ValidateHolder{

    /**
     * Each tag names one CacheDataLoader below and comes back as cmd in the result callbacks,
     * which is how responses are told apart. The two register tags share one server command, so
     * only the tag separates plain from code-verified registration.
     */
    private final String TAG_TRUSTSHIP_REGISTER = "trustship_register";
    private final String TAG_VALIDATE_TRUSTSHIP_REGISTER = "validate_trustship_register";
    private final String TAG_GET_VALIDATE_CODE = "get_validate_code";
    private final String TAG_GET_TRUSTEESHIP_PROTOCOL = "get_trusteeship_protocol";

    @InjectView(R.id.root_view)
    View mRootView;
    @InjectView(R.id.acc_name)
    EditText mAccName;
    @InjectView(R.id.acc_id)
    EditText mAccId;
    @InjectView(R.id.edit_phone_no)
    EditText mEditPhoneNo;
    @InjectView(R.id.error_tips)
    TextView mErrorTips;
    /**
     * Not injected: it points at the error_tips view inside the inflated verification dialog,
     * which shares an id with mErrorTips, and is set only once validateCodeDialog runs.
     */
    private TextView mValidateCodeTips;
    @InjectView(R.id.btn_agree)
    Button mBtnAgree;
    @InjectView(R.id.protocol_view)
    LinearLayout mProtocolView;

    /**
     * Unmasked values sent to the server; for prefilled fields they come from the stored identity
     * info, while the EditText shows a masked copy.
     */
    private String strAccName;
    private String strAccId;
    private String strPhoneNo;
    private String strValidateCode;
    private CustomDialogFragment mValidateCodeDailog;
    private ValidateCodeLayout mValidateCodeLayout;

    /**
     * Each loader is tied to one tag and to this activity, and the result callbacks branch on that
     * tag.
     */
    private CacheDataLoader registerDataLoader = new CacheDataLoader(TAG_TRUSTSHIP_REGISTER, TrusteeshipOpening.this);
    private CacheDataLoader validateDataloader = new CacheDataLoader(TAG_VALIDATE_TRUSTSHIP_REGISTER, TrusteeshipOpening.this);
    private CacheDataLoader getValidateCodeDataloader = new CacheDataLoader(TAG_GET_VALIDATE_CODE, TrusteeshipOpening.this);
    private CacheDataLoader getTrusteeshipProtocol = new CacheDataLoader(TAG_GET_TRUSTEESHIP_PROTOCOL, TrusteeshipOpening.this);

    /**
     * Set only by the two register requests, and dismissed at the top of both result callbacks
     * whatever the tag.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trusteeship_opening);

        // Views must be injected before initListener and initData, which touch them at once.
        ButterKnife.inject(TrusteeshipOpening.this);

        initListener();
        initData();

        // The protocol links are fetched on every creation; their views are added to mProtocolView
        // when the response arrives.
        getTrusteeshipProtocol();
    }

    /**
     * A non-empty stored value locks its field and shows a masked form, while the str* field keeps
     * the raw value; because emptyValueCheck reads only enabled fields, that raw value is what
     * gets sent.
     */
    private void initData(){
        ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();

        strAccName = userIdentityInfo.getUser_name();
        if(!TextUtils.isEmpty(strAccName)){
            mAccName.setEnabled(false);
            mAccName.setFocusable(false);
            mAccName.setText(SensetiveInfoUtils.getName(strAccName));
        }

        strAccId = userIdentityInfo.getId_no();
        if(!TextUtils.isEmpty(strAccId)){
            mAccId.setEnabled(false);
            mAccId.setFocusable(false);
            // The length cap is set before setText, so it also limits the masked identity number
            // shown here.
            mAccId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
            mAccId.setText(SensetiveInfoUtils.getIdentityNo(strAccId));
        }

        strPhoneNo = userIdentityInfo.getTel();
        if(!TextUtils.isEmpty(strPhoneNo)){
            mEditPhoneNo.setEnabled(false);
            mEditPhoneNo.setFocusable(false);
            mEditPhoneNo.setText(SensetiveInfoUtils.getPhoneNum(strPhoneNo));
        }

    }

    /**
     * Adds one centered, hyperlink-colored TextView with a bottom margin per protocol; an empty
     * list adds nothing, and a protocol without a title still adds a clickable view with no text.
     */
    private void initProtocolView(List<TrusteeshipProtocol> list){

        for (final TrusteeshipProtocol protocol: list) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.small_mp));

            TextView textView = new TextView(this);
            textView.setLayoutParams(lp);
            textView.setTextColor(getResources().getColor(R.color.hyperlink_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_text_size));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrusteeshipProtocol.Params params = protocol.getParams();
                    try{
                        // With merchant M, terminal T, sign S and params P the body reads
                        // merchant_id=M&terminal_id=T&sign=S&requestParams=P, with values inserted
                        // as given and no URL encoding.
                        String post_data = String.format("merchant_id=%1$s&terminal_id=%2$s&sign=%3$s&requestParams=%4$s",
                                params.getMerchant_id(),params.getTerminal_id(),params.getSign(),params.getRequestParams());

                        Intent intent = new Intent(TrusteeshipOpening.this,Browser.class);
                        intent.putExtra("url",protocol.getProtocol_url());
                        intent.putExtra("post_data",post_data);
                        startActivity(intent);
                    }catch (Exception e){

                    }
                }
            });

            if(!TextUtils.isEmpty(protocol.getProtocol_title())) {
                textView.setText(protocol.getProtocol_title());
            }

            mProtocolView.addView(textView);
        }
    }

    private void getTrusteeshipProtocol(){
        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.TRUSTEESHIP_PROTOCOL);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj,TrusteeshipOpening.this);
        getTrusteeshipProtocol.loadData(2, request);
    }

    /**
     * One watcher serves all three fields: any edit reruns emptyValueCheck and sets the agree
     * button's enabled state from its result.
     */
    private void initListener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mBtnAgree.setEnabled(emptyValueCheck());
            }
        };

        mAccName.addTextChangedListener(textWatcher);
        mAccId.addTextChangedListener(textWatcher);
        mEditPhoneNo.addTextChangedListener(textWatcher);
        mBtnAgree.setOnClickListener(onClickListener);

    }

    /**
     * Refreshes the str* values from enabled fields only, dropping every space, so a typed phone "
     * 138 0000 0000 " becomes "13800000000". Locked fields keep their raw initData value. Returns
     * true only when all three values are non-empty.
     */
    @Override
    protected boolean emptyValueCheck() {
        if(mAccName.isEnabled()){
            strAccName = mAccName.getText().toString().trim().replaceAll(" ", "");
        }

        if(mAccId.isEnabled()){
            strAccId = mAccId.getText().toString().trim().replaceAll(" ", "");
        }

        if(mEditPhoneNo.isEnabled()){
            strPhoneNo = mEditPhoneNo.getText().toString().trim().replaceAll(" ", "");
        }

        return !TextUtils.isEmpty(strAccName)
                && !TextUtils.isEmpty(strAccId)
                && !TextUtils.isEmpty(strPhoneNo);
    }

    /**
     * First registration attempt, without an SMS code; a code-required error answer leads to
     * validateCodeDialog and then to validateTrustshipRegister.
     */
    private void trustshipRegister(){
        TrustshipRegisterReq reqObj = new TrustshipRegisterReq();
        reqObj.setUser_name(strAccName);
        reqObj.setId_no(strAccId);
        reqObj.setTel(strPhoneNo);
        reqObj.setCmd(HttpTagDispatch.HttpTag.PA_TRUSTSHIP_REGISTER_OLD);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj,TrusteeshipOpening.this);
        registerDataLoader.loadData(2, request);
        progressDialog = showProgressDialog(true, false, null);
    }

    /**
     * Same request as trustshipRegister plus the entered SMS code, sent through the validate
     * loader so its answer reaches the validate branches of the result callbacks.
     */
    private void validateTrustshipRegister(){
        TrustshipRegisterReq reqObj = new TrustshipRegisterReq();
        reqObj.setUser_name(strAccName);
        reqObj.setId_no(strAccId);
        reqObj.setTel(strPhoneNo);
        reqObj.setSms_code(strValidateCode);
        reqObj.setCmd(HttpTagDispatch.HttpTag.PA_TRUSTSHIP_REGISTER_OLD);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj,TrusteeshipOpening.this);
        validateDataloader.loadData(2, request);
        progressDialog = showProgressDialog(true, false, null);
    }

    /**
     * Asks for an SMS code for strPhoneNo; success starts the layout's countdown, failure calls
     * requestFailed on it. No progress dialog is shown for this call.
     */
    private void getValidateCode(){
        VerifyCodeReq reqObj = new VerifyCodeReq();
        reqObj.setCmd(HttpTagDispatch.HttpTag.SMSCODE_NEW);
        reqObj.setTel(strPhoneNo);
        reqObj.setScene("201");
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj,TrusteeshipOpening.this);
        getValidateCodeDataloader.loadData(2, request);
    }

    /**
     * Both register paths set a tracking tag on the root view, click it and go to the result
     * screen. The protocol answer builds link views only when its data is a List, and a code
     * answer starts the resend countdown.
     */
    @Override
    protected void onSuccessResult(final String cmd, BaseHttpResponseData response) {
        super.onSuccessResult(cmd, response);
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        if(TAG_TRUSTSHIP_REGISTER.equals(cmd)){
            // The tag is set before performClick so the click is made with the new value already
            // on the view.
            mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_success));
            mRootView.performClick();
            showTrusteeshipResult();
        }else if(TAG_VALIDATE_TRUSTSHIP_REGISTER.equals(cmd)){
            mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_dxsucess));
            mRootView.performClick();
            // mValidateCodeDailog is non-null here, because the validate request is sent only from
            // that dialog's submit button.
            mValidateCodeDailog.dismissAllowingStateLoss();
            showTrusteeshipResult();
        }else if(TAG_GET_TRUSTEESHIP_PROTOCOL.equals(cmd)){
            if(response.getData() instanceof List) {
                initProtocolView((List<TrusteeshipProtocol>) response.getData());
            }
        }else if(TAG_GET_VALIDATE_CODE.equals(cmd)){
            mValidateCodeLayout.startCountDown();
        }
    }

    /**
     * For the plain register request, the response code picks the follow-up dialog. Any other code
     * only refreshes user info and leaves the previous tag on the root view. The root view is
     * clicked after every branch.
     */
    @Override
    protected void onErrorResult(final String cmd, BaseHttpResponseData response) {
        super.onErrorResult(cmd, response);
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        if(TAG_TRUSTSHIP_REGISTER.equals(cmd)){
            // The map is attached only in the two duplicate branches, with type set to id or
            // phone.
            Map<String, String> params = new HashMap<String, String>();
            if("10200013".equals(response.getCode())){  //需要验证码
                mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_dxwin));
                validateCodeDialog();
            }else if("10200014".equals(response.getCode())){  //身份证号重复
                params.put("type","id");
                mRootView.setTag(R.id.track_event_params,params);
                mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_fail));
                showCustomerServiceDialog();
            }else if("10200015".equals(response.getCode())){ //手机号重复
                params.put("type","phone");
                mRootView.setTag(R.id.track_event_params,params);
                mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_fail));
                showModifyPhoneNumDialog();
            }else{  //其它错误
                refreshUserInfo();
            }
            mRootView.performClick();
        }else if(TAG_VALIDATE_TRUSTSHIP_REGISTER.equals(cmd)){
            // An empty message leaves the tips unchanged, and the dialog stays open for another
            // try.
            if(!TextUtils.isEmpty(response.getMsg())){
                mValidateCodeTips.setText(response.getMsg());
            }
        }else if(TAG_GET_VALIDATE_CODE.equals(cmd)){
            mValidateCodeLayout.requestFailed();
        }
    }

    /**
     * The three codes that onErrorResult answers with its own dialogs skip the base class's
     * default tip; every other code falls through to it.
     */
    @Override
    protected void onErrorTips(String cmd, String code, String tips) {
        if("10200013".equals(code) || "10200014".equals(code) || "10200015".equals(code)){
            //do nothing
        }else {
            super.onErrorTips(cmd, code, tips);
        }
    }

    /**
     * Refreshes user info, starts TrusteeshipResult with the raw name and ID number from the str*
     * fields rather than the masked field text, then calls finishActivity.
     */
    private void showTrusteeshipResult(){
        refreshUserInfo();
        Intent intent = new Intent(TrusteeshipOpening.this, TrusteeshipResult.class);
        intent.putExtra("cust_name",strAccName);
        intent.putExtra("identity_no",strAccId);
        startActivity(intent);
        finishActivity();
    }

    /**
     * Requests the first SMS code, then builds the verification dialog around ValidateCodeLayout,
     * registering this activity as holder so the layout's resend comes back through
     * getValidateCodeRequest.
     */
    private void validateCodeDialog(){
        getValidateCode();
        mValidateCodeDailog = new CustomDialogFragment();
        mValidateCodeDailog.setTitle(getString(R.string.title_validate_phone));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sms_verification_code, null);
        mValidateCodeLayout = (ValidateCodeLayout)view.findViewById(R.id.validate_code_layout);
        mValidateCodeLayout.setContentView(R.layout.validate_code_layout);
        mValidateCodeLayout.setHolder(this);
        mValidateCodeTips = (TextView) view.findViewById(R.id.error_tips);
        // With auto-dismiss off, submit leaves the dialog open; the code closes it only in the
        // validate success branch, and cancel's listener only sets a tag and clicks the root view.
        mValidateCodeDailog.isAutoDismiss(false);
        mValidateCodeDailog.setContentView(view);
        mValidateCodeDailog.setCancelButton(getString(R.string.cancel), new CustomDialogFragment.OnClickListener() {
            @Override
            public void onClick() {
                mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_dxcancel));
                mRootView.performClick();
            }
        });
        mValidateCodeDailog.setPositiveButton(getString(R.string.submit), new CustomDialogFragment.OnClickListener() {
            @Override
            public void onClick() {
                // Clearing the old tip first means an empty input shows only the empty-code
                // message and a retry drops any earlier server error.
                mValidateCodeTips.setText("");
                strValidateCode = mValidateCodeLayout.getInput().trim();
                if(TextUtils.isEmpty(strValidateCode)){
                    mValidateCodeTips.setText(R.string.validate_code_can_not_be_empty);
                }else{
                    mRootView.setTag(R.id.track_event_tag,getString(R.string.depos_dxsub));
                    mRootView.performClick();
                    validateTrustshipRegister();
                }
            }
        });
        mValidateCodeDailog.show(getSupportFragmentManager(), "");
    }

    /**
     * Refreshes user info, then offers two choices: open IMLoginActivity to contact support, or
     * call finishActivity to open later.
     */
    private void showCustomerServiceDialog(){
        refreshUserInfo();
        showYesNoCustomDialog(
                getString(R.string.contact_customer_service_tips),
                getString(R.string.contact_customer_service),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TrusteeshipOpening.this, IMLoginActivity.class);
                        startActivity(intent);
                    }

                },
                getString(R.string.opened_later),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
    }

    private void showModifyPhoneNumDialog(){
        refreshUserInfo();
        // The used phone number is formatted into the message, and dismissing the notice calls
        // finishActivity.
        showOkCustomDialog(String.format(getString(R.string.phone_num_has_been_used),strPhoneNo),
                new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finishActivity();
                    }
                });
    }

    private void refreshUserInfo(){
        UserInfoLoader loader = new UserInfoLoader(TrusteeshipOpening.this);
        loader.getUserInfoRequest();
    }

    /**
     * Called by the verification layout when the user asks for another code; it sends the same
     * request as the dialog's first one.
     */
    @Override
    public void getValidateCodeRequest(View view) {
        getValidateCode();
    }

    /**
     * Builds a one-item menu; the click listener ignores itemId and always opens the depository
     * introduction page under IpConfig.h5_domain.
     */
    @Override
    protected void initMenu() {
        final List<CustomMenuItem> list = new ArrayList<CustomMenuItem>();
        CustomMenuItem item = new CustomMenuItem();
        item.setItemId(1);
        item.setMenuText(getString(R.string.menu_description));
        list.add(item);

        setMenu(new CustomMenu(list), new CustomMenuItem.OnMenuClickListener() {
            @Override
            public void onClick(int itemId) {
                startMyBrowser(IpConfig.h5_domain + "/html/introduce/depository.shtml");
            }
        });
    }

    /**
     * Shared click handler; in this class it is attached only to the agree button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.root_view:
                    if(view.getTag(R.id.track_event_tag) != null){
                        view.setTag(R.id.track_event_tag, view.getTag(R.id.track_event_tag));
                    }
                    if(view.getTag(R.id.track_event_params) != null){
                        view.setTag(R.id.track_event_params, view.getTag(R.id.track_event_params));
                    }
                    break;
                case R.id.btn_agree:
                    // Clicks that ButtonClickControl reports as fast double clicks are ignored,
                    // which keeps one quick repeat from sending a second register request.
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        // Format checks run only on editable fields, so prefilled locked values go
                        // straight to registration. The ID check comes first, so when both fields
                        // are wrong only the ID error shows.
                        if(mAccId.isEnabled() && !checkIDNo(mAccId,false)){
                            mErrorTips.setText(R.string.identity_card_not_correct);
                        }else if(mEditPhoneNo.isEnabled() && !checkPhone(mEditPhoneNo,false)){
                            mErrorTips.setText(R.string.phone_no_not_correct);
                        }else{
                            trustshipRegister();
                            view.setTag(R.id.track_event_tag,getString(R.string.depos_submit));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
