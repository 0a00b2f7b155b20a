/*
 * Collects the remaining card-holder details for a bank card chosen earlier and runs a two-step
 * card payment. A NewCardPayReq returns a tx_no, then a YeePayConfirmReq follows, optionally
 * carrying an SMS code, and an order status check routes the user to a result screen. Order and
 * card data arrive as Intent extras in initView. Prefilled name, identity and phone keep their raw
 * value in the view tag while the text shows the SensetiveInfoUtils form. Both requests report
 * back through onSuccessResult and onErrorResult, told apart by loader tag, and the fields mDialog
 * and tx_no are shared across these asynchronous callbacks.
 */
package com.welvetor.torrevia.activity.purchase;

import com.welvetor.torrevia.module.pay.PayOkActivity;
import com.welvetor.torrevia.module.pay.PayProcessingActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.RequestYeePayRes;
import com.welvetor.torrevia.model.req.NewCardPayReq;
import com.welvetor.torrevia.entity.req.YeePayConfirmReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.ValidateCodeCommitListener;
import com.welvetor.torrevia.ui.view.VerifyCodeDialog;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.GetOrderLoader;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

/**
 * When the isJustVerify extra is true, the screen only confirms the card and returns a result code
 * to its caller instead of opening a result screen.
 */
public class YeePayBindCard extends BaseActivity {

    /**
     * Tag values given to the two CacheDataLoader instances; the success and error callbacks
     * compare the incoming tag against them to know which request answered.
     */
    public static final String TAG_NEWPAY_LOADER = "newpay_loader";
    public static final String TAG_PAY_CONFIRM_LOADER = "pay_confirm_loader";

    private Button btn_pay = null;

    private CheckBox check_protocol = null;

    private ClearEditText et_cust_name;
    private ClearEditText et_identity_no;
    private ClearEditText et_period_of_validity;
    private ClearEditText et_cvv;
    private ClearEditText et_phone;
    private TextView linkCallYeepay;
    private TextView tips;

    /**
     * Progress dialog of the request in flight; each request step overwrites it and each callback
     * dismisses it, so only the latest dialog is tracked.
     */
    private Dialog mDialog = null;

    private String order_id = null; //充值ID
    private String prd_name = null;
    private String prd_type = null;
    private String amount = null;
    private String purchase_num = null;

    //易宝银行扣款特有参数
    private String bank_code;
    private String bank_name;
    private String card_no;
    private String card_type;
    /**
     * Transaction number returned by the first request. It links the SMS dialog, the confirm
     * request, the order status query and the extras sent to the result screens, so it must be set
     * before payConfirmRequest or checkOrderStatus run.
     */
    private String tx_no;

    /**
     * Each loader is built with this activity as callback, so its responses come back through the
     * overridden result methods of this class.
     */
    private CacheDataLoader newPayCardLoader = new CacheDataLoader(
            TAG_NEWPAY_LOADER, YeePayBindCard.this);      //回调callback tag
    private CacheDataLoader payConfirmLoader = new CacheDataLoader(
            TAG_PAY_CONFIRM_LOADER, YeePayBindCard.this);

    /**
     * Input view that takes focus when pay is pressed, so none of the visible fields keeps focus
     * while the keyboard is hidden.
     */
    private EditText fakeView;

    /**
     * Handler created with the activity on the main thread, used by SelectionEndListener to defer
     * cursor moves.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Reads all order and bank extras before wiring listeners and filling views, because the
     * watchers and display helpers below depend on card_type and the other fields.
     */
    private void initView() {
        setContentView(R.layout.yeepay_step2);
        btn_pay = (Button) findViewById(R.id.btn_pay_next);

        et_phone = (ClearEditText) findViewById(R.id.phone_no);
        et_cust_name = (ClearEditText) findViewById(R.id.cust_name);
        et_identity_no = (ClearEditText) findViewById(R.id.identity_no);
        et_period_of_validity = (ClearEditText) findViewById(R.id.input_date);
        et_cvv = (ClearEditText) findViewById(R.id.input_cvv);
        linkCallYeepay = (TextView) findViewById(R.id.link_yeepay_phone);
        tips = (TextView) findViewById(R.id.pay_tips);
        check_protocol = (CheckBox) findViewById(R.id.check_protocol);

        fakeView = (EditText) findViewById(R.id.fake_edittext);

        order_id = getIntent().getStringExtra("order_id");
        prd_type = getIntent().getStringExtra("prd_type");
        prd_name = getIntent().getStringExtra("prd_name");
        amount = getIntent().getStringExtra("pay_amount");
        purchase_num = getIntent().getStringExtra("purchase_number");

        //银行信息
        bank_code = getIntent().getStringExtra("bank_code");
        bank_name = getIntent().getStringExtra("bank_name");
        card_no = getIntent().getStringExtra("bank_card_no");
        card_type = getIntent().getStringExtra("card_type");

        btn_pay.setTextColor(getResources().getColor(R.color.font_color_white));

        // Listeners are attached before the prefill setText calls below, so the text watcher also
        // runs for prefilled values and updates the pay button state.
        initListener();
        bindListener();

        String name = getIntent().getStringExtra("cust_name");
        String iden = getIntent().getStringExtra("identity_no");
        String phone = getIntent().getStringExtra("bank_tel");

        // Name and identity fall back to the values held by Application only as a pair: if either
        // extra is empty, both are replaced.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(iden)) {
            name = Application.getInstance().getName();
            iden = Application.getInstance().getIdentity_no();
        }

        // Prefilled fields show the SensetiveInfoUtils form but keep the raw value in the tag, and
        // are disabled; the click handler and validators read the tag first, so the displayed text
        // is not what gets sent.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(iden)) {
            et_cust_name.setText(SensetiveInfoUtils.getName(name));
            et_identity_no.setText(SensetiveInfoUtils.getIdentityNo(iden));

            et_cust_name.setTag(name);
            et_identity_no.setTag(iden);

            et_cust_name.setEnabled(false);
            et_identity_no.setEnabled(false);
        }

        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(SensetiveInfoUtils.getPhoneNum(phone));
            et_phone.setTag(phone);

            et_phone.setEnabled(false);
        }

        initOrderInfoView();
        initCardInfoView();
        initInputItems();
    }

    private void initInputItems() {
        // Only card_type "1" or "2" changes visibility; any other value leaves both groups as the
        // layout defines them.
        if("1".equals(card_type)) {
            //借记卡
            findViewById(R.id.yeepay_cash_card).setVisibility(View.VISIBLE);
            findViewById(R.id.yeepay_credit_card).setVisibility(View.GONE);
        } else if("2".equals(card_type)){
            findViewById(R.id.yeepay_cash_card).setVisibility(View.GONE);
            findViewById(R.id.yeepay_credit_card).setVisibility(View.VISIBLE);
        }
    }

    private void initCardInfoView() {
        View view = findViewById(R.id.card_info);
        if(view != null) {
            ImageView bank_iv = (ImageView) view.findViewById(R.id.bank_icon);
            TextView bank_name_tv = (TextView) view.findViewById(R.id.bank_name);
            TextView card_no_tv = (TextView) view.findViewById(R.id.card_no);

            // The drawable name comes from BankcodeIconMap and is resolved by name at run time; a
            // missing mapping, a name getIdentifier cannot find (it returns 0) or an exception all
            // fall back to R.drawable.dk.
            String dawableName = BankcodeIconMap.getInstance().get(bank_code);
            int resid = 0;
            if (null != dawableName) {
                try {
                    resid = getResources().getIdentifier(getPackageName() + ":drawable/" + dawableName, null, null);
                } catch (Exception e) {
                }
            }

            if (resid > 0) {
                bank_iv.setBackgroundResource(resid);
            } else {
                bank_iv.setBackgroundResource(R.drawable.dk);
            }

            bank_name_tv.setText(bank_name);

            // The string resource carries #card_type and #card_no placeholders; an unknown
            // card_type replaces the type placeholder with an empty string.
            String card_info_text = getResources().getString(R.string.yeepay_bank_card_info);
            if("1".equals(card_type)) {
                card_info_text = card_info_text.replaceAll("#card_type", getString(R.string.deposit_card));
            } else if("2".equals(card_type)) {
                card_info_text = card_info_text.replaceAll("#card_type", getString(R.string.credit_card));
            } else {
                card_info_text = card_info_text.replaceAll("#card_type", "");
            }

            // Only the last four digits are shown: for card_no "6222001234" of length 10,
            // substring(6) gives "1234"; a shorter number is shown whole and null becomes empty.
            String tv_card_no = card_no;
            if(card_no != null && card_no.length() >= 4) {
                tv_card_no = card_no.substring(card_no.length() - 4);
            }

            tv_card_no = (tv_card_no == null) ? "" : tv_card_no;
            card_no_tv.setText( card_info_text.replaceAll("#card_no", tv_card_no));
        }
    }

    private void initOrderInfoView() {
        View view = findViewById(R.id.order_info);
        if(view != null) {
            TextView prd_name_tv = (TextView) view.findViewById(R.id.tv_prd_name);
            TextView pay_amount_tv = (TextView) view.findViewById(R.id.tv_pay_amount);

            // Removes the first parenthesised part from the product name. For "Fund(A)X", idx is 4
            // and idx_end 6, which is below length minus one (7), giving "FundX". For "Fund(A)",
            // idx_end 6 is the last index, so the else branch cuts at 4 and gives "Fund". A ")"
            // that is missing or placed before "(" also cuts at "(".
            if(!TextUtils.isEmpty(prd_name)) {
                int idx = prd_name.indexOf("(");
                if(idx != -1) {
                    int idx_end = prd_name.indexOf(")");
                    if(idx_end != -1 && idx_end > idx && idx_end < prd_name.length() - 1) {
                        prd_name = prd_name.substring(0, idx) + prd_name.substring(idx_end + 1);
                    } else {
                        prd_name = prd_name.substring(0, idx);
                    }
                }
            }

            prd_name_tv.setText(getString(R.string.purchase) + " " + prd_name);
            // amount keeps the original extra string and goes through StringUtil.fen2yuan only for
            // display; the request sends it unchanged.
            pay_amount_tv.setText("￥" + StringUtil.fen2yuan(amount));
        }
    }

    private void initListener() {
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonClickControl.isFastDoubleClick reports as a fast double click
                // are ignored.
                if(!ButtonClickControl.isFastDoubleClick()) {
                    fakeView.requestFocus();
                    hideInputMethod();

                    // checkAll(true) shows a dialog for an invalid field. Values below are read
                    // from the tag when present, so a prefilled field sends its raw value rather
                    // than the displayed text.
                    if (checkAll(true)) {
                        String phone_no = null;
                        if (et_phone.getTag() != null) {
                            phone_no = et_phone.getTag().toString().trim();
                        } else {
                            phone_no = et_phone.getText().toString().trim();
                        }

                        String identity_no = null;
                        if (et_identity_no.getTag() != null) {
                            identity_no = et_identity_no.getTag().toString().trim();
                        } else {
                            identity_no = et_identity_no.getText().toString().trim();
                        }

                        String cust_name = null;
                        if (et_cust_name.getTag() != null) {
                            cust_name = et_cust_name.getTag().toString().trim();
                        } else {
                            cust_name = et_cust_name.getText().toString().trim();
                        }

                        NewCardPayReq newCardPayReq = new NewCardPayReq();
                        newCardPayReq.setOrder_id(order_id);
                        newCardPayReq.setCard_no(card_no);
                        newCardPayReq.setPhone(phone_no);
                        newCardPayReq.setAmount(amount);
                        newCardPayReq.setCardtype(card_type);
                        newCardPayReq.setBankcode(bank_code);
                        // The bind flag comes from the yee_bind_card extra, which defaults to
                        // true, and is sent as "1" or "0".
                        newCardPayReq.setBind((getIntent().getBooleanExtra("yee_bind_card", true)) ? "1" : "0");
                        // Identity number and owner name are sent for both known card types; only
                        // card_type "2" also sends the validity period and CVV, and any other type
                        // sends none of these.
                        if ("1".equals(card_type)) {
                            newCardPayReq.setIdcard(identity_no);
                            newCardPayReq.setOwner(cust_name);
                        } else if("2".equals(card_type)) {
                            String period = et_period_of_validity.getText().toString().trim();
                            newCardPayReq.setValidthru(period);
                            String cvv = et_cvv.getText().toString().trim();
                            newCardPayReq.setCvv2(cvv);

                            newCardPayReq.setIdcard(identity_no);
                            newCardPayReq.setOwner(cust_name);
                        }

                        HttpDataRequest httpDataRequest = HttpReqFactory
                                .getInstance().post(
                                        newCardPayReq,                          //请求参数
                                        YeePayBindCard.this);       //请求回调
                        // The response arrives in onSuccessResult or onErrorResult with
                        // TAG_NEWPAY_LOADER, where the progress dialog shown next is dismissed.
                        newPayCardLoader.loadData(2, httpDataRequest);

                        mDialog = showProgressDialog(true, false, null);
                    }
                }
            }
        });

        linkCallYeepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation with the number from R.string.yeepay_phone_num; only the
                // second button dials it, and the cancel button gets no listener.
                showYesNoCustomDialog("确定拨打易宝客服电话：" + getString(R.string.yeepay_phone_num), getString(R.string.cancel), null, "拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(getString(R.string.yeepay_phone_num));
                    }
                });
            }
        });

        findViewById(R.id.product_service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ButtonClickControl.isFastDoubleClick()) {
                    // Opens the payment rule page, built from IpConfig.protocol_domain, through
                    // startMyBrowser.
                    startMyBrowser(IpConfig.protocol_domain + "/html/payment/fast_pay_rule.html");
                }
            }
        });
    }

    private void bindListener() {
        // Every input field moves its cursor to the end of its text when tapped.
        et_cust_name.setOnTouchListener(new SelectionEndListener(et_cust_name));
        et_identity_no.setOnTouchListener(new SelectionEndListener(et_identity_no));
        et_period_of_validity.setOnTouchListener(new SelectionEndListener(et_period_of_validity));
        et_cvv.setOnTouchListener(new SelectionEndListener(et_cvv));
        et_phone.setOnTouchListener(new SelectionEndListener(et_phone));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pay button is enabled only while emptyValueCheck passes and the protocol box
                // is checked; format checks wait until the button is pressed.
                if (emptyValueCheck() && check_protocol.isChecked()) {
                    btn_pay.setEnabled(true);
                } else {
                    btn_pay.setEnabled(false);
                }
            }
        };

        et_phone.addTextChangedListener(textWatcher);
        et_cust_name.addTextChangedListener(textWatcher);
        et_identity_no.addTextChangedListener(textWatcher);
        et_period_of_validity.addTextChangedListener(textWatcher);
        et_cvv.addTextChangedListener(textWatcher);
        // The checkbox applies the same rule as the watcher, so the button state is correct
        // whichever of the two changes last.
        check_protocol
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked && emptyValueCheck()) {
                            btn_pay.setEnabled(true);
                        } else {
                            btn_pay.setEnabled(false);
                        }
                    }
                });
    }

    /**
     * Returns false so the EditText still handles the touch normally; the selection change is
     * posted to run after that handling, which would otherwise leave the cursor where the user
     * tapped.
     */
    class SelectionEndListener implements View.OnTouchListener {

        private EditText editText;

        SelectionEndListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setSelection(editText.getText().toString().length());
                    }
                });
            }
            return false;
        }
    }

    /**
     * The dialog's commit starts the confirm request with the entered SMS code, so tx_no must
     * already hold the value from the new-card response. The order_id parameter shadows the field,
     * but the only caller passes the field itself.
     */
    private void showValidateCodeInput(final String phone, String order_id) {
        VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(YeePayBindCard.this);
        verifyCodeDialog.setListener(new ValidateCodeCommitListener() {
            @Override
            public void commit(String code) {

                hideInputMethod();

                mDialog = showProgressDialog(true, false, null);
                payConfirmRequest(code, null, tx_no);
            }
        });
        verifyCodeDialog.setParams(phone, order_id, tx_no);
        verifyCodeDialog.show(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In verify-only mode, back returns RESULT_CANCELED to the caller with a slide-out
        // animation; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("isJustVerify", false)) {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(0, R.anim.out_from_right);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onErrorTips(String tag, String tips, String code) {
    }

    @Override
    public void onQueryError(BaseDataLoader loader,
                             HttpEngine.HttpCode code, String tag) {
        // A transport-level failure only closes the progress dialog here and leaves the screen
        // open.
        super.onQueryError(loader,code, tag);
        if(null != mDialog)
            mDialog.dismiss();
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData response) {
        super.onErrorResult(tag, response);

        if(null != mDialog) {
            mDialog.dismiss();
        }

        // A failed new-card request shows the server message in a dialog, or a generic text when
        // the message is empty.
        if (tag.equals(TAG_NEWPAY_LOADER)) {
            if(!TextUtils.isEmpty(response.getMsg())) {
                showOkCustomDialog(response.getMsg());
            } else {
                showToast(getString(R.string.data_err_from_srv));
            }
        } else if (tag.equals(TAG_PAY_CONFIRM_LOADER)) {
            // A failed confirm in verify-only mode returns result code 2, which the caller can
            // tell apart from RESULT_OK on success and RESULT_CANCELED on back.
            if (getIntent().getBooleanExtra("isJustVerify", false)) {
                setResult(2);   //返回2，从主界面进入：待验证界面 > 验证失败
                finish();
            } else if ("11036702".equals(response.getCode())) {
                Intent intent = getIntent();
                intent.setClass(YeePayBindCard.this, PayFail.class);
                intent.putExtra("error_code", response.getCode());
                intent.putExtra("cause_of_error", response.getMsg());

                startActivity(intent);
                finish();
            }
            else if(!TextUtils.isEmpty(response.getMsg())) {
                showToast(response.getMsg());
            } else {
                showToast(getString(R.string.data_err_from_srv));
            }
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData response) {
        super.onSuccessResult(tag, response);

        if(null != mDialog)
            mDialog.dismiss();

        if (tag.equals(TAG_NEWPAY_LOADER)) {
            // A null data object is reported as a data failure. A response whose tx_no is empty
            // stops the flow with no message, the dialog having already been dismissed above.
            if(response.getData() != null) {
                RequestYeePayRes res = (RequestYeePayRes)response.getData();

                tx_no = res.getTxno();

                if(!TextUtils.isEmpty(tx_no)) {

                    // smsconfirm "1" means the confirm needs an SMS code from the dialog; any
                    // other value confirms at once without one. The dialog gets the bank_tel
                    // extra, not the phone typed in the field.
                    if("1".equals(res.getSmsconfirm())) {
                        showValidateCodeInput(getIntent().getStringExtra("bank_tel"), order_id);
                    } else {

                        mDialog = showProgressDialog(true, false, null);
                        payConfirmRequest(null, null, tx_no);
                    }
                 }

            } else {
                showToast(getString(R.string.string_http_data_fail));
            }
        } else if (tag.equals(TAG_PAY_CONFIRM_LOADER)) {
            // A confirm response with null data leads nowhere further. Otherwise verify-only mode
            // returns RESULT_OK, and normal mode shows a new progress dialog and queries the order
            // status.
            if(response.getData() != null) {
                if (getIntent().getBooleanExtra("isJustVerify", false)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mDialog = showProgressDialog(true, false, null);
                    checkOrderStatus();
                }
            }
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isCancel) {
        super.onQueryComplete(loader,isCancel);
    }

    /**
     * The lookup passes order_id, tx_no and "8". Each callback dismisses the dialog if it is still
     * showing, reuses getIntent() so the original extras travel on, and then finishes this screen.
     */
    private void checkOrderStatus() {
        new GetOrderLoader(this,order_id,tx_no,"8").getOrder(new GetOrderLoader.GetOrderCallback() {

            @Override
            public void onOrderSuccess(Order order) {
                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                // A completed order opens PayOkActivity, adding prd_inst_id only when the order
                // object is present.
                Intent intent = getIntent();
                intent.setClass(YeePayBindCard.this, PayOkActivity.class);

                if(order != null) {
                    intent.putExtra("prd_inst_id", order.getPrdInstId());
                }
                intent.putExtra("order_id",order_id);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("prd_type", prd_type);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onResultProcessing(String msg) {

                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                // A processing message opens PayProcessingActivity with the message as pay_tips;
                // onResultSuccess below does the same with PayOkActivity.
                Intent intent = getIntent();
                intent.setClass(YeePayBindCard.this, PayProcessingActivity.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("prd_type", prd_type);
                intent.putExtra("pay_tips", msg);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onResultSuccess(String msg) {

                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                Intent intent = getIntent();
                intent.setClass(YeePayBindCard.this, PayOkActivity.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("prd_type", prd_type);
                intent.putExtra("pay_tips", msg);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onResultCancel() {
                // A cancelled result only closes this screen, with no result screen shown.
                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            @Override
            public void onOrderProcessing(Order order) {
                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                Intent intent = getIntent();
                intent.setClass(YeePayBindCard.this, PayProcessingActivity.class);
                if(order != null) {
                    intent.putExtra("prd_inst_id", order.getPrdInstId());
                }
                intent.putExtra("order_id",order_id);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("prd_type", prd_type);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }

            // Network and server errors during the lookup both go through onOrderProcessing(null),
            // so they land on PayProcessingActivity without prd_inst_id rather than on PayFail.
            @Override
            public void onNetworkError(String msg) {
                onOrderProcessing(null);
            }

            @Override
            public void onError(String code, String msg) {
                onOrderProcessing(null);
            }

            @Override
            public void onOrderFailed(String reason) {
                // A failed order opens PayFail with an empty error_code and the reason as
                // cause_of_error.
                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                Intent intent = getIntent();
                intent.setClass(YeePayBindCard.this, PayFail.class);

                intent.putExtra("error_code", "");
                intent.putExtra("cause_of_error", reason);

                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }
        });
    }

    /**
     * pay_token is null at both call sites in this class, so only order_id, tx_no and, after the
     * SMS dialog, smscode get set; empty values are left unset.
     */
    private void payConfirmRequest(String smscode, String pay_token, String tx_no) {

        YeePayConfirmReq confirmReq = new YeePayConfirmReq();
        confirmReq.setOrder_id(order_id);
        confirmReq.setTxno(tx_no);

        if(!TextUtils.isEmpty(smscode)) {
            confirmReq.setSmscode(smscode);
        }

        if(!TextUtils.isEmpty(pay_token)) {
            confirmReq.setPay_token(pay_token);
        }

        HttpDataRequest httpDataRequest = HttpReqFactory
                .getInstance().post(
                        confirmReq,                          //请求参数
                        YeePayBindCard.this);       //请求回调
        // Answers come back with TAG_PAY_CONFIRM_LOADER.
        payConfirmLoader.loadData(2, httpDataRequest);
    }

    /**
     * Reads the raw tagged value when the field was prefilled, removes spaces and lets IDCard
     * verify it. An empty value fails without a dialog; only an invalid one shows the error, and
     * only when showError is true.
     */
    private boolean checkIDNo(boolean showError) {
        boolean is_correct = false;

        String id_card = null;
        if (et_identity_no.getTag() != null) {
            id_card = et_identity_no.getTag().toString();
        } else {
            id_card = et_identity_no.getText().toString();
        }

        if (id_card != null && !TextUtils.isEmpty(id_card.trim())) {
            boolean valid = IDCard.getInstance().verify(
                    id_card.trim().replaceAll(" ", ""));
            if (!valid) {
                if (showError) {
                    showOkCustomDialog(getResources().getString(R.string.identity_card_not_correct));
                }
                is_correct = false;
            } else {
                is_correct = true;
            }
        } else {
            is_correct = false;
        }

        return is_correct;
    }

    /**
     * Uses the same tag-first read as checkIDNo. An empty number fails with no dialog, and only a
     * value rejected by StringUtil.isPhoneNo shows the error.
     */
    private boolean checkPhone(boolean showError) {
        //check bank phone no
        boolean is_correct = false;
        String phone_no = null;
        if (et_phone.getTag() != null) {
            phone_no = et_phone.getTag().toString();
        } else {
            phone_no = et_phone.getText().toString();
        }

        if (TextUtils.isEmpty(phone_no)) {// 判断用户输入的手机号是否为空值
            is_correct = false;
        } else if (!StringUtil.isPhoneNo(phone_no.trim())) {
            if (showError) {
                showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
            }
            is_correct = false;
        } else {
            is_correct = true;
        }

        return is_correct;
    }

    /**
     * The validity period must be exactly four characters after trimming: "1226" passes and
     * "12/26" fails with a dialog. The content itself is not checked, and an empty field fails
     * without a dialog.
     */
    private boolean checkPeriod(boolean showError) {
        boolean is_correct = false;
        String period = et_period_of_validity.getText().toString();
        if(!TextUtils.isEmpty(period)) {
            if(period.trim().length() != 4) {
                if (showError) {
                    showOkCustomDialog(getResources().getString(R.string.period_not_correct));
                }

                is_correct = false;
            } else {
                is_correct = true;
            }
        }

        return is_correct;
    }

    /**
     * Uses the same pattern with length 3: "123" passes and "12" shows the CVV error.
     */
    private boolean checkCVV(boolean showError) {
        boolean is_correct = false;
        String cvv = et_cvv.getText().toString();
        if(!TextUtils.isEmpty(cvv)) {
            if(cvv.trim().length() != 3) {
                if (showError) {
                    showOkCustomDialog(getResources().getString(R.string.cvv_not_correct));
                }

                is_correct = false;
            } else {
                is_correct = true;
            }
        }

        return is_correct;
    }

    /**
     * Card type "1" checks the identity number, "2" checks the period and then the CVV, stopping
     * at the first failure so at most one of those dialogs shows, and any other type checks
     * neither. The phone is checked for every type, but only if the earlier checks passed.
     */
    private boolean checkAll(boolean showError) {
        boolean is_correct = true;
        if("1".equals(card_type)) {
            //借记卡，需要检查手机号和证件号码
            is_correct = checkIDNo(showError);
        } else if("2".equals(card_type)) {
            is_correct = checkPeriod(showError) && checkCVV(showError);
        }

        is_correct = is_correct && checkPhone(showError);

        return is_correct;
    }

    /**
     * Presence-only counterpart of checkAll that drives the pay button. It reads the visible text,
     * not the tags, and requires name and identity for type "1", period and CVV for "2", and the
     * phone for all types.
     */
    public boolean emptyValueCheck() {
        boolean is_correct = true;
        if("1".equals(card_type)) {
            //借记卡，需要检查手机号和证件号码
            is_correct = !TextUtils.isEmpty(et_cust_name.getText().toString()) && !TextUtils.isEmpty(et_identity_no.getText().toString());
        } else if("2".equals(card_type)) {
            is_correct = !TextUtils.isEmpty(et_period_of_validity.getText().toString()) && !TextUtils.isEmpty(et_cvv.getText().toString());
        }

        is_correct = is_correct && !TextUtils.isEmpty(et_phone.getText().toString());

        return is_correct;
    }
}
