/*
 * Order screen for a petrol plan product. It loads product, account, coupon and balance data for
 * prd_id, shows the price, card, invoice, coupon and balance choices, and submits an order. The
 * first successful prd_info response inflates and wires the layout through initView; later
 * responses only re-run initData. Choices made in child activities return through onActivityResult
 * and either recompute the shown amount with setPayAmount or continue createOrder. The
 * create_order response then leads to PayMethodChooser or PayOkActivity. Display and submission
 * read the same shared state (selectedPrd, selectedCoupon with useDebit, useBalance, cash_balance,
 * payamount, selectedCardAcc, notBindCard), and injected views stay null until the first product
 * load succeeds.
 */
package com.welvetor.torrevia.activity.purchase;

import com.welvetor.torrevia.module.pay.PayOkActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.card.CardSelector;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.product.CouponsSelector;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.PrdInfo;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.order.OrderItemExtdataReq;
import com.welvetor.torrevia.entity.pojo.order.OrderItems;
import com.welvetor.torrevia.entity.pojo.order.ReqCreateOrder;
import com.welvetor.torrevia.entity.pojo.order.ResCreateOrder;
import com.welvetor.torrevia.entity.req.CommonQuestionReq;
import com.welvetor.torrevia.model.req.PrdReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.CouponUtil;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responses for the three CacheDataLoader tags below arrive through BaseActivity's callbacks
 * onSuccessResult, onErrorResult, onQueryError and onQueryComplete, which this class overrides.
 */
public class CreateOrderForPetrol extends BaseActivity {

    /**
     * onActivityResult tells the child activities apart by these request codes: card selection,
     * trade-password confirmation (REQUESTCODE_CREATE_ORDER), coupon selection and login.
     */
    private static final int REQUESTCODE_SELECTCARD = 1;

    /**
     * In the card-selection branch this value is compared against the result code, and a match
     * takes no action.
     */
    public static final int REQUESTCODE_REALNAME = 2;

    private static final int REQUESTCODE_CREATE_ORDER = 3;

    public static final int REQUESTCODE_COUPON_SELECT = 4;

    private static final int REQCODE_LOGIN = 5;

    /**
     * A card-selection result carrying this code clears selectedCardAcc and sets notBindCard in
     * onActivityResult.
     */
    public static final int RESULT_SELECT_NULL = -2;

    @InjectView(R.id.prd_info)
    View prd_info_layout;

    @InjectView(R.id.goto_charge_detail)
    TextView goto_charge_detail;

    @InjectView(R.id.bind_card)
    View bind_card_layout;

    @InjectView(R.id.linear_invoice)
    LinearLayout invoiceLayout;

    @InjectView(R.id.switch_need_invoice)
    Switch switch_need_invoice;

    @InjectView(R.id.additional_layout)
    View additional_layout;

    @InjectView(R.id.use_coupon)
    View use_coupon;

    @InjectView(R.id.use_balance)
    View use_balance;

    @InjectView(R.id.balance_amount)
    TextView balance_amount;

    @InjectView(R.id.additional_line)
    View additional_line;

    @InjectView(R.id.switch_balance)
    Switch switch_balance;

    @InjectView(R.id.txt_balance_status)
    TextView balanceInUse;

    @InjectView(R.id.btn_payment_immediately)
    Button btn_payment_immediately;

    @InjectView(R.id.check_agree_item)
    CheckBox check_agree_item;

    @InjectView(R.id.root)
    ScrollView root;

    @InjectView(R.id.charge_tips_pannel)
    View charge_tips_panel;

    @InjectView(R.id.tips_text)
    TextView tips_text;

    @InjectView(R.id.close_btn)
    ImageView close_btn;

    @InjectView(R.id.final_pay_amount)
    TextView final_pay_amount;

    @InjectView(R.id.no_invoice)
    TextView noInvoice;

    @InjectView(R.id.invoice_tips)
    TextView invoice_tips;

    /**
     * Value labels that initView finds inside the prd_info, bind_card and use_coupon rows through
     * their value_tv ids. They are not injected, so the injector's reset leaves them set.
     */
    private TextView cardInfo;

    private TextView couponInfo;

    private TextView prdInfo;

    @InjectView(R.id.layout_common_question)
    CommonQuestionLayout mCommonQuestionLayout;

    /**
     * Holds the most recent progress dialog so that any query callback can dismiss it. Each new
     * showProgressDialog call replaces the reference.
     */
    private Dialog progressDialog = null;
    /**
     * 加油套餐，调接口
     */
    private String prdId;
    /**
     * 加油金额
     */
    private String perAmount;
    /**
     * 交易量
     */
    private long purchase_number;

    /**
     * Threshold on the balance share of a payment, in the same unit as cash_balance. At or above
     * it, createOrder requires the trade password first. For example, a balance share of exactly
     * 10000.0 already triggers the check.
     */
    private static final double MIN_BALANCE_VALUE = 10000.0d;

    /**
     * False when the coupon picker returned no_use. setPayAmount, createOrder and the coupon
     * choice on load apply selectedCoupon only while this is true.
     */
    private boolean useDebit = true;

    /**
     * JIAYOU_USE_BALANCE is a compile-time constant, so its value is inlined here and useBalance
     * starts true even though the constant is declared below. initExtraCashData forces it false
     * when acc_status is "2"; otherwise the balance switch sets it.
     */
    private boolean useBalance = JIAYOU_USE_BALANCE;

    private static final boolean JIAYOU_USE_BALANCE = true;

    /**
     * 是否选择不绑卡
     */
    private boolean notBindCard = false;

    /**
     * 控件是否初始化完毕
     */
    private boolean initComplete;

    /**
     * Set when ConfirmWithdraw returns RESULT_OK. createOrder clears it and payToken once it has
     * attached a non-empty token to a request.
     */
    private boolean tradePwdPass;

    private String payToken;

    /**
     * The whole product-info response. initData reads its notification and initExtraCashData reads
     * its acc_status, so both depend on a successful load having set it.
     */
    private PrdInfo userAccountInfo;

    private ProductPojo selectedPrd;

    /**
     * The same list is stored on Application.setAvaiableCoupons during load and cleared there in
     * onDestroy.
     */
    private List<Debit> coupons;

    private List<Account> accs;

    private Debit selectedCoupon;

    private ReqCreateOrder order;

    /**
     * The card the order is placed for. initData picks it from accs by gas type, CardSelector
     * results replace or overwrite it, and it is null after the user declines to bind.
     */
    private Account selectedCardAcc;

    /**
     * Balance kept as the response's string. It is parsed with StringUtil.parseDouble wherever it
     * is used and passed through fen2yuan for display.
     */
    private String cash_balance;

    /**
     * Plan price after the product discount but before coupon and balance. initData computes it,
     * and it is the base for setPayAmount, createOrder and the check that compares a coupon
     * against the amount.
     */
    private double payamount;

    /**
     * Coupon id from the debit_id extra, which CouponUtil.getFirstValidCoupon prefers on load. It
     * is cleared after an order is created, so later reloads no longer favour it.
     */
    private String cid;

    /**
     * Each loader's tag is the type string that onSuccessResult and onErrorResult compare to route
     * a response.
     */
    private final String TAG_GET_PRD_INFO = "prd_info";
    private CacheDataLoader prdLoader = new CacheDataLoader(TAG_GET_PRD_INFO, this);

    private final String TAG_CREATE_ORDER_LOADER = "create_order";
    private CacheDataLoader orderLoader = new CacheDataLoader(TAG_CREATE_ORDER_LOADER, this);

    private final String TAG_GET_COMMON_QUESTION = "get_common_question";
    private CacheDataLoader commonQuestionLoader = new CacheDataLoader(TAG_GET_COMMON_QUESTION, this);

    /**
     * The amount arrives under per_amount and is converted with StringUtil.fen2yuan only when it
     * is non-empty. Otherwise perAmount stays null until the product response supplies a default.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        String mPerAmount = getIntent().getStringExtra("per_amount");
        if (!TextUtils.isEmpty(mPerAmount)) {
            perAmount = StringUtil.fen2yuan(mPerAmount);
        }

        prdId = getIntent().getStringExtra("prd_id");
        cid = getIntent().getStringExtra("debit_id");

        // The loading view stays up until initView sets the real layout. initRequest starts the
        // product query whose response drives the rest of the screen.
        initLoadingView();
        initRequest();

        // Page-tracking parameters are written back onto the intent under key_page_params. The
        // amount can still be null here when the extra was absent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("prdid", prdId);
        map.put("amount", perAmount);

        Bundle mTrackParams = new Bundle();
        mTrackParams.putSerializable("key_page_params", map);
        getIntent().putExtras(mTrackParams);
    }

    /**
     * Posts a GET_PRD query for prdId on prdLoader. It runs at start, on retry, after login and
     * after an order is created, and each success re-runs initData once the views exist.
     */
    private void initRequest() {
        PrdReqObj prdReq = new PrdReqObj();
        prdReq.setCmd(HttpTagDispatch.HttpTag.GET_PRD);
        prdReq.setPrd_id(prdId);

        HttpDataRequest request = HttpReqFactory.getInstance().post(prdReq, this);
        prdLoader.loadData(2, request);
    }

    /**
     * initComplete is set first so that later product responses go to initData instead of
     * inflating the layout again. The views must be injected before the value labels are looked
     * up. Listeners are registered before initData so that its switch_balance.setChecked reaches
     * the balance listener.
     */
    private void initView() {
        initComplete = true;
        setContentView(R.layout.activity_petrol_order);
        ButterKnife.inject(this);

        btn_payment_immediately.setTextColor(getResources().getColor(R.color.font_color_white));

        // The prd_info, bind_card and use_coupon rows share one layout with label_tv and value_tv
        // children. The labels are fixed here, and the value views are kept in fields.
        TextView txtPrdInfo = (TextView) prd_info_layout.findViewById(R.id.label_tv);
        txtPrdInfo.setText(R.string.charge_prd_info);

        prdInfo = (TextView) prd_info_layout.findViewById(R.id.value_tv);
        prdInfo.setTextColor(getResources().getColor(R.color.highlight_text_color));

        TextView label_cardInfo = (TextView) bind_card_layout.findViewById(R.id.label_tv);
        label_cardInfo.setText(R.string.petrol_cardno);
        cardInfo = (TextView) bind_card_layout.findViewById(R.id.value_tv);

        TextView label_couponInfo = (TextView) use_coupon.findViewById(R.id.label_tv);
        label_couponInfo.setText(R.string.use_coupon_only);
        couponInfo = (TextView) use_coupon.findViewById(R.id.value_tv);

        initListener();
        initData();

        initQuestionRequest();
    }

    /**
     * Asks for the FAQ list with prd_type "1" and page_id "2", leaving prd_id out when prdId is
     * empty. The reply arrives under TAG_GET_COMMON_QUESTION.
     */
    private void initQuestionRequest() {
        CommonQuestionReq commonQuestionReq = new CommonQuestionReq();
        if (!TextUtils.isEmpty(prdId)) {
            commonQuestionReq.setPrd_id(prdId);
        }
        commonQuestionReq.setCmd(HttpTagDispatch.HttpTag.COMMON_QUESTION);
        commonQuestionReq.setPrd_type("1");
        commonQuestionReq.setPage_id("2");

        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(commonQuestionReq, this);
        commonQuestionLoader.loadData(2, httpDataRequest);
    }

    private void initData() {
        // Without a product the method returns and the screen keeps whatever it showed before.
        if (selectedPrd == null) {
            return;
        }

        String chargeStr = getString(R.string.charge_str);

        // With no amount, prdInfo and payamount keep their previous values.
        if (!TextUtils.isEmpty(perAmount)) {

            // charge_str holds the placeholders #per_amount, #month and #total_amount. The total
            // is the per-charge amount times charge_times, multiplied by 100 before fen2yuan:
            // perAmount "100" with 12 charges gives 1200, so totalDouble is 120000.0.
            chargeStr = chargeStr.replace("#per_amount", perAmount).replace("#month", selectedPrd.getCharge_times());
            double totalDouble = StringUtil.mul(StringUtil.getNumberLong(perAmount, 0), StringUtil.getNumberLong(selectedPrd.getCharge_times(), 0)) * 100;
            String total = "" + totalDouble;
            String totalYuan = StringUtil.fen2yuan(total);

            chargeStr = chargeStr.replace("#total_amount", totalYuan);

            prdInfo.setText(chargeStr);

            // special_discount takes precedence over discount. Either is read through
            // getNumberDouble with 100 as its second argument and then divided by 100. For
            // example, "95" gives 0.95, so payamount is 120000.0 × 0.95 = 114000.0; a factor of 0
            // or below leaves the full total.
            double discount = 0;
            if (!TextUtils.isEmpty(selectedPrd.getSpecial_discount())) {
                discount = StringUtil.div(StringUtil.getNumberDouble(selectedPrd.getSpecial_discount(), 100), 100);
            } else {
                discount = StringUtil.div(StringUtil.getNumberDouble(selectedPrd.getDiscount(), 100), 100);
            }
            if (discount > 0) {
                payamount = StringUtil.mul(totalDouble, discount);
            } else {
                payamount = totalDouble;
            }

        }

        // Skipped once the user has opted out of binding. The current card is kept unless its gas
        // type does not fit the product; in that case getAccByGasType picks again and may return
        // null.
        if (!notBindCard) {
            if (accs != null && accs.size() > 0 && (selectedCardAcc == null || !checkGasType(selectedCardAcc, selectedPrd.getGas_type()))) {
                selectedCardAcc = getAccByGasType(accs, selectedPrd.getGas_type());
            }
            if (selectedCardAcc != null) {
                cardInfo.setText(SensetiveInfoUtils.getGasCardWithSpace(selectedCardAcc.getCard_no()));
            } else {
                cardInfo.setText(R.string.select_card_tips);
            }
        }

        // A product with invoiced "1" offers the invoice switch unless the card's card_type is
        // "2", which shows the no-invoice note instead. Any other invoiced value always shows the
        // note, and both paths prefer the product's invoiced_desc text.
        if ("1".equals(selectedPrd.getInvoiced())) {
            if (selectedCardAcc != null && "2".equals(selectedCardAcc.getCard_type())) {
                noInvoice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(selectedPrd.getInvoiced_desc())) {
                    noInvoice.setText(selectedPrd.getInvoiced_desc());
                } else {
                    noInvoice.setText(getString(R.string.jyb_gas_card) + getString(R.string.tips_no_invoice));
                }
                switch_need_invoice.setVisibility(View.GONE);
                invoice_tips.setVisibility(View.GONE);
            } else {
                noInvoice.setVisibility(View.GONE);
                switch_need_invoice.setVisibility(View.VISIBLE);
                invoice_tips.setVisibility(View.VISIBLE);
            }
        } else {
            noInvoice.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectedPrd.getInvoiced_desc())) {
                noInvoice.setText(selectedPrd.getInvoiced_desc());
            } else {
                noInvoice.setText(selectedPrd.getPrd_name() + getString(R.string.tips_no_invoice));
            }

            switch_need_invoice.setVisibility(View.GONE);
            invoice_tips.setVisibility(View.GONE);
        }

        // initExtraCashData runs first because it can turn useBalance off, and setPayAmount reads
        // that flag. setPayAmount also rewrites balance_amount afterwards.
        initExtraCashData();
        setPayAmount();

        // Tapping the banner opens its url through AppFunctionDispatch. The close button only
        // hides the banner, so a later initData call with a notification shows it again.
        final PrdDesc notification = userAccountInfo.getNotification();
        if (notification != null && !TextUtils.isEmpty(notification.getTxt())) {

            charge_tips_panel.setVisibility(View.VISIBLE);
            tips_text.setText(Html.fromHtml(notification.getTxt()));

            charge_tips_panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppFunctionDispatch(CreateOrderForPetrol.this).gotoUrl(notification.getUrl(), null);
                }
            });

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    charge_tips_panel.setVisibility(View.GONE);
                }
            });
        } else {
            charge_tips_panel.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors createOrder's arithmetic for display: start from payamount, subtract the value from
     * Util.computeCouponRealAmount, then take balance up to what is left. For example, 114000 with
     * a 5000 discount leaves 109000. A cash_balance of 20000 then leaves 89000 to pay, while
     * 200000 covers everything and leaves 0.
     */
    private void setPayAmount() {
        double real_payamount = payamount;
        if (useDebit && selectedCoupon != null) {
            double discountDouble = 0.0;
            // Type "4" coupons pass max_amount and coupon_amount to the calculator, and all other
            // types pass coupon_amount and deduct_amt. For type "2", the computed discount is also
            // appended to the coupon label.
            if ("4".equals(selectedCoupon.getCoupon_type())) {
                discountDouble = Util.computeCouponRealAmount(real_payamount, selectedCoupon.getCoupon_type(), selectedCoupon.getMax_amount(), selectedCoupon.getCoupon_amount());
            } else {
                discountDouble = Util.computeCouponRealAmount(real_payamount, selectedCoupon.getCoupon_type(), selectedCoupon.getCoupon_amount(), selectedCoupon.getDeduct_amt());
                if ("2".equals(selectedCoupon.getCoupon_type())) {
                    String discount = StringUtil.fen2yuan(discountDouble + "");
                    couponInfo.setText(selectedCoupon.getCoupon_name() + discount + getString(R.string.monetary_unit));
                }
            }
            real_payamount = real_payamount - discountDouble;
        }

        if (useBalance) {
            double payBalance = StringUtil.parseDouble(cash_balance);
            // The balance used is the smaller of the balance and the remainder. A non-positive
            // result, as when the coupon exceeds the price, counts as no balance used.
            payBalance = payBalance >= real_payamount ? real_payamount : payBalance;
            if (payBalance > 0) {
                real_payamount = real_payamount - payBalance;
            } else {
                payBalance = 0;
            }

            // With balance on, the label shows the amount actually applied; with it off, it shows
            // the whole available balance.
            balance_amount.setText(Html.fromHtml(getString(R.string.label_use_balance2).replace("#amount", StringUtil.fen2yuan(payBalance + ""))));
        } else {
            balance_amount.setText(Html.fromHtml(getString(R.string.label_use_balance).replace("#amount", StringUtil.fen2yuan(cash_balance))));
        }

        // Clamped so that a coupon larger than the price shows 0 instead of a negative total.
        if (real_payamount < 0) {
            real_payamount = 0.0d;
        }

        final_pay_amount.setText(Html.fromHtml(getString(R.string.text_final_pay_amount).replace("#final_amount", StringUtil.fen2yuan(real_payamount + ""))));
    }

    /**
     * 初始化优惠券、余额信息及显示
     */
    private void initExtraCashData() {
        // The coupon row shows only with a non-empty coupon list, and the balance row only with a
        // positive balance. The container shows when either row does, and the divider only when
        // both do.
        if (coupons != null && coupons.size() != 0) {
            use_coupon.setVisibility(View.VISIBLE);
        } else {
            use_coupon.setVisibility(View.GONE);
        }

        if (StringUtil.parseDouble(cash_balance) > 0) {
            use_balance.setVisibility(View.VISIBLE);
        } else {
            use_balance.setVisibility(View.GONE);
        }

        if ((coupons != null && coupons.size() != 0) || StringUtil.parseDouble(cash_balance) > 0) {
            additional_layout.setVisibility(View.VISIBLE);
        } else {
            additional_layout.setVisibility(View.GONE);
        }

        if (use_coupon.getVisibility() == View.VISIBLE && use_balance.getVisibility() == View.VISIBLE) {
            additional_line.setVisibility(View.VISIBLE);
        } else {
            additional_line.setVisibility(View.GONE);
        }

        if (useDebit && selectedCoupon != null) {
            couponInfo.setText(selectedCoupon.getCoupon_name());
        } else {
            couponInfo.setText(R.string.not_use_coupon);
        }

        if (StringUtil.parseDouble(cash_balance) > 0) {
            balance_amount.setText(StringUtil.fen2yuan(cash_balance) + getString(R.string.monetary_unit));
            // An acc_status of "2" replaces the balance switch with the balanceInUse notice and
            // turns balance payment off.
            if ("2".equals(userAccountInfo.getAcc_status())) {
                balanceInUse.setVisibility(View.VISIBLE);
                switch_balance.setVisibility(View.GONE);
                useBalance = false;
            }
        }


        // If the switch was unchecked, checking it fires the listener from initListener, which
        // sets useBalance and recalculates. Assigning useBalance here keeps it true in either
        // case.
        if (useBalance && use_balance.getVisibility() == View.VISIBLE && switch_balance.getVisibility() == View.VISIBLE) {
            switch_balance.setChecked(true);
            useBalance = true;
        }
    }

    /**
     * Called once from initView, so these listeners stay in place across later initData calls.
     */
    private void initListener() {
        bind_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind_card_layout.setTag(R.id.track_event_tag, getString(R.string.jyorder_card));
                // A user status of 0 sends the user to Login instead. A successful login then
                // reloads the product info in onActivityResult.
                if (Application.getInstance().getUserStatus() != 0) {
                    Intent intent = new Intent(CreateOrderForPetrol.this, CardSelector.class);
                    String cardNo = (selectedCardAcc != null ? selectedCardAcc.getCard_no() : "");
                    intent.putExtra("card_no", cardNo);
                    intent.putExtra("not_bindcard", notBindCard);
                    startActivityForResult(intent, REQUESTCODE_SELECTCARD);
                } else {
                    Intent intent = new Intent(CreateOrderForPetrol.this, Login.class);
                    intent.putExtra("from_home", true);
                    startActivityForResult(intent, REQCODE_LOGIN);
                    overridePendingTransition(R.anim.push_in_bottom, 0);
                }
            }
        });

        btn_payment_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_payment_immediately.setTag(R.id.track_event_tag, getString(R.string.jyorder_buy));
                // Repeated fast taps are ignored through ButtonClickControl. Without a card and
                // without an earlier opt-out, a dialog offers to continue unbound or to open
                // CardSelector. Continuing sets notBindCard so the next tap proceeds; in both
                // cases this tap submits nothing.
                if (!ButtonClickControl.isFastDoubleClick()) {
                    if (Application.getInstance().getUserStatus() != 0) {
                        if (selectedCardAcc == null && !notBindCard) {
                            showYesNoCustomDialog(getString(R.string.select_card_tips), "暂不绑定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    notBindCard = true;
                                    cardInfo.setText(R.string.notbindcard_tips);
                                }
                            }, "去绑定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CreateOrderForPetrol.this, CardSelector.class);
                                    String cardNo = (selectedCardAcc != null ? selectedCardAcc.getCard_no() : "");
                                    intent.putExtra("card_no", cardNo);
                                    intent.putExtra("not_bindcard", notBindCard);
                                    startActivityForResult(intent, REQUESTCODE_SELECTCARD);
                                }
                            });
                            return;
                        } else if (switch_need_invoice.isChecked()) {
                            if (!"1".equals(selectedPrd.getInvoiced())) {
                                showOkCustomDialog(selectedPrd.getPrd_name() + getString(R.string.tips_no_invoice), new DialogBuilder.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        switch_need_invoice.setChecked(false);
                                    }
                                });
                                return;
                            }
                        }

                        // A type "1" coupon worth more than payamount asks for confirmation:
                        // Cancel has no handler and OK calls createOrder. For example,
                        // coupon_amount 150000 against a payamount of 114000 shows this dialog.
                        if (useDebit && selectedCoupon != null) {
                            double coupon_amount = StringUtil.parseDouble(selectedCoupon.getCoupon_amount());
                            if ("1".equals(selectedCoupon.getCoupon_type()) && coupon_amount > payamount) {
                                showYesNoCustomDialog(getString(R.string.coupon_more_than_payamount),
                                        getString(R.string.cancel), null, getString(R.string.ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                createOrder();
                                            }
                                        });
                                return;
                            }
                        }

                        createOrder();
                    } else {
                        Intent intent = new Intent(CreateOrderForPetrol.this, Login.class);
                        intent.putExtra("from_home", true);
                        startActivityForResult(intent, REQCODE_LOGIN);
                        overridePendingTransition(R.anim.push_in_bottom, 0);
                    }
                }
            }
        });

        // Applies the same invoice guard as the pay button as soon as the switch turns on.
        // Unchecking the switch inside onDismiss calls this listener again with false, which does
        // nothing.
        switch_need_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                switch_need_invoice.setTag(R.id.track_event_tag, getString(R.string.jyorder_bill));

                if (isChecked) {
                    if (selectedPrd != null && !"1".equals(selectedPrd.getInvoiced())) {
                        showOkCustomDialog(selectedPrd.getPrd_name() + getString(R.string.tips_no_invoice), new DialogBuilder.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                switch_need_invoice.setChecked(false);
                            }
                        });
                    }
                }
            }
        });

        // Each change of the agreement box sets the pay button's enabled state to match. Before
        // the first change, both keep the state the layout gives them.
        check_agree_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    btn_payment_immediately.setEnabled(true);
                } else {
                    btn_payment_immediately.setEnabled(false);
                }
            }
        });

        // Opens the service agreement with prd_id, prd_type and gas_type appended when present.
        // Without a protocol URL the tap does nothing.
        findViewById(R.id.txt_purchase_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = selectedPrd != null ? selectedPrd.getProtocol_url() : null;
                if (!TextUtils.isEmpty(url)) {
                    if (selectedPrd != null) {
                        String prdid = selectedPrd.getPrd_id();
                        if (!TextUtils.isEmpty(prdid)) {
                            url = StringUtil.addParamForUrl(url, "prd_id", prdid);
                        }
                        String prdtype = selectedPrd.getPrd_type();
                        if (!TextUtils.isEmpty(prdtype)) {
                            url = StringUtil.addParamForUrl(url, "prd_type", prdtype);
                        }
                        String gas_type = selectedPrd.getGas_type();
                        if (!TextUtils.isEmpty(gas_type)) {
                            url = StringUtil.addParamForUrl(url, "gas_type", gas_type);
                        }
                    }

                    startMyBrowser(getString(R.string.label_service_item), url, true, false, false);
                }
            }
        });

        // The picker receives the current coupon id and the no_use flag so it can show the current
        // choice. Its answer returns under REQUESTCODE_COUPON_SELECT.
        use_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateOrderForPetrol.this, CouponsSelector.class);
                intent.putExtra("prd_id", (selectedPrd != null ? selectedPrd.getPrd_id() : null));
                intent.putExtra("debit_selected", (selectedCoupon != null ? selectedCoupon.getCoupon_id() : null));
                intent.putExtra("no_use", !useDebit);
                intent.putExtra("prd_type", "1");
                startActivityForResult(intent, REQUESTCODE_COUPON_SELECT);

                Map<String, String> map = new HashMap<String, String>();
                map.put(getString(R.string.couponid), (selectedPrd != null ? selectedPrd.getPrd_id() : null));
                use_coupon.setTag(R.id.track_event_params, map);
                use_coupon.setTag(R.id.track_event_tag, getString(R.string.jyorder_red));
            }
        });

        // Every toggle re-runs setPayAmount, and createOrder reads the same useBalance at submit
        // time.
        switch_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                useBalance = isChecked;

                setPayAmount();
            }
        });

        // The charge details need both a product and an amount, and
        // PetrolPurchase.showChargeDialog builds the dialog.
        findViewById(R.id.goto_charge_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.goto_charge_detail).setTag(R.id.track_event_tag, getString(R.string.jyorder_detail));
                if (selectedPrd != null) {
                    if (!TextUtils.isEmpty(perAmount))
                        PetrolPurchase.showChargeDialog(CreateOrderForPetrol.this, selectedPrd, perAmount);
                }
            }
        });
    }

    /**
     * Builds and sends the create-order request. Here the coupon lowers the amount by the same
     * discount setPayAmount shows, then balance is capped at the rest, with the remainder floored at 0. If the
     * balance used reaches MIN_BALANCE_VALUE and the password has not passed, it detours through
     * ConfirmWithdraw and returns; the result handler calls this method again with the token.
     */
    private void createOrder() {
        double real_pay_amount = payamount;
        double pay_balance = 0.0d;

        if (useDebit && selectedCoupon != null) {
            double discountDouble;
            if ("4".equals(selectedCoupon.getCoupon_type())) {
                discountDouble = Util.computeCouponRealAmount(real_pay_amount, selectedCoupon.getCoupon_type(), selectedCoupon.getMax_amount(), selectedCoupon.getCoupon_amount());
            } else {
                discountDouble = Util.computeCouponRealAmount(real_pay_amount, selectedCoupon.getCoupon_type(), selectedCoupon.getCoupon_amount(), selectedCoupon.getDeduct_amt());
            }
            real_pay_amount = real_pay_amount - discountDouble;
        }

        if (useBalance) {
            // A balance exactly equal to the remainder pays all of it. For example, a remainder of
            // 109000 with a balance of 20000 gives pay_balance 20000 and leaves 89000.
            pay_balance = StringUtil.parseDouble(cash_balance) >= real_pay_amount ? real_pay_amount : StringUtil.parseDouble(cash_balance);

            real_pay_amount = real_pay_amount - pay_balance;

            if (real_pay_amount < 0) {
                real_pay_amount = 0.0d;
            }
            if (!(pay_balance > 0)) {
                pay_balance = 0;
            }

            /******************************************* 输入交易密码 ********************************************/
            // 使用余额超过一定额度，需要输入交易密码
            if (pay_balance >= MIN_BALANCE_VALUE && !tradePwdPass) {
                // Sends nothing yet and shows no progress dialog; checkTradePass passes the
                // computed split on to ConfirmWithdraw.
                checkTradePass(real_pay_amount, pay_balance);
                return;

            }
            /*****************************************************************************************************/
        }

        // This dialog is dismissed by onQueryComplete, onQueryError or the create-order branch of
        // onErrorResult.
        progressDialog = showProgressDialog(false, false, null);

        ReqCreateOrder req = new ReqCreateOrder();

        // The token is attached once and both values are cleared, so a later submission above the
        // threshold goes through ConfirmWithdraw again.
        if (tradePwdPass && !TextUtils.isEmpty(payToken)) {
            req.setPay_token(payToken);
            tradePwdPass = false;
            payToken = null;
        }

        if (useDebit && selectedCoupon != null) {
            req.setCid(selectedCoupon.getCoupon_id());
        }
        // acc_amount carries the balance share as formatted by StringUtil.getDoubleStr. It is 0
        // when the computed share was not positive.
        if (useBalance) {
            req.setAcc_amount(StringUtil.getDoubleStr(pay_balance));
        }

        OrderItemExtdataReq oreq = new OrderItemExtdataReq();
        // The invoice flag and the card number travel in the item's extdata. With no card chosen,
        // card_no stays unset.
        if (switch_need_invoice.isChecked()) {
            oreq.setInvoiced("1");
        } else {
            oreq.setInvoiced("0");
        }

        List<OrderItems> items = new ArrayList<OrderItems>();
        req.setCmd(HttpTagDispatch.HttpTag.CREATE_ORDER);

        if (selectedCardAcc != null) {
            oreq.setCard_no(selectedCardAcc.getCard_no());
        }

        OrderItems orderItems = new OrderItems();
        long prd_amount = StringUtil.getNumberLong(selectedPrd.getAmount(), 0);

        // Number of product units: amount per charge times 100, divided by the product's unit
        // amount using long division. For example, perAmount 100 with amount 10000 gives 10000 /
        // 10000 = 1, and any remainder is dropped. PayMethodChooser later receives this value.
        purchase_number = StringUtil.getNumberLong(perAmount, 0) * 100 / prd_amount;

        orderItems.setNum(purchase_number + "");
        orderItems.setPrd_id(selectedPrd.getPrd_id());
        orderItems.setExtdata(oreq);

        items.add(orderItems);
        req.setItems(items);

        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        orderLoader.loadData(2, request);

        // The events are recorded after the request is queued, and the logged amount is payamount,
        // taken before coupon and balance.
        MTA.trackEvent("order.sub", "事件名称", "提交");
        MTA.trackEvent("order.sub", "套餐类型", "加油");
        MTA.trackEvent("order.sub", "金额", payamount + "");
    }

    /**
     * Opens ConfirmWithdraw with operate 3 and the amounts already split. Only createOrder calls
     * this method, and only while useBalance is true, so pay_method is 1 on that path. Its
     * RESULT_OK comes back under REQUESTCODE_CREATE_ORDER.
     */
    private void checkTradePass(double real_pay_amount, double pay_balance) {
        Intent intent = new Intent(this, ConfirmWithdraw.class);
        intent.putExtra("operate", 3);
        if (useBalance) {
            intent.putExtra("pay_method", 1);
        } else {
            intent.putExtra("pay_method", 2);
        }
        intent.putExtra("real_payamount", real_pay_amount);
        intent.putExtra("balance_payamount", pay_balance);

        intent.putExtra("order_info", order);
        intent.putExtra("prd_type", selectedPrd.getPrd_type());
        startActivityForResult(intent, REQUESTCODE_CREATE_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE_SELECTCARD) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String card_holder = data.getStringExtra("card_holder");
                    String card_no = data.getStringExtra("card_no");
                    String tel = data.getStringExtra("tel");
                    String card_type = data.getStringExtra("card_type");

                    // A result without card_no is ignored. An existing selectedCardAcc is
                    // overwritten field by field in place, not replaced, and its gas type is
                    // derived from the card number by SensetiveInfoUtils.
                    if (!TextUtils.isEmpty(card_no)) {
                        if (selectedCardAcc == null) {
                            selectedCardAcc = new Account();
                        }
                        selectedCardAcc.setAcctype("0");
                        selectedCardAcc.setCard_no(card_no);
                        selectedCardAcc.setGas_type(SensetiveInfoUtils.getGasTypeByCardNo(card_no));
                        selectedCardAcc.setName(card_holder);
                        selectedCardAcc.setTel(tel);
                        selectedCardAcc.setCard_type(card_type);

                        String cardno = SensetiveInfoUtils.getGasCardWithSpace(selectedCardAcc.getCard_no());

                        if (cardInfo != null) {
                            cardInfo.setText(cardno);
                        }

                        notBindCard = false;

                        // Repeats initData's invoice rules for the new card, and also unchecks the
                        // invoice switch when card_type "2" hides it. For a product whose invoiced
                        // is not "1", the invoice area is left as it was.
                        if ("1".equals(selectedPrd.getInvoiced())) {
                            if (selectedCardAcc != null && "2".equals(selectedCardAcc.getCard_type())) {
                                noInvoice.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(selectedPrd.getInvoiced_desc())) {
                                    noInvoice.setText(selectedPrd.getInvoiced_desc());
                                } else {
                                    noInvoice.setText(getString(R.string.jyb_gas_card) + getString(R.string.tips_no_invoice));
                                }

                                switch_need_invoice.setChecked(false);
                                switch_need_invoice.setVisibility(View.GONE);
                                invoice_tips.setVisibility(View.GONE);
                            } else {
                                noInvoice.setVisibility(View.GONE);
                                switch_need_invoice.setVisibility(View.VISIBLE);
                                invoice_tips.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            } else if (resultCode == RESULT_CANCELED) {

            } else if (resultCode == REQUESTCODE_REALNAME) {

            } else if (resultCode == RESULT_SELECT_NULL) {
                // Opting out clears the card. For an invoiced product the switch becomes available
                // again, because no card_type "2" remains to block it.
                notBindCard = true;
                selectedCardAcc = null;
                cardInfo.setText(R.string.notbindcard_tips);
                if ("1".equals(selectedPrd.getInvoiced())) {
                    noInvoice.setVisibility(View.GONE);
                    switch_need_invoice.setVisibility(View.VISIBLE);
                    invoice_tips.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == REQUESTCODE_COUPON_SELECT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picker's no_use flag takes precedence: with useDebit false, a returned
                    // coupon is kept but left out of every calculation.
                    selectedCoupon = (Debit) data.getSerializableExtra("debit");
                    useDebit = !data.getBooleanExtra("no_use", false);

                    if (useDebit && selectedCoupon != null) {
                        couponInfo.setText(selectedCoupon.getCoupon_name());
                    } else {
                        couponInfo.setText(getString(R.string.not_use_coupon));
                    }

                    setPayAmount();
                }
            }
        } else if (requestCode == REQUESTCODE_CREATE_ORDER) {
            if (resultCode == RESULT_OK) {
                // The password step counts as passed on RESULT_OK. createOrder runs again only
                // with a non-empty pay_token, which it then attaches.
                tradePwdPass = true;
                if (data != null) {
                    payToken = data.getStringExtra("pay_token");
                    if (!TextUtils.isEmpty(payToken)) {
                        createOrder();
                    }
                }

            }
        } else if (requestCode == REQCODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                // After login the data is reloaded behind a progress dialog, an optional
                // new_register_ad URL is opened, and a refresh broadcast is sent.
                progressDialog = showProgressDialog(false, true, null);
                initRequest();

                if (data != null && !TextUtils.isEmpty(data.getStringExtra("new_register_ad"))) {
                    startMyBrowser(data.getStringExtra("new_register_ad"));
                }

                sendRefreshBroadcast();
            }
        }
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered with it in
     * this process see the jyb.petrol_prds.refresh action.
     */
    private void sendRefreshBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("jyb.petrol_prds.refresh"));
    }

    /**
     * Clears the coupon list that the product response stored on Application.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Application.getInstance().setAvaiableCoupons(null);
    }


    /**
     * An empty override that does not call super, so whatever BaseActivity does with error tips is
     * skipped on this screen.
     */
    @Override
    protected void onErrorTips(String type, String title, String content) {

    }

    /**
     * Dispatches by loader tag. For product info without a product, perAmount becomes
     * fen2yuan("10000"). Otherwise a missing amount defaults to the larger of def_amount and
     * min_amount; for example, 20000 and 10000 give 20000 before conversion.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccessResult(String type, BaseHttpResponseData respData) {
        super.onSuccessResult(type, respData);

        Object dataObj = respData.getData();

        if (TAG_GET_PRD_INFO.equals(type)) {
            if (dataObj != null && dataObj instanceof PrdInfo) {
                userAccountInfo = (PrdInfo) dataObj;
                selectedPrd = userAccountInfo.getPrd();
                accs = userAccountInfo.getAccs();
                coupons = userAccountInfo.getCoupons();

                if (selectedPrd != null) {
                    int def_amount = StringUtil.parseInteger(selectedPrd.getDef_amount());
                    int min_amount = StringUtil.parseInteger(selectedPrd.getMin_amount());
                    if (TextUtils.isEmpty(perAmount)) {
                        int select_amount = Math.max(def_amount, min_amount);
                        perAmount = String.valueOf(select_amount);
                        perAmount = StringUtil.fen2yuan(perAmount);
                    }
                    Application.getInstance().setAvaiableCoupons(coupons);
                    if (useDebit) {
                        // The coupon is matched against perAmount times charge_times, without the
                        // product discount, and cid is favoured when CouponUtil accepts it.
                        double chargeAmount = StringUtil.mul(StringUtil.getNumberLong(perAmount, 0), StringUtil.getNumberLong(selectedPrd.getCharge_times(), 0));

                        selectedCoupon = CouponUtil.getFirstValidCoupon(coupons, cid, StringUtil.getDoubleStr(chargeAmount), prdId, "1");
                    } else {
                        selectedCoupon = null;
                    }
                } else {
                    perAmount = StringUtil.fen2yuan("10000");
                }
                cash_balance = userAccountInfo.getCash_balance();

                // The first success inflates and wires the layout. Later ones, such as after login
                // or after an order, only refresh it.
                if (initComplete) {
                    initData();
                } else {
                    initView();
                }

            } else {
                // Retry restores the loading view and resends the query, ignoring fast repeat
                // taps.
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            initRequest();
                        }
                    }
                });
            }
        }

        if (TAG_CREATE_ORDER_LOADER.equals(type)) {
            ResCreateOrder createRes = null;
            if (dataObj != null && dataObj instanceof ResCreateOrder) {
                createRes = (ResCreateOrder) dataObj;
            }
            // A positive pay_amount still needs payment, so the flow opens PayMethodChooser and
            // keeps this screen. Zero or less means the coupon and balance covered it, so the flow
            // opens PayOkActivity and finishes.
            if (createRes != null) {
                Double pay_amount = StringUtil.parseDouble(createRes.getPay_amount());
                if (pay_amount > 0.0d) {
                    Intent intent = new Intent(this, PayMethodChooser.class);
                    intent.putExtra("order_id", createRes.getOrder_id());
                    intent.putExtra("pay_amount", createRes.getPay_amount());
                    intent.putExtra("prd_selected", (Serializable) buildProductPojo());
                    intent.putExtra("account_info", selectedCardAcc);
                    intent.putExtra("purchase_number", purchase_number + "");

                    intent.putExtra("pay_method_tips", createRes.getSuccess_tips());

                    // pay_method is 1 when a positive balance is in use, else 2 when a coupon is
                    // applied; otherwise the extra is left out.
                    if (useBalance && StringUtil.parseDouble(cash_balance) > 0.0d) {
                        intent.putExtra("pay_method", 1);
                    } else if (useDebit && selectedCoupon != null) {
                        intent.putExtra("pay_method", 2);
                    }

                    // 将订单附加数据返回到提示支付方式界面
                    intent.putExtra("order_extra_data", createRes.getProfit_txt());

                    startActivity(intent);

                    // The coupon and cid are cleared and product info is requested again. The
                    // response re-runs initData with a coupon chosen afresh.
                    if (selectedCoupon != null) {
                        selectedCoupon = null;
                    }
                    if (!TextUtils.isEmpty(cid)) {
                        cid = "";
                    }
                    initRequest();

                } else {
                    // Orders that need no further payment go to PayOkActivity with the transaction
                    // number and the amount as a Double string, and this screen closes.
                    Intent intent = new Intent(this, PayOkActivity.class);
                    intent.putExtra("prd_id", prdId);
                    intent.putExtra("tx_no", createRes.getTx_no());
                    intent.putExtra("order_id", createRes.getOrder_id());
                    intent.putExtra("prd_type", "1");
                    intent.putExtra("pay_amount", "" + pay_amount);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (type.equals(TAG_GET_COMMON_QUESTION)) {
            // The question panel is shown only for a non-empty list; otherwise its visibility
            // stays as the layout set it.
            if (respData.getData() != null && respData.getData() instanceof List) {
                List questionList = (List) respData.getData();

                if (questionList.size() > 0) {
                    mCommonQuestionLayout.setVisibility(View.VISIBLE);
                    mCommonQuestionLayout.setQuestionList(questionList);
                }
            }
        }

    }

    /**
     * Product-info failures show the same retry screen as a bad payload. Create-order failures
     * dismiss the progress dialog and show the server message, or a generic toast when there is
     * none.
     */
    @Override
    protected void onErrorResult(String type, BaseHttpResponseData respData) {
        super.onErrorResult(type, respData);

        if (TAG_GET_PRD_INFO.equals(type)) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        initRequest();
                    }
                }
            });
        }

        if (TAG_CREATE_ORDER_LOADER.equals(type)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(respData.getMsg())) {
                showOkCustomDialog(respData.getMsg());
            } else {
                showToast(getString(R.string.string_http_service_error));
            }
        }
    }

    /**
     * Both terminal callbacks dismiss the last progress dialog whichever loader finished, so the
     * dialog shown for the reload after login is also cleared here.
     */
    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errorCode, String msg) {
        super.onQueryError(dataLoader, errorCode, msg);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean fromCache) {
        super.onQueryComplete(dataLoader, fromCache);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 返回适用于指定产品且金额最大的可用优惠券
     */
    private Debit getCouponsByPrdId(List<Debit> coupons, String id) {
        // Only coupons with status "0" are considered. fit_type "0" or "1" needs no product check,
        // while "3" requires id among the comma-separated fit_prds. Amounts are compared as ints,
        // and only a strictly larger amount replaces the pick, so ties keep the earlier coupon.
        // For example, amounts "500" then "1000" return the second.
        Debit couponPojo = null;
        if (coupons != null && coupons.size() > 0) {
            Debit temp = null;
            for (Debit pojo : coupons) {
                if ("0".equals(pojo.getStatus())) {
                    if ("0".equals(pojo.getFit_type()) || "1".equals(pojo.getFit_type())) {

                        temp = pojo;
                    } else if ("3".equals(pojo.getFit_type())) {
                        String fit_prds = pojo.getFit_prds();
                        if (!TextUtils.isEmpty(fit_prds)) {
                            String[] prds = fit_prds.split(",");

                            for (int i = 0; i < prds.length; i++) {
                                if (prds[i].equals(id)) {
                                    temp = pojo;
                                    break;
                                }
                            }
                        }
                    }
                    if (temp != null) {
                        if (couponPojo == null) {
                            couponPojo = temp;
                        } else {
                            if (StringUtil.getNumberInt(temp.getCoupon_amount(), 0) > StringUtil.getNumberInt(couponPojo.getCoupon_amount(), 0)) {
                                couponPojo = temp;
                            }
                        }
                    }
                }
            }
        }
        return couponPojo;
    }

    /**
     * Copies only the id, name and type into a new ProductPojo for PayMethodChooser, and returns
     * an empty one when there is no product.
     */
    private ProductPojo buildProductPojo() {
        ProductPojo selectedPrd2 = new ProductPojo();

        if (selectedPrd != null) {
            selectedPrd2.setPrd_id(selectedPrd.getPrd_id());
            selectedPrd2.setPrd_name(selectedPrd.getPrd_name());
            selectedPrd2.setPrd_type(selectedPrd.getPrd_type());
        }

        return selectedPrd2;
    }

    /**
     * 校验账号绑定类型与产品类型是否一致
     */
    private boolean checkGasType(Account checkedAcc, String gas_type) {
        // Gas type "2" accepts any card; otherwise the card's gas_type must equal the product's. A
        // null card fails the check, and initData then picks a card again.
        if (checkedAcc != null) {
            if ("2".equals(gas_type)) {
                return true;
            }

            return checkedAcc.getGas_type().equals(gas_type);
        }
        return false;
    }

    /**
     * For gas type "0" or "1", returns the first account with the same gas_type, or null when none
     * matches. Any other type, null included, returns the first account, and a null or empty list
     * gives null.
     */
    private Account getAccByGasType(List<Account> accs, String gas_tpe) {
        if (accs != null && accs.size() > 0) {
            if ("0".equals(gas_tpe) || "1".equals(gas_tpe)) {
                for (Account a : accs) {
                    if (gas_tpe.equals(a.getGas_type())) {
                        return a;
                    }
                }
            } else {
                return accs.get(0);
            }
        }
        return null;
    }
}
