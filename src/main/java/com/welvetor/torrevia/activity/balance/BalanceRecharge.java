/*
 * Runs a balance top-up screen: it gets balance data from the launching intent or by a request,
 * takes an amount, creates a recharge order, fetches payment methods for that order and hands the
 * chosen one to PayMethodDispatch. onSuccessResult tells the three requests apart by loader tag
 * and chains them, so the order id from the recharge reply exists before getPayMethod runs.
 * Payment outcomes arrive as EventBus events, so the activity registers in onCreate and
 * unregisters in onDestroy. One progressDialog field is shared by all requests and is dismissed
 * when replies or outcomes arrive.
 */
package com.welvetor.torrevia.activity.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.purchase.PayMethodDispatch;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.event.TransferPayEvent;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.AllPayMethod;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.MyBalanceData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.RechargeRes;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.PaymethodReqObj;
import com.welvetor.torrevia.entity.req.RechargeReq;
import com.welvetor.torrevia.ui.adapter.PayMethodAdapter;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.GetOrderLoader;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BalanceRecharge extends BaseActivity {
    /**
     * Loader tags are compared in onSuccessResult to route each reply, so all three must stay
     * distinct.
     */
    private static final String TAG_MY_BALANCE = "tag_get_balance";
    public static final String EXTRAS_BALANCE_DATA = "balance_data";

    /**
     * Comes from the intent extra or from the balance reply; it supplies the minimum amount and
     * the product id sent with the payment-method request.
     */
    private MyBalanceData mMyBalanceData;
    @InjectView(R.id.et_amount)
    EditText mEditAmount;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Set from StringUtil.fen2yuan only when the balance data has a minimum, otherwise it stays
     * null; the amount watcher parses it on every keystroke.
     */
    private String mMinAmountStr;

    /**
     * Input text passed through StringUtil.yuan2fen and parsed, refreshed on every text change and
     * sent with both requests and to the payment screen. It is null until the first edit, and the
     * submit button stays disabled until that edit enables it.
     */
    private Double mAmount;

    private PayMethodAdapter mPayMethodAdapter;
    /**
     * Methods from the latest payment-method reply; positions in the chooser list index into this
     * list.
     */
    private List<PayMethod> mPayMethods;
    /**
     * Method picked in the chooser; goToPay passes it to the payment screen.
     */
    private PayMethod mDefaultPayMethod;
    /**
     * Order id from the recharge reply, needed by the payment-method request, the payment screen
     * and the order query after payment.
     */
    private String mOrderId;

    /**
     * Each new request overwrites this field, so only the most recently shown dialog can be
     * dismissed by a reply.
     */
    private Dialog progressDialog = null;

    private final String TAG_LOADER_BALANCE_RECHARGE = "change_recharge";
    private final String TAG_GET_PAYMETHOD_LOADER = "get_paymethod";

    /**
     * Without balance data in the intent the screen shows a loading view and builds its real
     * layout only when the balance reply arrives, because initView reads mMyBalanceData.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        mMyBalanceData = (MyBalanceData) getIntent().getSerializableExtra(
                EXTRAS_BALANCE_DATA);
        if (mMyBalanceData != null) {
            initView();
        } else {
            initLoadingView();
            getBalanceRequest();
        }
    }

    /**
     * Must run only once mMyBalanceData is set; the layout is set before ButterKnife binds, since
     * injection looks views up in the current content view.
     */
    private void initView() {
        setContentView(R.layout.activity_balance_recharge);
        ButterKnife.inject(this);

        if (!TextUtils.isEmpty(mMyBalanceData.getMin_amount())) {
            mMinAmountStr = StringUtil.fen2yuan(mMyBalanceData.getMin_amount());
            mEditAmount.setHint(String.format(getString(R.string.balance_min_amount),
                    mMinAmountStr));
        }

        mEditAmount.requestFocus();
        // Input is capped at 10 characters, and submit starts disabled so a click needs at least
        // one edit first.
        mEditAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mBtnSubmit.setEnabled(false);

        initListener();
    }

    private void initListener() {
        mEditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Everything is recomputed from the full text each time: mAmount, the font size
                // and whether submit is enabled.
                String amount = charSequence.toString().trim();
                float minFloat = StringUtil.parseFloat(mMinAmountStr);
                float amountFloat = StringUtil.parseFloat(amount);

                mAmount = StringUtil.parseDouble(StringUtil.yuan2fen(amount));

                if (charSequence.length() > 0) {
                    // The unit is pixels, which is what getDimension returns.
                    mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f35));
                } else {
                    mEditAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f16_8));
                }
                // With a minimum parsed as 1.0, input "0.5" keeps submit disabled and input "2"
                // enables it.
                mBtnSubmit.setEnabled(amountFloat >= minFloat);

                // When the converted amount exceeds 1E09 the field is reset to that cap converted
                // back by fen2yuan and the cursor moved to the end; setText runs this watcher
                // again with the capped text.
                if (mAmount > 1E09) {
                    mEditAmount.setText(StringUtil.fen2yuan(1E09 + ""));
                    mEditAmount.setSelection(mEditAmount.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input has nothing to trim.
                if (editable == null || editable.length() == 0) {
                    return;
                }

                String amount = editable.toString().trim();
                // Keeps at most two digits after the first dot by deleting everything from the
                // third decimal on.
                if (amount.contains(".")) {
                    int posDot = amount.indexOf(".");
                    int dotNumber = 2;
                    // Example: "12.345" has posDot 2, so 5 <= 6 and delete(5, 6) leaves "12.34";
                    // "12.3" gives 5 <= 4, false, and is kept. The deletion re-runs the watcher,
                    // where "12.34" gives an empty delete(5, 5).
                    if (posDot + dotNumber + 1 <= amount.length()) {
                        editable.delete(posDot + dotNumber + 1, amount.length());
                    }
                }
            }
        });

        mBtnSubmit.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_submit:
                    // When ButtonClickControl reports a fast repeat tap the handler returns before
                    // any recharge request is sent.
                    if (ButtonClickControl.isFastDoubleClick()) {
                        return;
                    }
                    hideInputMethod();
                    changeRecharge();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built in field initializers with this activity; the tag given here decides which branch of
     * onSuccessResult handles each reply.
     */
    private CacheDataLoader mBalanceRechargeLoader = new CacheDataLoader(TAG_LOADER_BALANCE_RECHARGE,
            this);

    /**
     * First request of the payment chain: creates a recharge order for mAmount, sent without
     * decimals; the reply's order id then drives getPayMethod.
     */
    private void changeRecharge() {
        progressDialog = showProgressDialog(false, false, null);
        RechargeReq req = new RechargeReq();
        req.setCmd(HttpTagDispatch.HttpTag.BALANCE_RECHARGE);
        req.setAmount(StringUtil.double2StringNoDecimal(mAmount));

        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, this);
        mBalanceRechargeLoader.loadData(2, httpDataRequest);
    }

    private CacheDataLoader mPaymethodLoader = new CacheDataLoader(TAG_GET_PAYMETHOD_LOADER, this);

    /**
     * Second request, run from the recharge reply: asks for payment methods for the order just
     * created, adding the identity number when the intent carries an account_info extra.
     */
    private void getPayMethod() {
        progressDialog = showProgressDialog(false, false, null);
        PaymethodReqObj reqObj = new PaymethodReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_PAY_METHOD);
        reqObj.setOrd_id(mOrderId);
        reqObj.setPrd_id(mMyBalanceData.getPrd_id());
        reqObj.setAmount(StringUtil.double2StringNoDecimal(mAmount));

        Account account = (Account) getIntent().getSerializableExtra("account_info");
        if (account != null) {
            reqObj.setIdentity_no(account.getIdentity_no());
        }

        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(reqObj, this);
        mPaymethodLoader.loadData(2, httpDataRequest);
    }

    /**
     * Used on first load and on retry from the failure view; it shows no progress dialog, the
     * loading view set up by the caller stands in for it.
     */
    private void getBalanceRequest() {
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);

        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(obj, this);
        myBalanceLoader.loadData(2, httpDataRequest);
    }

    private CacheDataLoader myBalanceLoader = new CacheDataLoader(TAG_MY_BALANCE, this);

    /**
     * Dismisses the shared dialog, then routes by tag: balance data builds the screen, a recharge
     * reply starts the payment-method request and a payment-method reply opens the chooser. A
     * balance reply of the wrong type shows a failure view whose retry reloads; wrong types under
     * the other two tags are ignored.
     */
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onSuccessResult(tag, baseHttpResponseData);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (TAG_MY_BALANCE.equals(tag)) {
            if (baseHttpResponseData.getData() instanceof MyBalanceData) {
                mMyBalanceData = (MyBalanceData) baseHttpResponseData.getData();
                initView();
            } else {
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loading();
                        getBalanceRequest();
                    }
                });
            }
        } else if (TAG_LOADER_BALANCE_RECHARGE.equals(tag)) {
            if (baseHttpResponseData.getData() instanceof RechargeRes) {
                RechargeRes rechargeRes = (RechargeRes) baseHttpResponseData
                        .getData();
                mOrderId = rechargeRes.getOrder_id();
                getPayMethod();
            }
        } else if (TAG_GET_PAYMETHOD_LOADER.equals(tag)) {
            if (baseHttpResponseData.getData() instanceof AllPayMethod) {
                AllPayMethod allPayMethod = (AllPayMethod) baseHttpResponseData
                        .getData();
                mPayMethods = allPayMethod.getAvails();
                showPayMethod();
            }
        }
    }

    /**
     * Only dismisses the dialog after the base handling; the entered amount stays, so submit can
     * be tapped again.
     */
    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onErrorResult(tag, baseHttpResponseData);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns at once without a method list. The adapter is kept across calls and refreshed with
     * the new list, while a new dialog fragment and view are built each time.
     */
    public void showPayMethod() {
        if (mPayMethods == null) {
            return;
        }

        if (mPayMethodAdapter == null) {
            mPayMethodAdapter = new PayMethodAdapter(mPayMethods, this, 0);
        } else {
            mPayMethodAdapter.setMethods(mPayMethods);
            mPayMethodAdapter.notifyDataSetChanged();
        }

        final GeneralDialogFragment dialogFragment = new GeneralDialogFragment();

        View view = LayoutInflater.from(BalanceRecharge.this).inflate(
                R.layout.dialog_balance_paymethod_chooser, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.tv_title);
        txtTitle.setText(R.string.please_choose_pay_method);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });
        ListView lvMethods = (ListView) view.findViewById(R.id.listview);
        lvMethods.setAdapter(mPayMethodAdapter);
        lvMethods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped method is stored before the availability check, so an item whose
                // available flag is "0" still replaces mDefaultPayMethod but keeps the dialog open
                // and starts no payment.
                mDefaultPayMethod = mPayMethods.get(i);
                if ("0".equals(mDefaultPayMethod.getAvailable())) {
                    return;
                }
                dialogFragment.dismiss();
                // Methods with an account number need trusteeship or a passing identity check; if
                // neither holds, the dialog is already closed and no payment starts. Otherwise
                // both branches pay the same order.
                if (!TextUtils.isEmpty(mDefaultPayMethod.getAcc_nbr())) {
                    if (!TrusteeshipUtil.isInTrusteeship() && !BaseActivity.checkUserIdInfo(
                            BalanceRecharge.this, true, false)) {
                        return;
                    }
                    goToPay(mOrderId);
                } else {
                    goToPay(mOrderId);
                }
            }
        });
        dialogFragment.setContentView(view);
        dialogFragment.show(getSupportFragmentManager(), "showPayMethod");
    }

    /**
     * Hands the chosen method, the order id, the amount without decimals and a product built here
     * for the recharge to PayMethodDispatch; pay_charge_type and prd_type are fixed strings set
     * here.
     */
    private void goToPay(String orderId) {
        Intent intent = new Intent(this, PayMethodDispatch.class);
        intent.putExtra("pay_method_obj", mDefaultPayMethod);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_amount", StringUtil.double2StringNoDecimal(mAmount.doubleValue()));
        intent.putExtra("pay_charge_type", "1");
        ProductPojo product = new ProductPojo();
        product.setPrd_name(getString(R.string.balance_recharge));
        product.setPrd_type("22");
        intent.putExtra("prd_selected", (Serializable) product);
        startActivity(intent);
    }

    /**
     * A transfer payment event closes the screen without setting a result code.
     */
    @Subscribe
    public void onTransferPayResult(TransferPayEvent event) {
        finish();
    }

    /**
     * Result 1 starts an order query with the transaction number, result 0 shows the failure
     * message, and any other result is ignored.
     */
    @Subscribe
    public void onPayResult(PayResultMessageEvent event) {
        int result = event.getPayResult();
        String message = event.getMsg();
        if (1 == result) {
            GetOrderLoader getOrderLoader = new GetOrderLoader(this, mOrderId, event.getTxno(), "");
            getOrderLoader.getOrder(new GetOrderLoader.GetOrderCallback() {
                @Override
                public void onOrderSuccess(Order order) {
                }

                @Override
                public void onResultSuccess(String successMsg) {
                    onSubmitSuccess(getString(R.string.balance_recharge_success_tips));
                }

                @Override
                public void onResultCancel() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onOrderFailed(String errorMsg) {
                    onSubmitFailed(errorMsg);
                }

                @Override
                public void onError(String code, String errorMsg) {
                    onSubmitFailed(errorMsg);
                }

                @Override
                public void onNetworkError(String errorMsg) {
                    onSubmitFailed(errorMsg);
                }

                // A processing result goes through the success path with different text, so the
                // balance refresh is still posted and the screen closes after the dialog.
                @Override
                public void onResultProcessing(String processCodeMsgFromServer) {
                    onSubmitSuccess(getString(R.string.balance_recharge_processing_tips));
                }

                @Override
                public void onOrderProcessing(Order order) {
                }
            });
            // Shown after the query has been started; the success, failure and cancel callbacks
            // dismiss it.
            progressDialog = showProgressDialog(false, false, null);
        } else if (0 == result) {
            onSubmitFailed(message);
        }
    }

    /**
     * Falls back to the generic failure text when the message is null or empty; the screen stays
     * open for another try.
     */
    private void onSubmitFailed(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String errorMsg = message;
        if (TextUtils.isEmpty(message)) {
            errorMsg = getString(R.string.balance_recharge_fail_tips);
        }
        showOkCustomDialog(errorMsg);
    }

    /**
     * The parameter carries message text, not an amount. BalanceRefreshEvent is posted for other
     * subscribers, and only when the user dismisses the dialog is RESULT_OK set and the screen
     * finished.
     */
    private void onSubmitSuccess(String amount) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        EventBus.getDefault().post(new BalanceRefreshEvent());

        showOkCustomDialog(amount, new DialogBuilder.OnDismissListener() {
            @Override
            public void onDismiss() {
                setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    /**
     * Unregistering here keeps events posted after the screen is gone from reaching it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
