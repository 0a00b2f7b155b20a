/*
 * Drives the bank-card step of an identity authorization flow. On creation it posts the ID name
 * and number from its arguments to check whether a card is already bound, then shows either a
 * bound-card panel or a form for card number, phone and SMS code. The three CacheDataLoaders
 * report to this fragment, and onSuccessResult, onErrorResult and onQueryError route each reply by
 * loader tag. The SMS request must succeed before binding, because its reply supplies the channel
 * id and sequence code that the bind request carries. A successful bind, or pressing next on an
 * already bound card, hands control to the presenter through next(2, null).
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavio.verifypaysdk.view.component.utils.UiUtils;
import com.torrevia.core.utils.BankNo;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;
import com.torrevia.core.utils.ViewUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.base.BaseContentFragment;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.BindCardPromiseRequest;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.BankCardRefreshEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.BindCardEntity;
import com.welvetor.torrevia.entity.pojo.SmsReq;
import com.welvetor.torrevia.entity.pojo.SmsResponse;
import com.welvetor.torrevia.entity.req.FaceIdCheckReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.module.product.oil.OilCardContract;
import com.welvetor.torrevia.module.product.oil.OilCardFormatTextWatcher;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.guide.GuideUtils;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SmsTimer;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AuthBankCardFragment extends BaseContentFragment implements OilCardContract.OnCardNumberChange {
    /**
     * Request code that onActivityResult acts on; a result with this code and non-null data
     * refreshes card views and advances the flow.
     */
    private static final int REQUEST_CODE_CHECK_BANK_CARD = 200;
    /**
     * Request code for the login screen that the next button opens when the user status is 0;
     * onActivityResult does nothing for it.
     */
    private static final int REQUEST_LOGIN = 32;
    @BindView(R.id.ll_card_go_bind)
    LinearLayout mLlCardNotBind;//未绑卡的提示
    @BindView(R.id.ll_card_is_bind)
    LinearLayout mLlCardIsBind;//已绑定
    @BindView(R.id.et_card_no)
    ClearEditText mEtCardNo;// 银行卡号
    @BindView(R.id.et_phone_no)
    ClearEditText mEtPhoneNo;//手机号
    @BindView(R.id.btn_next)
    Button mBtnNext;// 下一步
    @BindView(R.id.ll_erro)
    LinearLayout mLlErro;//错误提示
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;//内容
    @BindView(R.id.tv_msg)
    TextView mTvErroMsg;//错误提示
    @BindView(R.id.iv_pic)
    ImageView mIvPic;//错误提示图片
    @BindView(R.id.btn_do)
    Button mBtnDo;//错误按钮
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.btn_send)
    Button mBtnSmsCode; //获取验证码
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading; // 获取验证码loading条
    @BindView(R.id.edit_sms_code)
    ClearEditText mEtSmsCode;//短信验证码
    /**
     * Flow controller set through newInstance or setPresenter; its next(2, null) is called once
     * the card step is finished.
     */
    private AuthContract.AuthPresenter presenter;
    public static final String TAG_CHECK_BINDCARD_LOADER = "tag_check_bindcard_loader";
    /**
     * Each loader carries its own tag and reports back to this fragment; the result callbacks
     * compare that tag to tell which request finished.
     */
    private CacheDataLoader checkBindCardLoader = new CacheDataLoader(TAG_CHECK_BINDCARD_LOADER, this);
    private final String TAG_GET_BIND_CARD_LOADER = "bind_card";
    private CacheDataLoader bindCardLoader = new CacheDataLoader(TAG_GET_BIND_CARD_LOADER, this);
    private final String TAG_GET_SMS_CODE_LOADER = "sms_code";
    private CacheDataLoader smsCodeLoader = new CacheDataLoader(TAG_GET_SMS_CODE_LOADER, this);
    /**
     * name and number are the ID holder name and ID number that initData reads from the arguments;
     * both are sent with the SMS and bind requests.
     */
    String name;
    String number;
    /**
     * Bind flag from the check reply, where "1" means a card is already bound; it stays null until
     * a check reply with a BindCardEntity arrives.
     */
    String is_bind_card;

    //获取短信验证码的返回结果
    private SmsResponse smsResponse;
    /**
     * Countdown on the SMS button, built on every send click for 60 000 ms in 1000 ms ticks, and
     * started only after the SMS request succeeds.
     */
    SmsTimer time;
    Dialog progressDialog;

    /**
     * Cancels all three loaders so that no result callback touches views after the fragment leaves
     * its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        cancel(smsCodeLoader,bindCardLoader,checkBindCardLoader);
    }

    /**
     * Views must be bound before initUI and initData run, because both use the bound fields;
     * initData also fires the bind-check request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fra_auth_bank_card, container, false);
        ButterKnife.bind(this, rootView);
        initUI();
        initData();
        return rootView;
    }

    /**
     * The ID name and number travel in the arguments bundle under the same keys initData reads
     * back; the presenter is set directly on the new instance.
     */
    public static AuthBankCardFragment newInstance(AuthContract.AuthPresenter presenter, String name, String number) {
        Bundle args = new Bundle();
        AuthBankCardFragment authBankCardFragment = new AuthBankCardFragment();
        args.putString("exa_data_id_card_name", name);
        args.putString("exa_data_id_card_number", number);
        authBankCardFragment.setArguments(args);
        authBankCardFragment.setPresenter(presenter);
        return authBankCardFragment;
    }


    /**
     * The next button starts disabled. The card field gets two watchers: the formatting watcher,
     * which also calls change(), and mTextWather, which is shared with the phone and SMS fields,
     * so either one can toggle the button.
     */
    private void initUI() {
        //根据屏幕大小计算布局高度
        meaureContentHeight();
        controlBtn(false);
        OilCardFormatTextWatcher watcher = new OilCardFormatTextWatcher(mEtCardNo);
        watcher.setOnCardNumberChangeListener(this);
        mEtCardNo.addTextChangedListener(watcher);

        mEtSmsCode.addTextChangedListener(mTextWather);
        mEtCardNo.addTextChangedListener(mTextWather);
        mEtPhoneNo.addTextChangedListener(mTextWather);

    }

    /**
     * 根据屏幕大小计算布局高度
     */
    private void meaureContentHeight() {
        // Height is the screen minus the status bar, toolbar and 78 dp of bottom space; for
        // example 1920 - 60 - 144 - 234 (78 dp at density 3) gives 1482 px. Any failure is only
        // logged, so the layout keeps its own height.
        try {
            int screenHeigh = GuideUtils.getScreenHeigh(getActivity());
            int statusHeight = ViewUtil.getStatusHeight(getActivity());
            int toolBarHeight = ViewUtil.getToolBarHeight(getActivity());
            int bottomHeight = UiUtils.dip2px(getActivity(), 78);
            ViewGroup.LayoutParams layoutParams = mRlParent.getLayoutParams();
            layoutParams.height = screenHeigh - statusHeight - toolBarHeight - bottomHeight;
            mRlParent.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabled state and background are changed together so the button's look always matches
     * whether it can be pressed.
     */
    private void controlBtn(boolean enable) {
        mBtnNext.setEnabled(enable);
        mBtnNext.setBackgroundResource(enable ? R.drawable.button_orange_selector : R.drawable.shape_btn_disabled);
    }


    /**
     * Also called by the retry button after a network failure, so each call reads the arguments
     * again, shows a new progress dialog and sends a new check.
     */
    private void initData() {
        name = getArguments().getString("exa_data_id_card_name");
        number = getArguments().getString("exa_data_id_card_number");
        progressDialog = showProgressDialog(false, false, null);
        FaceIdCheckReq basePostReq = new FaceIdCheckReq();
        basePostReq.setCmd(HttpTagDispatch.HttpTag.ID_CARD_CHECK);
        basePostReq.setIdno(number);
        basePostReq.setName(name);
        HttpDataRequest request = HttpReqFactory.getInstance().post(basePostReq, getActivity());
        // The reply arrives under TAG_CHECK_BINDCARD_LOADER; success, error and query-failure
        // paths each dismiss the progress dialog.
        checkBindCardLoader.loadData(2, request);

    }

    /**
     * Bound: white background, bound panel shown and next enabled. Not bound: grey background,
     * form shown and next disabled until the watchers enable it.
     */
    public void RefreshViewByBindCardStatus(boolean is_bind) {
        if (is_bind) {
            mLlContent.setBackgroundResource(R.color.color_white);
            mLlCardIsBind.setVisibility(View.VISIBLE);
            controlBtn(true);
            mLlCardNotBind.setVisibility(View.GONE);
        } else {
            mLlContent.setBackgroundResource(R.color.color_grey_background);
            mLlCardNotBind.setVisibility(View.VISIBLE);
            mLlCardIsBind.setVisibility(View.GONE);
            controlBtn(false);
        }
    }

    @OnClick({R.id.btn_next, R.id.btn_send, R.id.iv_bank_support})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_send:  //获取验证码
                String phone = mEtPhoneNo.getText().toString();
                // This local shadows the ID-number field, so the ID number is reached as
                // this.number further down.
                String number = mEtCardNo.getText().toString();
                // Empty or whitespace-only card numbers are rejected before any request is built.
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(number.trim())) {
                    showToast("请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringUtil.isPhoneNo(phone.trim())) {
                    showToast(getResources().getString(R.string.phone_no_not_correct));
                    return;
                }
                // The spinner replaces the send button until a callback restores it; the countdown
                // is built here but only started on success.
                mPbLoading.setVisibility(View.VISIBLE);
                mBtnSmsCode.setVisibility(View.GONE);
                time = new SmsTimer(mBtnSmsCode, 60 * 1000L, 1000L);
                SmsReq req = new SmsReq();
                req.setAcc_tel(phone);
                // Strips the spaces the formatting watcher inserts, e.g. "1234 5678" is sent as
                // "12345678".
                req.setCard_no(number.replaceAll(" ", ""));
                req.setCard_name(name);
                req.setIdentity(this.number);
                req.setScene_id("0");
                req.setMember_id("2");
                req.setCmd(HttpTagDispatch.HttpTag.BIND_CARD_SMS_CODE);
                HttpDataRequest request = HttpReqFactory.getInstance().post(req, getActivity());
                smsCodeLoader.loadData(2, request);
                break;
            case R.id.iv_bank_support:   //支持银行卡查看
                AppFunctionDispatch dispatch = new AppFunctionDispatch(getActivity());
                dispatch.gotoUrl(IpConfig.protocol_domain + "/html/bank/bankList-yl.html?type=3");
                break;
            case R.id.btn_next:  //下一步
                // User status 0 opens the login screen instead; onActivityResult does nothing for
                // REQUEST_LOGIN, so the user has to press next again after logging in.
                if (Application.getInstance().getUserStatus() == 0) {
                    Intent intent = new Intent(getContext(), Login.class);
                    intent.putExtra("from_home", true);
                    startActivityForResult(intent, REQUEST_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_in_bottom, 0);
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "0".equals(is_bind_card) ? "0" : "1");
                onUBCEventReport(getString(R.string.auth_bankcard_next), null, null);
                // An already bound card skips validation and goes straight to the next step.
                if ("1".equals(is_bind_card)) {
                    presenter.next(2, null);
                } else {
                    phone = mEtPhoneNo.getText().toString();
                    String cardNo = mEtCardNo.getText().toString().replace(" ", "");
                    String smsCode = mEtSmsCode.getText().toString();
                    // Checks run in order of card number, phone and SMS code; the first failure
                    // shows a dialog and stops without a request.
                    boolean isRightCard = BankNo.getInstance().verify(cardNo.replace(" ", ""));
                    if (!isRightCard) {
                        ((BaseActivity) getActivity()).showOkCustomDialog("银行卡号不正确");
                        return;
                    }
                    if (!StringUtil.isPhoneNo(phone.trim())) {
                        ((BaseActivity) getActivity()).showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
                        return;
                    }
                    if (TextUtils.isEmpty(smsCode)) {
                        ((BaseActivity) getActivity()).showOkCustomDialog("请输入短信验证码");
                        return;
                    }
                    addBankCard(name, this.number, phone, cardNo, smsCode);
                }
                break;
        }
    }


    /**
     * Merges the form values with chn_id and seq_code from the last SMS reply; without that reply
     * no bind request is sent and the user is told to fetch a new code.
     */
    private void addBankCard(String card_name, String identity, String acc_tel, String card_no,
                             String sms_code) {
        BindCardPromiseRequest request = new BindCardPromiseRequest();
        request.setCmd(HttpTagDispatch.HttpTag.BIND_CARD_PROMISE);
        request.setAcc_tel(acc_tel);
        request.setCard_name(card_name);
        request.setCard_no(card_no);
        request.setIdentity(identity);
        request.setSms_code(sms_code);
        if (smsResponse != null) {
            request.setChn_id(smsResponse.getChn_id());
            request.setSeq_code(smsResponse.getSeq_code());
            HttpDataRequest httpRequest = HttpReqFactory.getInstance().post(request, getActivity());
            bindCardLoader.loadData(2, httpRequest);
        } else {
            showToast(getString(R.string.toast_restart_get_sms_code));
        }


    }

    /**
     * Reacts only to REQUEST_CODE_CHECK_BANK_CARD with result OK or 0 and non-null data, then
     * repeats the same refresh and advance as a successful bind.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN && REQUEST_CODE_CHECK_BANK_CARD == requestCode) {
            if (Activity.RESULT_OK == resultCode || 0 == resultCode) {
                if (data != null) {
                    sendRefreshBroadCast();
                    new UserInfoLoader(getActivity()).getUserInfoRequest();
                    presenter.next(2, null);
                }
            }
        }
    }

    /**
     * Tells other screens to reload through four local broadcast actions plus an EventBus
     * BankCardRefreshEvent; the profile broadcast carries refresh_mark 2.
     */
    private void sendRefreshBroadCast() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        intent.putExtra("refresh_mark", 2);
        mLocalBroadcastManager.sendBroadcast(intent);
        mLocalBroadcastManager.sendBroadcast(new Intent(Balance.ACTION_REFRESH_BALANCE_DATA));
        mLocalBroadcastManager.sendBroadcast(new Intent("jyb.bankcrad.refresh"));
        mLocalBroadcastManager.sendBroadcast(new Intent("com.welvetor.torrevia.PayMethodChooser.refresh"));
        EventBus.getDefault().post(new BankCardRefreshEvent());
    }

    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called by the card formatting watcher; it enables next when both the card text and the phone
     * are non-empty and does not look at the SMS code.
     */
    @Override
    public void change(Editable editable) {
        if (editable != null && !TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(mEtPhoneNo.getText().toString())) {
            controlBtn(true);
        } else {
            controlBtn(false);
        }
    }


    /**
     * 关闭对话框.
     */
    private void disMissDialog() {
        // progressDialog is only set in initData, so it is checked for null before it is
        // dismissed.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        // Bind-check reply: the content is shown, the error panel is hidden and the dialog is
        // closed before the bind state is applied.
        if (TAG_CHECK_BINDCARD_LOADER.equals(tag)) {
            mLlContent.setVisibility(View.VISIBLE);
            mLlErro.setVisibility(View.GONE);
            disMissDialog();
            // A missing payload, one that is not a BindCardEntity, or any flag other than "1"
            // falls through to the unbound form.
            if (data.getData() instanceof BindCardEntity) {
                BindCardEntity bindCardEntity = (BindCardEntity) data.getData();
                if (bindCardEntity != null) {
                    is_bind_card = bindCardEntity.getIs_bind_card();
                    if ("1".equals(is_bind_card)) {
                        RefreshViewByBindCardStatus(true);
                        return;
                    }
                }
            }
            RefreshViewByBindCardStatus(false);
        } else if (TAG_GET_SMS_CODE_LOADER.equals(tag)) {
            mPbLoading.setVisibility(View.GONE);
            mBtnSmsCode.setVisibility(View.VISIBLE);
            // The countdown starts only on success, and the reply is kept for addBankCard; time
            // was created in the send click before the request went out.
            time.start();
            smsResponse = (SmsResponse) data.getData();
        } else if (TAG_GET_BIND_CARD_LOADER.equals(tag)) {
            // Bind success refreshes other screens, reloads user info, then advances the flow.
            sendRefreshBroadCast();
            new UserInfoLoader(getActivity()).getUserInfoRequest();
            presenter.next(2, null);
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // A server error on the bind check is treated as unbound, so the form is still shown.
        if (TAG_CHECK_BINDCARD_LOADER.equals(tag)) {
            mLlContent.setVisibility(View.VISIBLE);
            mLlErro.setVisibility(View.GONE);
            disMissDialog();
            RefreshViewByBindCardStatus(false);
        } else if (TAG_GET_SMS_CODE_LOADER.equals(tag)) {
            // On an SMS error no countdown runs; the button is re-enabled with the retry label and
            // shown again in place of the spinner.
            mBtnSmsCode.setEnabled(true);
            mBtnSmsCode.setText("重新获取");
            mPbLoading.setVisibility(View.GONE);
            mBtnSmsCode.setVisibility(View.VISIBLE);


        } else if (TAG_GET_BIND_CARD_LOADER.equals(tag)) {

        }

    }

    //网络异常后的返回页面
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errorCode, String message) {
        // Network-level failures. For the bind check, the content is hidden and the error panel
        // shows a picture and message for no connection, timeout or any other code; its button
        // reruns initData, guarded against fast double clicks.
        super.onQueryError(loader, errorCode, message);
        if (TAG_CHECK_BINDCARD_LOADER.equals(loader.getTag())) {
            mLlErro.setVisibility(View.VISIBLE);
            mLlContent.setVisibility(View.GONE);
            disMissDialog();
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                mIvPic.setImageResource(R.drawable.ic_no_network);
                mTvErroMsg.setText(R.string.tips_no_network);
                mBtnDo.setText(R.string.btn_text_refresh);
            } else if (HttpEngine.HttpCode.ERROR_NET_TIMEOUT.equals(errorCode)) {
                mIvPic.setImageResource(R.drawable.ic_network_timeout);
                mTvErroMsg.setText(R.string.tips_network_timeout);
                mBtnDo.setText(R.string.btn_text_refresh);
            } else {
                mIvPic.setImageResource(R.drawable.ic_server_error);
                mTvErroMsg.setText(R.string.tips_server_error);
                mBtnDo.setText(R.string.btn_text_refresh);
            }
            mBtnDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initData();
                    }
                }
            });
        } else if (TAG_GET_SMS_CODE_LOADER.equals(loader.getTag())) {
            // For the SMS request, only the spinner is swapped back for the send button.
            mPbLoading.setVisibility(View.GONE);
            mBtnSmsCode.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Enables next only when the edited text is non-empty and card number, phone and SMS code are
     * all filled; any empty field disables it.
     */
    TextWatcher mTextWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                String number = mEtCardNo.getText().toString();
                String phone = mEtPhoneNo.getText().toString();
                String sms_code = mEtSmsCode.getText().toString();
                if (!(TextUtils.isEmpty(number) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(sms_code))) {
                    controlBtn(true);
                    return;
                }
            }
            controlBtn(false);
        }
    };

}
