/*
 * Runs the online balance recharge screen as a chain of requests. It first fetches the recharge
 * description, then the available pay methods, and builds the amount field and pay-method list
 * only after both have arrived. Submitting posts a recharge request, and the returned order id is
 * handed to PayMethodDispatch. The payment outcome comes back through EventBus, and a successful
 * result is confirmed by querying the order. The three loaders report to onSuccessResult by tag,
 * and mBalanceDesc, mPayMethods, mAmount, mDefaultPayMethod and mOrderId carry state between the
 * steps, so mBalanceDesc must be set before initView or getPayMethod runs.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.event.BankCardRefreshEvent;
import com.welvetor.torrevia.entity.event.MakeOrderRefreshEvent;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.event.TransferPayEvent;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.AllPayMethod;
import com.welvetor.torrevia.entity.pojo.BalanceRechargeDesc;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.RechargeRes;
import com.welvetor.torrevia.entity.req.PaymethodReqObj;
import com.welvetor.torrevia.entity.req.RechargeReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.activity.purchase.PayMethodDispatch;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.PayMethodListView;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.GetOrderLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BalanceRechargeOnLineFragment extends BaseFragment {

    /**
     * Intent extra read in onCreateView. When present, it prefills the amount field and also
     * decides whether the activity finishes after a successful recharge.
     */
    public static final String EXTRAS_AMOUNT = "amount";
    /**
     * Intent extra that shows the recharge tips panel when true. It is only consulted when an
     * amount extra is also present.
     */
    public static final String EXTRAS_IS_OUT_LIMIT = "is_out_limit";
    /**
     * Loader tags. onSuccessResult compares the tag it receives against these to route each
     * response to its handling.
     */
    private final String TAG_GET_PAYMETHOD_LOADER = "get_paymethod";
    private final String TAG_LOADER_BALANCE_RECHARGE = "change_recharge";
    private static final String TAG_BALANCE_DESC = "tag_get_balance_desc";

    /**
     * One spinner shared by the recharge request and the order check. The success, error, cancel
     * and failure paths dismiss it if it is set.
     */
    private Dialog progressDialog = null;

    View rootView;
    @BindView(R.id.layout_recharge_tips)
    View mViewRechargeTips;
    @BindView(R.id.tv_recharge_tips)
    TextView mRechargeTips;
    @BindView(R.id.et_amount)
    EditText mEditAmount;
    /**
     * Looked up by hand in initView rather than bound, so it stays null until the first pay-method
     * response. onSuccessResult uses that null to tell the first load from a refresh.
     */
    PayMethodListView mPayMethodListView;

    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");

    /**
     * Each loader reports back to this fragment under its own tag.
     */
    private CacheDataLoader mBalanceDescLoader = new CacheDataLoader(TAG_BALANCE_DESC, this);
    private CacheDataLoader mPaymethodLoader = new CacheDataLoader(TAG_GET_PAYMETHOD_LOADER, this);
    private CacheDataLoader mBalanceRechargeLoader = new CacheDataLoader(TAG_LOADER_BALANCE_RECHARGE, this);

    private String mAmountStr;
    private boolean isOutLimit;
    /**
     * Set from the first response. initView, initPayMethod, getPayMethod and goToPay all read it
     * without a null check.
     */
    private BalanceRechargeDesc mBalanceDesc;
    private List<PayMethod> mPayMethods;
    private PayMethod mDefaultPayMethod;
    private String mOrderId;
    private String mMinAmountStr;
    /**
     * Amount as produced by yuan2fen. initView and the text watcher keep it in step with the
     * field, and changeRecharge and goToPay send it.
     */
    private double mAmount;
    /**
     * Captured from the submit click and forwarded to PayMethodDispatch.
     */
    private boolean mIsIgnoreSmsCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before any request starts so the subscribers below can receive pay and
        // bank-card events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        mAmountStr = getActivity().getIntent().getStringExtra(EXTRAS_AMOUNT);
        isOutLimit = getActivity().getIntent().getBooleanExtra(EXTRAS_IS_OUT_LIMIT, false);

        rootView = inflater.inflate(R.layout.fragment_balance_recharge, container, false);
        ButterKnife.bind(this, rootView);
        initLoadingView(rootView);

        // Starts the request chain. The form itself is built only once the pay methods arrive; see
        // onSuccessResult.
        getBalanceDescRequest();

        return rootView;
    }

    /**
     * Builds the form once mBalanceDesc and mPayMethods are known. It sets the minimum-amount hint
     * and binds the pay list, and when an amount extra was passed it shows the tips and prefills
     * the field.
     */
    private void initView() {
        mPayMethodListView = (PayMethodListView) rootView.findViewById(R.id.view_pay_method_list);

        // Without a min_amount, mMinAmountStr stays unset and the hint keeps its layout default.
        if (!TextUtils.isEmpty(mBalanceDesc.getMin_amount())) {
            mMinAmountStr = StringUtil.fen2yuan(mBalanceDesc.getMin_amount());
            mEditAmount.setHint(String.format(getString(R.string.balance_min_amount), mMinAmountStr));
        }
        mEditAmount.requestFocus();
        // Limits typed input to 10 characters, on top of the value cap applied in the text
        // watcher.
        mEditAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        initPayMethod();

        // Disabled until an amount is known. refreshButtonEnable and the watcher turn it back on.
        mPayMethodListView.getSubmitBtn().setEnabled(false);
        if (mAmountStr != null) {
            mViewRechargeTips.setVisibility(isOutLimit ? View.VISIBLE : View.GONE);
            mRechargeTips.setText(mBalanceDesc.getTips() == null ? "" : mBalanceDesc.getTips());

            // When prefilling, the selected method's time_limit takes priority over the minimum.
            // For example, if the extra converts to 500 and the limit to 200, the field gets 200.
            // If the extra is within the limit, the field is left empty.
            PayMethod selectedPayMethod = mPayMethodListView.getSelectedPayMethod();
            double amount = StringUtil.parseDouble(StringUtil.fen2yuan(mAmountStr));
            if (selectedPayMethod != null && !TextUtils.isEmpty(selectedPayMethod.getTime_limit())) {
                if (amount > StringUtil.parseDouble(StringUtil.fen2yuan(selectedPayMethod.getTime_limit()))) {
                    mEditAmount.setText(StringUtil.fen2yuan(selectedPayMethod.getTime_limit()));
                }
            } else {
                // Without a limit, the extra is prefilled only when it is strictly above the
                // minimum, so an amount equal to the minimum leaves the field empty.
                if (amount > StringUtil.parseDouble(mMinAmountStr)) {
                    mEditAmount.setText(StringUtil.fen2yuan(mAmountStr));
                }
            }
            // The button label is built from whatever ended up in the field: that value times 100,
            // passed through fen2yuan for display.
            String priceMoney = StringUtil.fen2yuan(StringUtil.mul(StringUtil.parseDouble(mEditAmount.getText().toString()), 100.0)
                            + "");
            if (amount > StringUtil.parseDouble(mMinAmountStr)) {
                mPayMethodListView.setSubmitBtnText(getString(R.string.confirm_to_charge)
                        + getString(R.string.symbol_for_rmb) + priceMoney);
            }
            // mAmount has to be set here because the watcher is attached only at the end of this
            // method and never sees the prefill above.
            mAmount = StringUtil.parseDouble(StringUtil.yuan2fen(mEditAmount.getText().toString()));
            if (!TextUtils.isEmpty(mEditAmount.getText().toString())) {
                refreshButtonEnable();
            }
            mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f32));
        } else {
            mViewRechargeTips.setVisibility(View.GONE);
        }

        // Attached last so the programmatic setText calls above do not fire the watcher.
        initListener();
    }

    /**
     * Binds the current mPayMethods into the list view and installs the submit callbacks. It is
     * called again on each pay-method response after the first.
     */
    private void initPayMethod() {
        mPayMethodListView.setPageId(getString(R.string.barecharge));
        mPayMethodListView.setHideMoreBankList(TrusteeshipUtil.isNewPingAn());
        mPayMethodListView.setPayMethodList(mPayMethods);
        String tip = getString(R.string.balance_recharge_tips);
        mPayMethodListView.setRechargeTips(Html.fromHtml(tip));
        if (mPayMethods != null) {
            mPayMethodListView.setPayType("balance_recharge");
        }
        // The value set here is the one that stays: the list is hidden when isNewPingAn is true or
        // when the user is not in trusteeship.
        mPayMethodListView.setHideMoreBankList(TrusteeshipUtil.isNewPingAn() || !TrusteeshipUtil.isInTrusteeship());
        mPayMethodListView.setCompanyAccount(mBalanceDesc.getTransfer_account());
        mPayMethodListView.setSubmitBtnClickListener(new PayMethodListView.OnClickListener() {
            @Override
            public void onClick(View view, PayMethod payMethod, boolean isIgnoreSmsCode) {
                mDefaultPayMethod = payMethod;
                mIsIgnoreSmsCode = isIgnoreSmsCode;
                hideInputMethod();

                // A BANK method with no account number cannot pay yet, so the user is sent to
                // CardAndIdentity with their name and identity number. No recharge is created in
                // this branch.
                if ("BANK".equals(mDefaultPayMethod.getCode()) && TextUtils.isEmpty(mDefaultPayMethod.getAcc_nbr())) {
                    Intent intent = new Intent(getActivity(), CardAndIdentity.class);
                    intent.putExtra("exa_page_type", 2);
                    intent.putExtra("cust_name", Application.getInstance().getName());
                    intent.putExtra("identity_no", Application.getInstance().getIdentity_no());
                    startActivity(intent);
                } else {
                    // Tracking params and the event tag are attached to the clicked view through
                    // its tags before the recharge request goes out.
                    Map<String, String> params = new HashMap<>();
                    params.put("code", payMethod.getCode());
                    params.put("showfreecode", isIgnoreSmsCode ? "0" : "1");
                    params.put("freecode", mPayMethodListView.getCheckBox().isChecked() ? "1" : "0");
                    view.setTag(R.id.track_event_params, params);
                    view.setTag(R.id.track_event_tag, getString(R.string.barecharge_subcz));

                    changeRecharge();
                }
            }

            // Applies the same rule as refreshButtonEnable and the watcher: payment is allowed
            // when the trimmed amount is at least the minimum.
            @Override
            public boolean shouldPayEnabled() {
                String amountStr = mEditAmount.getText().toString().trim();
                float minAmount = StringUtil.parseFloat(mMinAmountStr);
                float amount = StringUtil.parseFloat(amountStr);

                return amount >= minAmount;
            }
        });
    }

    /**
     * Keeps mAmount, the button label and the button's enabled state in step with the field, and
     * trims input to two decimal places.
     */
    private void initListener() {
        mEditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountStr = s.toString().trim();
                float minAmount = StringUtil.parseFloat(mMinAmountStr);
                float amount = StringUtil.parseFloat(amountStr);

                // A value above the cap is replaced by the cap text. That setText re-enters this
                // method, where the capped value is no longer above the limit, so the recursion
                // stops after one round.
                mAmount = StringUtil.parseDouble(StringUtil.yuan2fen(amountStr));
                if (mAmount > 1000000000d) {
                    mEditAmount.setText(StringUtil.fen2yuan(1000000000d + ""));
                    mEditAmount.setSelection(mEditAmount.getText().length());
                }

                // Re-read from the field rather than from s, because the cap above may have
                // replaced the text.
                String text = mEditAmount.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    mPayMethodListView.setSubmitBtnText(text);
                } else {
                    String priceMoney = StringUtil.fen2yuan(StringUtil.mul(StringUtil.parseDouble(mEditAmount.getText().toString()), 100.0)
                                    + "");
                    mPayMethodListView.setSubmitBtnText(getString(R.string.confirm_to_charge)
                            + getString(R.string.symbol_for_rmb) + priceMoney);
                }

                mPayMethodListView.getSubmitBtn().setEnabled(amount >= minAmount);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two digits after the decimal point
                if (s != null && s.length() != 0) {
                    String amountStr = s.toString().trim();
                    if (!amountStr.contains("."))
                        return;
                    // Example: for "12.345" the point is at index 2, so minLength is 5 and the
                    // length is 6, and delete(5, 6) leaves "12.34". The delete re-triggers the
                    // watcher, which then finds nothing to trim.
                    int pointIndex = amountStr.indexOf(".");
                    int minLength = pointIndex + 3;
                    int textLength = amountStr.length();
                    if (textLength > minLength) {
                        s.delete(minLength, textLength);
                    }
                } else {
                    return;
                }
            }
        });

    }

    /**
     * Creates the recharge order for mAmount. The response arrives under
     * TAG_LOADER_BALANCE_RECHARGE and leads on to goToPay.
     */
    private void changeRecharge() {
        progressDialog = showProgressDialog(false, false, null);

        RechargeReq rechargeReq = new RechargeReq();
        rechargeReq.setCmd(HttpTagDispatch.HttpTag.BALANCE_RECHARGE);
        // mAmount is already converted and is sent without decimals.
        rechargeReq.setAmount(StringUtil.double2StringNoDecimal(mAmount));
        HttpDataRequest request = HttpReqFactory.getInstance().post(rechargeReq, getActivity());
        mBalanceRechargeLoader.loadData(2, request);
    }

    /**
     * Guarded by isAdded because it is also reached from the bank-card event and from responses
     * that may arrive after the fragment is detached.
     */
    private void getPayMethod() {
        if (!isAdded())
            return;
        PaymethodReqObj paymethodReqObj = new PaymethodReqObj();
        paymethodReqObj.setCmd(HttpTagDispatch.HttpTag.GET_PAY_METHOD);
        paymethodReqObj.setPrd_id(mBalanceDesc.getPrd_id());
        // The account extra is optional. Without it, the request is sent with no identity number.
        final Account bindCardUtil = (Account) getActivity().getIntent().getSerializableExtra("account_info");
        if (bindCardUtil != null) {
            paymethodReqObj.setIdentity_no(bindCardUtil.getIdentity_no());
        }
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(paymethodReqObj, getActivity());
        mPaymethodLoader.loadData(2, httpDataRequest);
    }

    /**
     * First request of the chain, and the one onRetry repeats. mAmountStr is null when the screen
     * was opened without an amount.
     */
    private void getBalanceDescRequest() {
        RechargeReq rechargeReq = new RechargeReq();
        rechargeReq.setCmd(HttpTagDispatch.HttpTag.BALANCE_RECHARGE_DESC);
        rechargeReq.setAmount(mAmountStr);
        HttpDataRequest request = HttpReqFactory.getInstance().post(rechargeReq, getActivity());
        mBalanceDescLoader.loadData(2, request);
    }

    /**
     * Routes each loader response by tag. The progress dialog is dismissed for every response,
     * even one that arrives after the fragment is detached.
     */
    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onSuccessResult(tag, baseHttpResponseData);
        loadEnd();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!isAdded())
            return;

        if (TAG_BALANCE_DESC.equals(tag)) {
            if (baseHttpResponseData.getData() instanceof BalanceRechargeDesc) {
                // Only a successful description leads on to the pay-method request, so the form is
                // never built without it.
                mBalanceDesc = (BalanceRechargeDesc) baseHttpResponseData.getData();
                getPayMethod();
            }
        } else if (TAG_LOADER_BALANCE_RECHARGE.equals(tag)) {
            if (baseHttpResponseData.getData() instanceof RechargeRes) {
                mOrderId = ((RechargeRes) baseHttpResponseData.getData()).getOrder_id();
                // When the chosen method carries an account number, payment goes ahead only in
                // trusteeship or when checkUserIdInfo returns true. Otherwise the order id is kept
                // but the user stays on this screen.
                if (!TextUtils.isEmpty(mDefaultPayMethod.getAcc_nbr())) {
                    if (TrusteeshipUtil.isInTrusteeship() || UserEngine.checkUserIdInfo(getActivity(), true, false)) {
                        goToPay(mOrderId);
                    }
                } else {
                    goToPay(mOrderId);
                }
            }
        } else if (TAG_GET_PAYMETHOD_LOADER.equals(tag)) {
            if (baseHttpResponseData.getData() instanceof AllPayMethod) {
                mPayMethods = ((AllPayMethod) baseHttpResponseData.getData()).getAvails();
                // A null list view marks the first pay-method response, so the whole form is
                // built. Later responses, such as one after a bank-card refresh, only rebind the
                // list and re-check the button.
                if (mPayMethodListView != null) {
                    initPayMethod();
                    refreshButtonEnable();
                } else {
                    initView();
                }
            }
        }
    }

    /**
     * Enables submit when the field's amount is at least the minimum. Unlike shouldPayEnabled, it
     * does not trim the text first.
     */
    private void refreshButtonEnable() {
        String amountStr = mEditAmount.getText().toString();
        float minAmount = StringUtil.parseFloat(mMinAmountStr);
        float amount = StringUtil.parseFloat(amountStr);
        mPayMethodListView.getSubmitBtn().setEnabled(amount >= minAmount);
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onErrorResult(tag, baseHttpResponseData);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the description request is retried, since every other step hangs off its response.
     */
    @Override
    public String getNeedRetryTag() {
        return TAG_BALANCE_DESC;
    }

    /**
     * Restarts the whole chain from the description request, with the loading view shown.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loading();
        getBalanceDescRequest();
    }

    /**
     * Passes the order to PayMethodDispatch together with the chosen method, the amount, the
     * SMS-code flag and a product entry named as a balance recharge.
     */
    private void goToPay(String orderId) {
        Intent intent = new Intent(getActivity(), PayMethodDispatch.class);
        intent.putExtra("pay_method_obj", mDefaultPayMethod);
        intent.putExtra("order_id", orderId);
        intent.putExtra("prd_id", mBalanceDesc.getPrd_id());
        intent.putExtra("pay_amount", StringUtil.double2StringNoDecimal(mAmount));
        intent.putExtra("pay_charge_type", "1");
        intent.putExtra("ignore_pay_smscode", mIsIgnoreSmsCode);
        ProductPojo productPojo = new ProductPojo();
        productPojo.setPrd_name(getString(R.string.balance_recharge));
        productPojo.setPrd_type("22");
        intent.putExtra("prd_selected", (Serializable) productPojo);
        intent.putExtra("page_id", getString(R.string.barecharge));
        startActivity(intent);
    }

    /**
     * Reloads the pay methods so the list reflects a changed set of bank cards.
     */
    @Subscribe
    public void onBankCardListRefresh(BankCardRefreshEvent event) {
        getPayMethod();
    }

    /**
     * A transfer payment ends the screen outright.
     */
    @Subscribe
    public void onTransferPayResult(TransferPayEvent event) {
        getActivity().finish();
    }

    /**
     * Result 1 is confirmed by querying the order with its txno, result 0 fails straight away, and
     * any other value is ignored.
     */
    @Subscribe
    public void onPayResult(PayResultMessageEvent event) {
        int event_payResult = event.getPayResult();
        String event_msg = event.getMsg();
        if (1 == event_payResult) {
            new GetOrderLoader(getActivity(), mOrderId, event.getTxno(), "")
                    .getOrder(new GetOrderLoader.GetOrderCallback() {
                        @Override
                        public void onResultProcessing(String txno) {
                            onSubmitSuccess(getString(R.string.balance_recharge_processing_tips));
                        }

                        @Override
                        public void onOrderSuccess(Order order) {
                        }

                        @Override
                        public void onOrderProcessing(Order order) {
                        }

                        @Override
                        public void onResultSuccess(String txno) {
                            onSubmitSuccess(getString(R.string.balance_recharge_success_tips));
                        }

                        @Override
                        public void onResultCancel() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onOrderFailed(String msg) {
                            onSubmitFailed(msg);
                        }

                        @Override
                        public void onError(String txno, String msg) {
                            onSubmitFailed(msg);
                        }

                        @Override
                        public void onNetworkError(String msg) {
                            onSubmitFailed(msg);
                        }
                    });
            // Shown after the order query starts. The result, cancel and error callbacks dismiss
            // it; onOrderSuccess and onOrderProcessing leave it as is.
            progressDialog = showProgressDialog(false, false, null);
        } else if (0 == event_payResult) {
            onSubmitFailed(event_msg);
        }
    }

    private void onSubmitFailed(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Falls back to the generic failure text when the message is empty.
        showOkCustomDialog(TextUtils.isEmpty(msg) ? getString(R.string.balance_recharge_fail_tips) : msg);
    }

    /**
     * Posts refresh events so that balance and order views can reload, then shows the message.
     */
    private void onSubmitSuccess(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().post(new BalanceRefreshEvent());
        EventBus.getDefault().post(new MakeOrderRefreshEvent());

        showOkCustomDialog(msg, new DialogBuilder.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Finishes with RESULT_OK only when the screen was opened without an amount extra.
                // With one, the screen stays open after the dialog closes.
                if (TextUtils.isEmpty(mAmountStr)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> menuItems) {

    }

    @Override
    public void onMenuItemSelected(int featureId) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

}
