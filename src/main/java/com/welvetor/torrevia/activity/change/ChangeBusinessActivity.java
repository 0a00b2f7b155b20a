/*
 * Screen that moves money into or out of a balance, with the direction fixed by a type extra read
 * at launch. Data arrives in a chain: onCreate requests the balance description, and its success
 * handler stores the balance and then requests either the pay methods (recharge) or the bound bank
 * cards (withdraw). That second response calls initView, which sets the layout, binds the views
 * and attaches the listeners. Recharge creates an order, opens the payment screen and waits for a
 * PayResultMessageEvent on the EventBus, while withdraw first gets a pay token from
 * ConfirmWithdraw. Every response comes back through onSuccessResult keyed by loader tag, and all
 * requests share progressDialog.
 */
package com.welvetor.torrevia.activity.change;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.purchase.PayMethodDispatch;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.AllPayMethod;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ChangeRechargeDescRes;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.RechargeRes;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.ChangeWithdrawReq;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.entity.req.PaymethodReqObj;
import com.welvetor.torrevia.entity.req.RechargeReq;
import com.welvetor.torrevia.ui.view.PayMethodView;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.GetOrderLoader;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeBusinessActivity extends BaseActivity {
    public static final String TYPE_RECHARGE = "recharge"; // 转入
    public static final String TYPE_WITHDRAW = "withdraw";// 转出
    /**
     * Intent extra key. If its value is neither TYPE_RECHARGE nor TYPE_WITHDRAW, no follow-up
     * request is sent after the description response, so initView never runs and no layout is set.
     */
    public static final String EXTRAS_TYPE = "type";

    /**
     * Request code for ConfirmWithdraw, matched in onActivityResult to pick up the pay token.
     */
    public static final int REQUEST_CODE_CHECK_PWD = 1200; // 校验密码

    /**
     * Loader tags come back as the tag argument of onSuccessResult, which tells responses apart
     * with equals, so each value must differ from the others.
     */
    private final String TAG_GET_PAYMETHOD_LOADER = "get_paymethod";
    private final String TAG_LOADER_CHANGE_RECHARGE = "change_recharge";
    private final String TAG_LOADER_CHANGE_WITHDRAW = "change_withdraw";
    private final String TAG_LOADER_CHANGE_RECHARGE_DESC = "change_withdraw_desc";
    private final String TAG_BANK_CARD_LIST = "bank_card_list";

    /**
     * One loader per request kind, each bound to its tag and to this activity as the receiver of
     * results.
     */
    private CacheDataLoader mChangeRechargeLoader = new CacheDataLoader(TAG_LOADER_CHANGE_RECHARGE, this);
    private CacheDataLoader mChangeWithdrawLoader = new CacheDataLoader(TAG_LOADER_CHANGE_WITHDRAW, this);
    private CacheDataLoader mChangeRechargeDescLoader = new CacheDataLoader(TAG_LOADER_CHANGE_RECHARGE_DESC, this);
    private CacheDataLoader mPaymethodLoader = new CacheDataLoader(TAG_GET_PAYMETHOD_LOADER, this);
    private CacheDataLoader bankCardListLoader = new CacheDataLoader(TAG_BANK_CARD_LIST, this);

    /**
     * Holds the most recently shown progress dialog. The result callbacks and the order-lookup
     * callbacks dismiss whichever dialog it points to.
     */
    private Dialog progressDialog = null;

    @InjectView(R.id.tv_bank_card_desc)
    TextView mTextBankCardDesc; // 银行卡说明
    @InjectView(R.id.tv_amount_tips)
    TextView mTextAmountTips; // 转入/转出提示
    @InjectView(R.id.et_amount)
    EditText mEditAmount; // 金额
    @InjectView(R.id.tv_withdraw_all)
    TextView mTextWithdrawAll; // 全部转出
    @InjectView(R.id.tv_desc)
    TextView mTextDesc; // 余额提示
    @InjectView(R.id.tv_fee)
    TextView mTextFee;
    @InjectView(R.id.view_agree)
    View mViewAgree;
    @InjectView(R.id.txt_service_item)
    TextView mTextServiceItem;
    @InjectView(R.id.check_agree_item)
    CheckBox mCheckBoxAgree;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.pay_method)
    PayMethodView mViewPayMethod; // 支付方式/银行卡view
    @InjectView(R.id.tv_fees_tips)
    TextView mTextFeesTips;

    /**
     * Compared with equals everywhere, so a null extra matches neither branch.
     */
    private String mType; // 类型 转入|转出

    /**
     * Recomputed on every text change by parsing the output of StringUtil.yuan2fen for the input.
     * It is then checked against the limits and sent through double2StringNoDecimal.
     */
    private double mAmount; // 转入|转出金额
    /**
     * Set from the description response. initView and the text watcher read it without a null
     * check; this holds because both run only after this response has arrived.
     */
    private ChangeRechargeDescRes mChangeRechargeDesc; // 找零宝详情对象
    private BankCardListWrapper mBankCardWrapper; // 绑定银行卡信息
    private PayMethod mDefaultPayMethod; // 默认支付方式
    private List<PayMethod> mPayMethods; // 支付方式列表

    /**
     * Room left under the account limit, computed in initView as account_lmt minus the balance and
     * floored at zero.
     */
    private double mRechangeLimit; // 转入金额限制
    private String mWithdrawMiniAmount; // 转出金额最小限制
    /**
     * Raw balance string from the description response. It is parsed as a double for limit checks
     * and passed to fen2yuan for display.
     */
    private String mTotalBalance; // 余额
    /**
     * Taken from the bank card response and parsed as a long when a withdrawal is submitted; an
     * amount at or below it is refused.
     */
    private String mFeeAmount; // 手续费阈值
    /**
     * Written by the amount watcher and read by the agreement checkbox, so the submit button needs
     * both a large enough amount and a checked box.
     */
    private boolean isEnableBtn; // 转入金额是否达到最低限额

    /**
     * Order id from the recharge response, kept so that onPayResult can look the order up after
     * payment.
     */
    private String mRechargeOrderId; // 转入订单id
    /**
     * For recharge it is set only by the pay method chooser callback; for withdraw it is the
     * account id of the first bound card.
     */
    private String mAccId; // 转入/转出 账户id

    /**
     * Shared by the four views registered in initListener. It dispatches on view id and does
     * nothing for an id without a case.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    // 提交
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        // The fast-double-click guard just above drops taps it treats as repeats
                        // before either branch runs.
                        if (TYPE_RECHARGE.equals(mType)) {
                            // 转入
                            if (mAmount > mRechangeLimit) {
                                // mRechangeLimit is the room left under the account limit, so an
                                // amount above it is refused with a dialog and no request is sent.
                                showOkCustomDialog(getString(R.string.beyond_recharge_cash));
                                return;
                            }
                            changeRecharge();
                            // The tracking tag is set on the clicked view only after the request
                            // starts; the early return above leaves it unchanged.
                            v.setTag(R.id.track_event_tag, getString(R.string.change_next));
                        } else if (TYPE_WITHDRAW.equals(mType)) {
                            // 转出
                            long fee_amount = StringUtil.parseLong(mFeeAmount);
                            // Withdrawal checks run in order: first at or below the fee amount,
                            // then above the balance. Only an amount that passes both goes on to
                            // password confirmation.
                            double total_balance = StringUtil.parseDouble(mTotalBalance);
                            double min_withdraw_amount = StringUtil.parseDouble(mWithdrawMiniAmount);
                            // Example: with mFeeAmount "200" and mAmount 150, the test 150 <= 200
                            // is true, so the less-than-fee dialog shows and the method returns.
                            if (mAmount <= fee_amount) {
                                showOkCustomDialog(ChangeBusinessActivity.this.getString(R.string.less_than_fee));
                                return;
                            }
                            if (mAmount > total_balance) {
                                showOkCustomDialog(
                                        ChangeBusinessActivity.this.getString(R.string.beyond_withdraw_cash),
                                        new DialogBuilder.OnDismissListener() {
                                            // On dismiss, the field is reset to the minimum
                                            // withdrawal as formatted by fen2yuan and the cursor
                                            // moves to the end. The new text runs the amount
                                            // watcher again.
                                            @Override
                                            public void onDismiss() {
                                                mEditAmount.setText(StringUtil.fen2yuan(mWithdrawMiniAmount));
                                                mEditAmount.setSelection(mEditAmount.getText().length());
                                            }
                                        });
                                return;
                            }
                            // No request is sent here; changeWithdraw runs from onActivityResult
                            // once ConfirmWithdraw returns a pay token.
                            checkPwd();
                            v.setTag(R.id.track_event_tag, getString(R.string.change_txsub));
                        }
                    }
                    break;
                case R.id.tv_withdraw_all:
                    // 全部转出 转入|转出选金额
                    if (mChangeRechargeDesc == null) {
                        // Before the description response arrives there is no balance to fill in,
                        // so the tap is ignored.
                        return;
                    }
                    // Puts the full balance into the field; the watcher then recomputes mAmount,
                    // the fee line and the button state.
                    mEditAmount.setText(StringUtil.fen2yuan(mChangeRechargeDesc.getBalance()));
                    mEditAmount.setSelection(mEditAmount.getText().length());
                    break;
                case R.id.txt_service_item:
                    // 查看服务协议
                    startMyBrowser(IpConfig.h5_domain + "/html/change/rule.html");
                    break;
            }
        }
    };


    /**
     * Only registers for events and starts the description request. The layout is set later in
     * initView, once the second response of the chain arrives. The registration pairs with the
     * unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        EventBus.getDefault().register(this);

        initLoadingView();
        changeRechargeDesc();
        mType = getIntent().getStringExtra(EXTRAS_TYPE);

        if (TYPE_RECHARGE.equals(mType)) {
            setTitle(getString(R.string.title_change_recharge));
        } else if (TYPE_WITHDRAW.equals(mType)) {
            setTitle(getString(R.string.title_change_withdraw));
        }
    }

    @Override
    public String getPageName() {
        // Uses the title set in onCreate, so the page name follows the transfer direction.
        return getTitle().toString();
    }

    @Override
    protected void initMenu() {
        // Builds a one-item menu; the click handler ignores the item id and always opens the help
        // page.
        List<CustomMenuItem> lmiList = new ArrayList<>();
        CustomMenuItem cmi = new CustomMenuItem();
        cmi.setItemId(1);
        cmi.setMenuText(getResources().getString(R.string.menu_help));
        lmiList.add(cmi);
        CustomMenu cm = new CustomMenu(lmiList);
        setMenu(cm, new CustomMenuItem.OnMenuClickListener() {
            public void onClick(int paramInt) {
                startMyBrowser(IpConfig.protocol_domain + "/html/change/change-help.html");
            }
        });
    }

    /**
     * Runs from onSuccessResult only after the pay method or bank card response, so the
     * description and balance are already set when it reads them. setContentView and
     * ButterKnife.inject happen here, so no bound view can be used before this call.
     */
    private void initView() {
        setContentView(R.layout.activity_business);

        ButterKnife.inject(this);
        if (TYPE_RECHARGE.equals(mType)) {
            String min_amount = StringUtil.fen2yuan(mChangeRechargeDesc.getMin_amount());
            // Example: account_lmt "500000" and balance "120000" give r = 380000, so the tips show
            // fen2yuan("380000.0") and mRechangeLimit becomes 380000. A balance above the limit
            // makes r negative, and both values fall to zero.
            double r = StringUtil.parseDouble(mChangeRechargeDesc.getAccount_lmt())
                    - StringUtil.parseDouble(mTotalBalance);
            String limitAmount = r > 0 ? StringUtil.fen2yuan("" + r) : "0";
            mRechangeLimit = r > 0 ? r : 0;

            // The formatted string goes through Html.fromHtml below, so the resource may carry
            // markup.
            String rechargeFormatStr = getString(R.string.change_recharge_balance_tips,
                    StringUtil.fen2yuan(mTotalBalance), limitAmount, mChangeRechargeDesc.getWithdraw_day());
            mTextBankCardDesc.setText(getText(R.string.bank_card_used)); // 转入：支付方式
            mTextAmountTips.setText(getText(R.string.change_recharge_amount)); // 转入：转入金额
            mTextWithdrawAll.setVisibility(View.GONE); // 转入：隐藏全部转出
            mEditAmount.setHint(getString(R.string.balance_min_amount, min_amount)); // 转入：起投金额
            mTextDesc.setText(Html.fromHtml(rechargeFormatStr)); // 转入：余额
            mBtnSubmit.setText(R.string.pay_confirm); // 转入：确定
            // 转入：支付方式
            mViewPayMethod.setPayMethodChoose(new PayMethodView.PayMethodChoose() {
                // Each pick replaces the pay method later passed to the payment screen and the
                // account id sent with the recharge request.
                @Override
                public void onChoose(PayMethod payMethod) {
                    mDefaultPayMethod = payMethod;
                    mAccId = mDefaultPayMethod.getAcc_id();
                }
            });
            // Fed with the avails list kept from the pay method response.
            mViewPayMethod.setPayMethodList(mPayMethods);
            mViewAgree.setVisibility(View.VISIBLE);
        } else if (TYPE_WITHDRAW.equals(mType)) {
            String balance = StringUtil.fen2yuan(mTotalBalance);
            String fee_tips = mBankCardWrapper.getFee_tips();
            mTextBankCardDesc.setText(getText(R.string.to_bank_card)); // 转出：提现银行卡
            mTextAmountTips.setText(getText(R.string.change_withdraw_amount)); // 转出：转出金额
            mTextWithdrawAll.setVisibility(View.VISIBLE); // 转出：显示全部转出
            // Kept for the submit check, which resets the field to this minimum when the amount
            // exceeds the balance.
            mWithdrawMiniAmount = mBankCardWrapper.getMin_withdraw_amount();
            mEditAmount.setHint(R.string.enter_withdraw_cash); // 转出：enter_withdraw_cash
            mTextDesc.setText(getString(R.string.change_withdraw_balance_tips, balance)); // 转出：余额
            // The fee line starts at zero and is rewritten by the amount watcher.
            mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元"); // 转出：手续费
            mBtnSubmit.setText(R.string.withdraw); // 转出：提现

            // 转出：提现手续费说明
            mTextFeesTips.setText(Html.fromHtml(fee_tips));
            mViewAgree.setVisibility(View.GONE);

            // 转出：银行卡
            List<BankCardInfo> bankCards = mBankCardWrapper.getBank_cards();
            // With no bound cards the method returns here, before the text size, focus, disabled
            // button and initListener below, so no listeners are attached.
            if (bankCards == null || bankCards.size() == 0) {
                return;
            }
            // The first card in the list is shown, and its account id becomes mAccId for the
            // withdraw request.
            BankCardInfo defaultBankCard = bankCards.get(0);
            mViewPayMethod.initWithdrawBankCard(defaultBankCard);
            mAccId = defaultBankCard.getAcc_id();
        }
        mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f16_8));
        mEditAmount.requestFocus();
        // Submit starts disabled; only the amount watcher and the agreement checkbox enable it.
        mBtnSubmit.setEnabled(false);

        initListener();
    }

    /**
     * Wires up the amount watcher, the agreement checkbox and the shared click listener. It is
     * called at the end of initView, after the views are bound.
     */
    private void initListener() {
        // 金额
        mEditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // The trimmed text feeds both parses: a float for the minimum checks, and yuan2fen
                // for mAmount.
                String input = charSequence.toString().trim();
                float inputFloat = StringUtil.parseFloat(input);
                mAmount = StringUtil.parseDouble(StringUtil.yuan2fen(input));
                // An empty field uses the smaller font also set in initView; any text switches to
                // the larger one.
                if (charSequence.length() > 0) {
                    mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.text_font_size_f35));
                } else {
                    mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.text_font_size_f16_8));
                }

                // Recharge: the button is enabled only when the amount reaches the minimum and the
                // agreement box is checked. isEnableBtn records the first condition for the
                // checkbox listener.
                if (TYPE_RECHARGE.equals(mType)) {
                    String min_amount = StringUtil.fen2yuan(mChangeRechargeDesc.getMin_amount());
                    if (inputFloat >= StringUtil.parseFloat(min_amount)) {
                        isEnableBtn = true;
                        mBtnSubmit.setEnabled(mCheckBoxAgree.isChecked());
                    } else {
                        isEnableBtn = false;
                        mBtnSubmit.setEnabled(false);
                    }
                } else if (TYPE_WITHDRAW.equals(mType)) {
                    // Withdraw: the input is compared with the minimum after fen2yuan. At or above
                    // it the fee line shows non_fee, below it the line shows fee, and a null
                    // non_fee shows 0元 in either case.
                    String withdrawAmount = StringUtil.fen2yuan(mBankCardWrapper.getMin_withdraw_amount());
                    String non_fee = mBankCardWrapper.getNon_fee();
                    String fee = mBankCardWrapper.getFee();
                    float withdrawAmountFloat = StringUtil.parseFloat(withdrawAmount);
                    // A cleared field resets the fee line and returns, skipping the button update
                    // and the limit clamp below.
                    if (TextUtils.isEmpty(input)) {
                        mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元"); // 转出：手续费
                        return;
                    }
                    if (inputFloat >= withdrawAmountFloat) {
                        if (non_fee != null) {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + non_fee); // 转出：手续费

                        } else {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元"); // 转出：手续费
                        }
                    } else {
                        if (non_fee != null) {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + fee); // 转出：手续费
                        } else {
                            mTextFee.setText(getString(R.string.change_withdraw_fee) + "0元"); // 转出：手续费
                        }
                    }
                    // Any non-empty text enables withdraw submit; the amount rules are checked on
                    // click instead.
                    mBtnSubmit.setEnabled(input.length() > 0);
                }

                // Clamps the amount to the recharge room or the balance. Example: with
                // mRechangeLimit 380000 and mAmount 500000, the text becomes fen2yuan("380000.0").
                // Setting text inside onTextChanged runs this watcher again with the new value.
                double limitAmount = 0;
                if (TYPE_RECHARGE.equals(mType)) {
                    limitAmount = mRechangeLimit;
                } else if (TYPE_WITHDRAW.equals(mType)) {
                    limitAmount = StringUtil.parseDouble(mTotalBalance);
                }
                if (mAmount > limitAmount) {
                    mEditAmount.setText(StringUtil.fen2yuan(limitAmount + ""));
                    mEditAmount.setSelection(mEditAmount.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the input at two decimal places by cutting everything past the second digit
                // after the dot.
                if (editable == null) {
                    return;
                }
                if (editable.length() == 0) {
                    return;
                }
                // 最多保留两位小数
                String temp = editable.toString().trim();
                if (temp.contains(".")) {
                    // Example: "12.3456" has its dot at index 2, so posDot is 5 and the length is
                    // 7, and delete(5, 7) leaves "12.34". "12.3" is not longer than posDot and
                    // stays as it is.
                    int posDot = temp.indexOf(".") + 3;
                    int len = temp.length();
                    if (len > posDot) {
                        editable.delete(posDot, len);
                    }
                }
            }
        });
        // 协议选择
        mCheckBoxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Equivalent to isEnableBtn && checked: unchecking always disables the button, and
                // checking enables it only when the amount already met the minimum.
                mBtnSubmit.setEnabled(isEnableBtn ? checked : isEnableBtn);
            }
        });
        mBtnSubmit.setOnClickListener(mOnClickListener);
        mViewPayMethod.setOnClickListener(mOnClickListener);
        mTextWithdrawAll.setOnClickListener(mOnClickListener);
        mTextServiceItem.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data sends the withdrawal; a cancelled confirmation does nothing and
        // leaves the amount in place.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHECK_PWD: // 验证密码
                if (resultCode == RESULT_OK && data != null) {
                    // The token is read from the pay_token extra and forwarded unchanged in the
                    // withdraw request.
                    String payToken = data.getStringExtra("pay_token");
                    changeWithdraw(payToken);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 找零宝描述请求
     */
    private void changeRechargeDesc() {
        // First link of the chain; its success handler stores the balance and requests the list
        // that initView needs.
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.CHANGE_RECHARGE_DESC);
        HttpDataRequest req = HttpReqFactory.getInstance().post(obj, this);
        mChangeRechargeDescLoader.loadData(2, req);
    }

    /**
     * 转入请求
     */
    private void changeRecharge() {
        // Overwrites any earlier dialog reference; onSuccessResult, onErrorResult or
        // onCancelResult dismisses it.
        progressDialog = showProgressDialog(false, false, null);

        RechargeReq rechargeReq = new RechargeReq();
        rechargeReq.setCmd(HttpTagDispatch.HttpTag.CHANGE_RECHARGE);
        rechargeReq.setPay_acc_id(mAccId);
        // Uses double2StringNoDecimal, the same formatting applied to the amount sent to the
        // payment screen and to ConfirmWithdraw.
        rechargeReq.setAmount(StringUtil.double2StringNoDecimal(mAmount));
        HttpDataRequest request = HttpReqFactory.getInstance().post(rechargeReq, this);
        mChangeRechargeLoader.loadData(2, request);
    }

    /**
     * 转出请求
     */
    private void changeWithdraw(String paytoken) {
        progressDialog = showProgressDialog(false, false, null);

        ChangeWithdrawReq req = new ChangeWithdrawReq();
        req.setCmd(HttpTagDispatch.HttpTag.CHANGE_WITHDRAW);
        req.setAmount(StringUtil.double2StringNoDecimal(mAmount));
        // mAccId here is the account id of the first bound card, set in initView.
        req.setTo_acc_id(mAccId);
        req.setPay_token(paytoken);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        mChangeWithdrawLoader.loadData(2, request);
    }

    /**
     * 提交时验证身份
     */
    private void checkPwd() {
        Intent intent = new Intent(this, ConfirmWithdraw.class);
        // The confirmation screen gets the amount in the same formatting as the request, plus the
        // operate extra; its result comes back under REQUEST_CODE_CHECK_PWD.
        intent.putExtra("withdraw_cash", StringUtil.double2StringNoDecimal(mAmount));
        intent.putExtra("operate", 1);
        startActivityForResult(intent, REQUEST_CODE_CHECK_PWD);
    }

    /**
     * 支付渠道列表请求
     */
    private void getPayMethod() {
        PaymethodReqObj obj = new PaymethodReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.GET_PAY_METHOD);
        // Needs the description response for the product id, so it is called only from that
        // response's handler.
        obj.setPrd_id(mChangeRechargeDesc.getPrd_id());
        // The identity number is added only when the launching intent carried an account_info
        // extra.
        Account accountInfo = (Account) getIntent().getSerializableExtra("account_info");
        if (accountInfo != null) {
            obj.setIdentity_no(accountInfo.getIdentity_no());
        }
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        mPaymethodLoader.loadData(2, request);
    }

    /**
     * 提现绑定银行卡信息
     */
    private void getBankListRequest() {
        // Called only for withdraw, from the description handler.
        MyBankcardReq req = new MyBankcardReq();
        req.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);
        req.setType("1");
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        bankCardListLoader.loadData(2, request);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData bData) {
        super.onSuccessResult(tag, bData);
        // Dismisses the shared progress dialog for every tag, including the chain requests that
        // never showed one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (TAG_LOADER_CHANGE_RECHARGE.equals(tag)) {
            Object payORder = bData.getData();
            // Each branch ignores a payload of an unexpected type and returns without going
            // further.
            if (!(payORder instanceof RechargeRes)) {
                return;
            }
            mRechargeOrderId = ((RechargeRes) payORder).getOrder_id();
            // The order id is stored before payment opens, so onPayResult can query it later.
            goToPay(mRechargeOrderId);
        } else if (TAG_LOADER_CHANGE_WITHDRAW.equals(tag)) {
            // 成功
            showOkCustomDialog(getString(R.string.change_withdraw_success_tips),
                    new DialogBuilder.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // For withdraw, the refresh event, RESULT_OK and finish all wait until
                            // the success dialog is dismissed.
                            EventBus.getDefault().post(new BalanceRefreshEvent());
                            setResult(RESULT_OK);
                            finishActivity();
                        }
                    });
        } else if (TAG_LOADER_CHANGE_RECHARGE_DESC.equals(tag)) {
            // 描述
            Object response = bData.getData();
            if (!(response instanceof ChangeRechargeDescRes)) {
                return;
            }
            // The balance is copied out because later code reads mTotalBalance rather than the
            // description object.
            mChangeRechargeDesc = (ChangeRechargeDescRes) response;
            mTotalBalance = mChangeRechargeDesc.getBalance();
            // The type decides the second request, and both of its responses end in initView.
            if (TYPE_RECHARGE.equals(mType)) {
                getPayMethod();
            } else if (TYPE_WITHDRAW.equals(mType)) {
                getBankListRequest();
            }
        } else if (TAG_GET_PAYMETHOD_LOADER.equals(tag)) {
            Object obj = bData.getData();
            if (!(obj instanceof AllPayMethod)) {
                return;
            }
            mPayMethods = ((AllPayMethod) obj).getAvails();
            initView();
        } else if (TAG_BANK_CARD_LIST.equals(tag)) {
            Object obj = bData.getData();
            if (!(obj instanceof BankCardListWrapper)) {
                return;
            }
            mBankCardWrapper = (BankCardListWrapper) obj;
            // mFeeAmount is kept apart from the wrapper for the submit check.
            mFeeAmount = mBankCardWrapper.getFee_amount();
            initView();
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData bData) {
        // Error and cancel only close the progress dialog. A failed chain request therefore never
        // reaches initView, and the layout stays unset.
        super.onErrorResult(tag, bData);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelResult(String tag, BaseHttpResponseData bData) {
        super.onCancelResult(tag, bData);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 转入：跳转支付
     * */
    private void goToPay(String orderId) {
        // Starts the payment screen with the chosen pay method, a product built here under the
        // recharge title, the order id and the amount. The outcome comes back as a
        // PayResultMessageEvent rather than an activity result.
        Intent intent = new Intent(this, PayMethodDispatch.class);
        intent.putExtra("pay_method_obj", mDefaultPayMethod);
        ProductPojo changePrd = new ProductPojo();
        changePrd.setPrd_name(getString(R.string.title_change_recharge));
        changePrd.setPrd_type("19");
        intent.putExtra("prd_selected", (Serializable) changePrd);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_amount", StringUtil.double2StringNoDecimal(mAmount));
        intent.putExtra("pay_charge_type", "2");
        startActivity(intent);
    }

    @Subscribe
    public void onPayResult(PayResultMessageEvent event) {
        // A result of 1 starts an order lookup, 0 goes straight to the failure path, and any other
        // value is ignored.
        int payResult = event.getPayResult();
        String msg = event.getMsg();
        if (1 == payResult) {
            // The lookup uses the stored order id and the event's transaction number; its
            // callbacks lead to onRechargeSuccess, onRechargeFailed or a plain dismiss.
            new GetOrderLoader(ChangeBusinessActivity.this, this.mRechargeOrderId, event.getTxno(), "").getOrder(
                    new GetOrderLoader.GetOrderCallback() {

                        @Override
                        public void onOrderSuccess(Order order) {
                        }

                        @Override
                        public void onOrderProcessing(Order order) {
                        }

                        @Override
                        public void onResultSuccess(String msg) {
                            onRechargeSuccess(getString(R.string.change_recharge_success_tips));
                        }

                        @Override
                        public void onResultProcessing(String msg) {
                            // A still-processing order is reported through the success path with
                            // different text, so the screen closes in this case too.
                            onRechargeSuccess(getString(R.string.change_recharge_processing_tips));
                        }

                        @Override
                        public void onResultCancel() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onOrderFailed(String msg) {
                            onRechargeFailed(msg);
                        }

                        @Override
                        public void onError(String tag, String msg) {
                            onRechargeFailed(msg);
                        }

                        @Override
                        public void onNetworkError(String tag) {
                            // On a network error the tag is passed along as the message text.
                            onRechargeFailed(tag);
                        }
                    });

            // The progress dialog is shown after the lookup starts, and the lookup callbacks
            // dismiss it.
            progressDialog = showProgressDialog(false, false, null);
        } else if (payResult == 0) {
            onRechargeFailed(msg);
        }
    }

    /**
     * 转入失败处理
     * */
    private void onRechargeFailed(String msg) {
        // A null or empty message falls back to the default failure text, and the screen stays
        // open.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showOkCustomDialog(TextUtils.isEmpty(msg) ? getString(R.string.change_recharge_fail_tips) : msg);
    }

    /**
     * 转入成功处理
     * */
    private void onRechargeSuccess(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The refresh event is posted before the dialog shows, whereas withdraw posts it on
        // dismiss.
        EventBus.getDefault().post(new BalanceRefreshEvent());
        showOkCustomDialog(msg,
                new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_OK);
                        finishActivity();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering pay results to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
