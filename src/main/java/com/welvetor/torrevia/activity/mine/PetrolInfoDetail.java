/*
 * Shows the detail screen for one fuel-card product instance: its purchase data, the invoice
 * choice, the bound card and the charge progress. onCreate renders a PrdInst passed in the intent
 * at once. Otherwise it shows a loading view and fetches the instance by prd_inst_id, or first
 * fetches an order by order_id to learn that id. Four CacheDataLoader fields each carry a tag, and
 * onSuccessResult, onErrorResult and onQueryError branch on that tag to render, retry or roll
 * back. prd_inst is the state most methods read, and initView must run before initChargeView,
 * which uses the views initView looks up.
 */
package com.welvetor.torrevia.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.card.CardDetail;
import com.welvetor.torrevia.activity.card.CardSelectorFromDetail;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.OrderItem;
import com.welvetor.torrevia.entity.pojo.PrdInst;
import com.welvetor.torrevia.entity.req.InvoiceReq;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.entity.req.PrdInstReq;
import com.welvetor.torrevia.ui.view.ChargeStepView;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.util.List;

/**
 * Activity whose content view is set only once a PrdInst is available, so every view field stays
 * null until initView runs.
 */
public class PetrolInfoDetail extends BaseActivity {

    private TextView recent_charge_txt;
    private TextView next_charge_date;
    private TextView recent_charge_date;
    private ChargeStepView chargeView;
    private Switch switch_need_invoice;
    private TextView charge_step_desp;

    /**
     * Instance being shown; replaced by each successful fetch or update, and read by nearly every
     * render and click handler.
     */
    private PrdInst prd_inst = null;
    private String prd_inst_id;
    private String order_id;

    private View arrival_time_layout;
    private View charge_layout;
    private View all_charge_plan_layout;

    /**
     * Each loader is built with a tag that comes back to the result callbacks, which is how a
     * response is matched to the request that produced it; prdLoader and updateLoader send the
     * same command but are told apart by tag.
     */
    private CacheDataLoader prdLoader = new CacheDataLoader(TAG_PRD_INST, this);
    private CacheDataLoader invoiceLoader = new CacheDataLoader(TAG_INVOICE, this);
    private CacheDataLoader updateLoader = new CacheDataLoader(TAG_UPDATE_PRD_INST,
            this);
    /**
     * Instance-level tag for the order lookup; callbacks compare it with equals, so its text must
     * differ from the three public tags.
     */
    private final String TAG_GET_ORDER_LOADER = "get_order";
    private CacheDataLoader getOrderLoader = new CacheDataLoader(
            TAG_GET_ORDER_LOADER, this);

    /**
     * Request code that lets onActivityResult tell the card-binding result from any other.
     */
    private static final int REQUESTCODE_BINDCARD = 1;
    private boolean invoice_on;
    private View layout_feedback;
    private TextView service_time_txt;
    private String service_phone_number;
    /**
     * One-shot flag set just before a programmatic setChecked, so the listener call that change
     * causes returns without showing a dialog again.
     */
    private boolean rollbackSwitch;
    private TextView no_invoice;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Three entry routes, chosen in this order: a serialized prd_inst is rendered directly, a
        // prd_inst_id is fetched, an order_id is resolved to a prd_inst_id first; with none of
        // them the failure view is shown.
        prd_inst_id = getIntent().getStringExtra("prd_inst_id");
        order_id = getIntent().getStringExtra("order_id");
        if (getIntent().getSerializableExtra("prd_inst") != null) {
            prd_inst = (PrdInst) getIntent().getSerializableExtra("prd_inst");
        }

        if (prd_inst != null) {
            initView();
        } else {
            // The loading view stands in until a result callback calls initView or loadingFailed.
            initLoadingView();
            if (!TextUtils.isEmpty(prd_inst_id)) {
                initPrdRequest();
            } else if (!TextUtils.isEmpty(order_id)) {
                getOrderRequest();
            } else {
                // Passing null gives the failure view no retry listener, since there is no id to
                // retry with.
                loadingFailed(null);
            }
        }
    }

    public static final String TAG_PRD_INST = "prd_inst";
    public static final String TAG_INVOICE = "need_invoice";
    public static final String TAG_UPDATE_PRD_INST = "update_prd_inst";

    /**
     * Inflates the layout and fills every row from prd_inst, so prd_inst must be non-null here; it
     * can run again after a retried fetch and then rebuilds the whole screen.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        setContentView(R.layout.activity_mypetrol_detail);

        // The darker border resources are used only below API level 8.
        if (Build.VERSION.SDK_INT < 8) {
            findViewById(R.id.detail_pannel1).setBackgroundResource(
                    R.drawable.normal_border_deep);
            findViewById(R.id.detail_pannel3).setBackgroundResource(
                    R.drawable.normal_border_deep);
        }

        chargeView = (ChargeStepView) findViewById(R.id.current_charge_step);
        charge_step_desp = (TextView) findViewById(R.id.charge_step_desp);
        switch_need_invoice = (Switch) findViewById(R.id.switch_need_invoice);
        no_invoice = (TextView) findViewById(R.id.cannot_change);

        all_charge_plan_layout = findViewById(R.id.all_charge_plan_layout);
        arrival_time_layout = findViewById(R.id.arrival_time_layout);
        charge_layout = findViewById(R.id.charge_layout);
        recent_charge_txt = (TextView) findViewById(R.id.recent_charge_txt);
        recent_charge_date = (TextView) findViewById(R.id.recent_charge_date);
        next_charge_date = (TextView) findViewById(R.id.next_charge_date);

        // The online-service row opens IMLoginActivity through the base class go helper.
        layout_feedback = findViewById(R.id.layout_online_service);
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(IMLoginActivity.class);
            }
        });

        // Service hours come from the "torrevia" preferences and fall back to
        // default_service_time.
        SharedPreferences preferences = getSharedPreferences(
                "torrevia", MODE_PRIVATE);
        // The stored value is formatted into the cs_online_service_time_tips string; if the key is
        // absent the default resource is used.
        String service_time = preferences.getString(
                "service_time",
                getString(R.string.default_service_time));
        service_time_txt = (TextView) findViewById(R.id.tv_service_time);
        service_time_txt
                .setText(String.format(
                        getString(R.string.cs_online_service_time_tips),
                        service_time));

        // Only the product-name row gets a click handler here; it opens the product page in the
        // app browser.
        initItem(R.id.prd_name,
                getResources().getText(R.string.prd_name),
                prd_inst.getPrd_name());
        initOnClick(R.id.prd_name);

        // The pay amount goes through StringUtil.fen2yuan and has the monetary-unit string
        // appended.
        initItem(R.id.pay_amount, getResources()
                .getText(R.string.pay_no), StringUtil.fen2yuan(prd_inst.getPay_amount())
                        + getResources().getString(R.string.monetary_unit));

        // Optional amounts hide their row when empty instead of showing a blank value; the coupon
        // case also hides the divider line1.
        String acc_amount = prd_inst.getAcc_amount();
        if (!TextUtils.isEmpty(acc_amount)) {
            initItem(R.id.acc_amount,
                    getResources().getText(R.string.pay_password_type_balance),
                    acc_amount);
        } else {
            findViewById(R.id.acc_amount_panel).setVisibility(View.GONE);
        }

        String coupon_amount = prd_inst.getCoupon_amount();
        if (!TextUtils.isEmpty(coupon_amount)) {
            initItem(R.id.coupon_pay_amount, getResources().getText(
                    R.string.coupon_pay_amount_petroll), coupon_amount);
        } else {
            findViewById(R.id.coupon_pay_amount).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }

        initItem(R.id.place_order_date, getResources().getText(R.string.purchase_time), prd_inst.getPay_time());

        // The switch is live only when charge type is "2" and card type is not "2"; every other
        // combination hides it and shows a read-only note instead.
        if("2".equals(prd_inst.getCharge_type()) && !"2".equals(prd_inst.getCard_type())){
            no_invoice.setVisibility(View.GONE);
            invoice_on = "1".equals(prd_inst.getInvoiced());
            switch_need_invoice.setChecked(invoice_on);

            switch_need_invoice
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     final boolean isChecked) {
                            // invoice_on follows the switch before the rollback check, so after a
                            // rollback it again holds the restored state. Example: off, user turns
                            // it on, invoice_on becomes true; Cancel sets the flag and calls
                            // setChecked(false), the listener sets invoice_on to false, clears the
                            // flag and returns.
                            invoice_on = isChecked;
                            // Skips the dialog for a change made by code rather than by the user.
                            if (rollbackSwitch) {
                                rollbackSwitch = false; // 回滚不处理
                                return;
                            }

                            String ok = getString(R.string.ok);
                            String cancel = getString(R.string.cancel);

                            // Cancel puts the switch back; the value before the user's tap is the
                            // opposite of invoice_on.
                            View.OnClickListener cancelListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rollbackSwitch = true; // 回滚
                                    switch_need_invoice
                                            .setChecked(!invoice_on);
                                }
                            };

                            // OK sends the switch's new state to the server; a failed request is
                            // rolled back in onErrorResult or onQueryError.
                            View.OnClickListener okListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    invoiceRequest(invoice_on);
                                }
                            };

                            // Turning invoicing on shows a titled dialog with extra tips, while
                            // turning it off shows only a yes/no prompt.
                            if (invoice_on) { // 转为开票
                                showMultipleTitle(
                                        getString(R.string.change_to_invoice),
                                        getString(R.string.change_to_invoice_tips),
                                        cancel, cancelListener, ok, okListener);
                            } else { // 转为不开票
                                showYesNoCustomDialog(
                                        getString(R.string.change_to_no_invoice),
                                        cancel, cancelListener, ok, okListener);
                            }
                        }
                    });
        }else{
            // For card type "2" the server's invoiced_desc is preferred and the fallback names the
            // card kind; for other cards the fallback names the product.
            switch_need_invoice.setVisibility(View.GONE);
            no_invoice.setVisibility(View.VISIBLE);

            if("2".equals(prd_inst.getCard_type())){
                if(!TextUtils.isEmpty(prd_inst.getInvoiced_desc())){
                    no_invoice.setText(prd_inst.getInvoiced_desc());
                }else {
                    no_invoice.setText(getString(R.string.jyb_gas_card) + getString(R.string.tips_no_invoice));
                }
            }else{
                if(!TextUtils.isEmpty(prd_inst.getInvoiced_desc())){
                    no_invoice.setText(prd_inst.getInvoiced_desc());
                }else {
                    no_invoice.setText(prd_inst.getPrd_name() + getString(R.string.tips_no_invoice));
                }
            }
        }

        initChargeView();
    }

    /**
     * Draws the card and charge section from prd_inst; it is called at the end of initView and
     * again after a post-binding update, so it sets every view's visibility both ways and never
     * relies on earlier state.
     */
    private void initChargeView() {
        if (prd_inst == null) {
            return;
        }

        // Repeats the card-type "2" invoice note from initView so a refreshed instance shows it
        // too when only this method reruns.
        if ("2".equals(prd_inst.getCard_type())) {
            switch_need_invoice.setVisibility(View.GONE);
            no_invoice.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(prd_inst.getInvoiced_desc())){
                no_invoice.setText(prd_inst.getInvoiced_desc());
            }else {
                no_invoice.setText(getString(R.string.jyb_gas_card) + getString(R.string.tips_no_invoice));
            }
        }

        // With no card number the bind prompt is shown and the card info, charge plan, arrival
        // time and charge sections are all hidden.
        String card_no = prd_inst.getCard_no();
        if (TextUtils.isEmpty(card_no)) {
            initItem(R.id.bind_card,
                    getResources().getText(R.string.petrol_card),
                    getResources().getText(R.string.bind_card_init_tips));

            View binded_card_info = findViewById(R.id.binded_card_info);
            if (binded_card_info != null) {
                binded_card_info.setVisibility(View.GONE);
            }

            all_charge_plan_layout.setVisibility(View.GONE);
            arrival_time_layout.setVisibility(View.GONE);
            charge_layout.setVisibility(View.GONE);

            initOnClick(R.id.bind_card);
        } else {
            // With a card, the card row text is built by SensetiveInfoUtils.getGasCardStr from the
            // gas type, number and holder name, and tapping it opens CardDetail.
            String gastype = prd_inst.getGas_type();
            String card_type = SensetiveInfoUtils.getGasCardStr(gastype,
                    card_no, prd_inst.getName());

            initItem(R.id.binded_card_info,
                    getResources().getText(R.string.petrol_card), card_type);
            initOnClick(R.id.binded_card_info);

            charge_layout.setVisibility(View.VISIBLE);
            recent_charge_txt.setText(prd_inst.getLast_charge_amount());
            recent_charge_date.setText(prd_inst.getLast_charge_time());
            if (!TextUtils.isEmpty(prd_inst.getNext_charge_time())) {
                next_charge_date.setVisibility(View.VISIBLE);
                next_charge_date.setText(getString(R.string.next_charge_tips)
                        + prd_inst.getNext_charge_time());
            } else {
                next_charge_date.setVisibility(View.GONE);
            }

            // 充值流程
            if (prd_inst.getProcess_flows() != null
                    && prd_inst.getProcess_flows().size() > 0) {
                // The step view gets the flow list, the current status and a literal "1"; with no
                // flows the whole charge block is hidden even though it was just made visible.
                chargeView.setVisibility(View.VISIBLE);
                chargeView.updateStep(prd_inst.getProcess_flows(),
                        prd_inst.getCharge_curent_status(), "1");
            } else {
                chargeView.setVisibility(View.GONE);
                charge_layout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(prd_inst.getCharge_process_msg())) {
                charge_step_desp.setVisibility(View.VISIBLE);
                charge_step_desp.setText(prd_inst.getCharge_process_msg());
            } else {
                // INVISIBLE rather than GONE keeps the description's space in the layout when
                // there is no message.
                charge_step_desp.setVisibility(View.INVISIBLE);
            }

            View bind_card = findViewById(R.id.bind_card);
            if (bind_card != null) {
                bind_card.setVisibility(View.GONE);
            }

            // Charge type "2" shows the plan row, with the #times placeholder in
            // remain_charge_times replaced by the remaining count.
            if ("2".equals(prd_inst.getCharge_type())) {
                // 充值计划
                all_charge_plan_layout.setVisibility(View.VISIBLE);
                String remain_string = getString(R.string.remain_charge_times)
                        .replaceAll("#times",
                                prd_inst.getCharge_remain_times());
                initItem(R.id.all_charge_plan,
                        getString(R.string.all_charge_plan), remain_string);
                initOnClick(R.id.all_charge_plan);
            } else {
                all_charge_plan_layout.setVisibility(View.GONE);
            }

            // 预计到账时间
            if (!TextUtils.isEmpty(prd_inst.getCharge_complete_time())) {
                // The expected arrival row appears only when the server sends a completion time.
                arrival_time_layout.setVisibility(View.VISIBLE);
                initItem(R.id.arrival_time,
                        getResources().getText(R.string.charge_arrival_time),
                        prd_inst.getCharge_complete_time());
            } else {
                arrival_time_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches the click handler for one known row id; ids without a case, or rows missing from
     * the layout, get nothing. Each handler ignores fast double taps through ButtonClickControl.
     */
    private void initOnClick(int componentId) {
        View component = findViewById(componentId);
        if (component == null) {
            return;
        }

        switch (componentId) {
            case R.id.bind_card:
                component.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            // getIntent() returns this screen's own intent, so setClass retargets
                            // it and the selector receives all the original extras plus the id and
                            // the current invoice choice.
                            Intent intent = getIntent();
                            intent.setClass(PetrolInfoDetail.this,
                                    CardSelectorFromDetail.class);
                            intent.putExtra("prd_inst_id", prd_inst_id);
                            intent.putExtra(TAG_INVOICE, invoice_on); // 是否开票
                            startActivityForResult(intent,
                                    REQUESTCODE_BINDCARD);
                        }
                    }
                });
                break;
            case R.id.binded_card_info:
                component.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看加油卡详情
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            // A fresh intent is used here, so CardDetail gets only the card
                            // number.
                            Intent intent = new Intent(PetrolInfoDetail.this,
                                    CardDetail.class);
                            intent.putExtra("card_no", prd_inst.getCard_no());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.prd_name:
                component.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            // The product URL is run through Util.addParamToPrdUrl, and a null
                            // result means no page is opened.
                            String url = Util.addParamToPrdUrl(prd_inst
                                    .getPrd_url());
                            if (url != null) {
                                startMyBrowser(null, url, true, false, false);
                            }
                        }
                    }
                });
                break;
            case R.id.all_charge_plan:
                component.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            // Reuses this screen's intent like the bind-card handler and opens
                            // MyAccount with account_type 3 for this instance.
                            Intent intent = getIntent();
                            intent.setClass(PetrolInfoDetail.this, MyAccount.class);
                            intent.putExtra("prd_inst_id", prd_inst_id);
                            intent.putExtra("account_type", 3);
                            startActivity(intent);
                        }
                    }
                });
                break;
            // Same target and extras as the charge-plan row; after this case control falls through
            // to the default break.
            case R.id.petrol_return:
                component.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            Intent intent = getIntent();
                            intent.setClass(PetrolInfoDetail.this, MyAccount.class);
                            intent.putExtra("prd_inst_id", prd_inst_id);
                            intent.putExtra("account_type", 3);
                            startActivity(intent);
                        }
                    }
                });
            default:
                break;
        }
    }

    /**
     * Sends the new invoice choice as "1" or "0"; the answer comes back under TAG_INVOICE, where
     * only the error paths act.
     */
    private void invoiceRequest(boolean isInvoice) {
        InvoiceReq req = new InvoiceReq();
        req.setCmd(HttpTagDispatch.HttpTag.CHANGE_INVOICE);
        req.setPrd_inst_id(prd_inst_id);
        req.setInvoiced(isInvoice ? "1" : "0");

        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        invoiceLoader.loadData(2,
                request);
    }

    /**
     * Initial fetch of the instance; its success calls initView to build the full screen.
     */
    private void initPrdRequest() {
        PrdInstReq req = new PrdInstReq();
        req.setPrd_inst_id(prd_inst_id);
        req.setPrd_type("1");
        req.setCmd(HttpTagDispatch.HttpTag.GET_PRDINST_INFO);

        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        prdLoader.loadData(2, request);
    }

    /**
     * Same request as initPrdRequest but on updateLoader, so the result only replaces prd_inst and
     * redraws the charge section.
     */
    private void updatePrdRequest() {
        PrdInstReq req = new PrdInstReq();
        req.setPrd_inst_id(prd_inst_id);
        req.setPrd_type("1");
        req.setCmd(HttpTagDispatch.HttpTag.GET_PRDINST_INFO);

        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        updateLoader.loadData(2,
                request);
    }

    /**
     * Looks up the order that owns the product instance and raises count once per request, which
     * the result callbacks use to cap automatic retries.
     */
    private void getOrderRequest() {
        OrderReq req = new OrderReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        req.setOrder_id(order_id);

        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        getOrderLoader.loadData(2,
                request);
        count = count + 1;
    }

    /**
     * Handles only a successful card-binding result that carries data; other results leave the
     * screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty card number is ignored, so cancelling in the selector changes nothing.
        if (requestCode == REQUESTCODE_BINDCARD && resultCode == RESULT_OK
                && data != null) {
            String holder_name = data.getStringExtra("card_holder");
            String card_no = data.getStringExtra("card_no");

            if (!TextUtils.isEmpty(card_no)) {
                // 更新加油卡 / 显示
                if (prd_inst != null) {
                    prd_inst.setCard_no(card_no);
                    prd_inst.setName(holder_name);
                }
                // The gas type is taken from the new card number instead of the stale prd_inst
                // field so the displayed card text matches the card just bound.
                String gas_type = SensetiveInfoUtils
                        .getGasTypeByCardNo(card_no);
                String card_info = SensetiveInfoUtils.getGasCardStr(gas_type,
                        card_no, prd_inst.getName());

                initItem(R.id.binded_card_info,
                        getResources().getText(R.string.petrol_card),
                        card_info);

                // 隐藏新增卡号按钮
                View bind_card = findViewById(R.id.bind_card);
                if (bind_card != null) {
                    bind_card.setVisibility(View.GONE);
                }
                // The server copy is refetched so the charge sections reflect the new card; its
                // success reruns initChargeView.
                updatePrdRequest();
            }
        }
    }

    @Override
    protected void onErrorTips(String tag, String errcode_msg, String errcode) {
        // Invoice errors are reported by onErrorResult or onQueryError with their own dialog or toast, so the
        // default tip is suppressed for that tag only.
        if (!TAG_INVOICE.equals(tag)) {
            super.onErrorTips(tag, errcode_msg, errcode);
        }
    }

    /**
     * Network-level failures: a failed instance fetch shows a retry view, a failed invoice change
     * restores the switch, and a failed order lookup shows a retry that resets count.
     */
    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode returnCode,
                             String errmsg) {
        super.onQueryError(dataLoader, returnCode, errmsg);
        if (dataLoader.getTag().equals(TAG_PRD_INST)) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        initPrdRequest();
                    }
                }
            });
        } else if (dataLoader.getTag().equals(TAG_INVOICE)) {
            // The switch goes back to its old state; super.onQueryError has shown the tip.
            rollbackSwitch = true; // 回滚
            // invoice_on still holds the requested value, so setting the opposite restores the
            // switch to its state before the request.
            switch_need_invoice.setChecked(!invoice_on);
        } else if (TAG_GET_ORDER_LOADER.equals(dataLoader.getTag())) { // 根据orderid查询产品【重试】
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        count = 0;
                        getOrderRequest();
                    }
                }
            });
        }
    }

    /////////// 以下是重试相关
    private int retry_times = 3; // 重试次数
    /**
     * Order-lookup requests sent since the last reset. count starts at 0 and reaches 1 after the
     * first request; results keep retrying while count <= 3, so the fourth unresolved result, at
     * count 4, shows the retry view.
     */
    private int count = 0;

    /**
     * A server error still carries a body, so the order branch repeats onSuccessResult's handling:
     * an order whose first item has a prd_inst_id moves on to the instance fetch.
     */
    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData hrd) {
        super.onErrorResult(tag, hrd);
        if (tag.equals(TAG_PRD_INST)) {

        } else if (tag.equals(TAG_INVOICE)) {
            // The server message is shown in a dialog when present; otherwise a generic
            // service-error toast is shown.
            String errcode_msg = null;
            if (hrd != null) {
                errcode_msg = hrd.getMsg();
            }
            rollbackSwitch = true; // 回滚
            switch_need_invoice.setChecked(!invoice_on);

            if (!TextUtils.isEmpty(errcode_msg)) {
                showOkCustomDialog(errcode_msg);
            } else {
                showToast(R.string.string_http_service_error);
            }
        } else if (TAG_GET_ORDER_LOADER.equals(tag)) { // 根据orderid查询产品【重试】
            // Only the first order item is used; its prd_inst_id replaces the field so later
            // requests and click handlers use it.
            if (hrd.getData() != null && hrd.getData() instanceof Order) {
                List<OrderItem> items = ((Order) hrd.getData()).getOrd_items();
                if (items != null && items.size() > 0) {
                    prd_inst_id = items.get(0).getPrd_inst_id();
                    if (!TextUtils.isEmpty(prd_inst_id)) {
                        initPrdRequest();
                        return;
                    }
                }
            }

            // 重新请求
            if (count <= retry_times) {
                // Retries the lookup after a one-second delay on the base class handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderRequest();
                    }
                }, 1000);
            } else { // 显示重试界面
                // Once the automatic retries are used up, the user gets a retry button that resets
                // count and starts over.
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            count = 0;
                            getOrderRequest();
                        }
                    }
                });
            }
        } else if (tag.equals(TAG_UPDATE_PRD_INST)) {
            // On an update error the instance is replaced only if a PrdInst came back, and the
            // screen is not redrawn.
            if (hrd.getData() != null && hrd.getData() instanceof PrdInst) {
                prd_inst = (PrdInst) hrd.getData();
            }
        }
    }

    /**
     * Success results by tag: an instance fetch builds the screen, an order lookup resolves the id
     * or retries, and an update replaces prd_inst and redraws the charge section.
     */
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData hrd) {
        super.onSuccessResult(tag, hrd);
        if (tag.equals(TAG_PRD_INST)) {
            // A success body without a PrdInst is treated like a failure and offers a retry of the
            // instance fetch.
            if (hrd.getData() != null && hrd.getData() instanceof PrdInst) {
                prd_inst = (PrdInst) hrd.getData();
                initView();
            } else {
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            initPrdRequest();
                        }
                    }
                });
            }
        } else if (tag.equals(TAG_INVOICE)) {

        } else if (TAG_GET_ORDER_LOADER.equals(tag)) { // 根据orderid查询产品【重试】
            // Same resolution and retry rule as the error path: at most three automatic retries
            // one second apart, then a manual retry.
            if (hrd.getData() != null && hrd.getData() instanceof Order) {
                List<OrderItem> items = ((Order) hrd.getData()).getOrd_items();
                if (items != null && items.size() > 0) {
                    prd_inst_id = items.get(0).getPrd_inst_id();
                    if (!TextUtils.isEmpty(prd_inst_id)) {
                        initPrdRequest();
                        return;
                    }
                }
            }

            // 重新请求
            if (count <= retry_times) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderRequest();
                    }
                }, 1000);
            } else { // 显示重试界面
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            count = 0;
                            getOrderRequest();
                        }
                    }
                });
            }
        } else if (tag.equals(TAG_UPDATE_PRD_INST)) {
            // Only initChargeView reruns, so the invoice switch and purchase rows keep what
            // initView set.
            if (hrd.getData() != null && hrd.getData() instanceof PrdInst) {
                prd_inst = (PrdInst) hrd.getData();
                initChargeView();
            }
        }
    }

    /**
     * Only delegates to the base class; no tag-specific work happens when a query completes.
     */
    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean loadFromCache) {
        super.onQueryComplete(dataLoader, loadFromCache);
    }
}
