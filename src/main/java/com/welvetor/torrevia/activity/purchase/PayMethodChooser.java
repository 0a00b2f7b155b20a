/*
 * Lets the user choose a payment method for an order and hands that choice to PayMethodDispatch.
 * onCreate reads the order, amount, product and extra data from the launching intent and builds
 * the view. initView then sends the pay-method and common-question requests, plus an order request
 * when no extra data was passed, each through a tagged CacheDataLoader whose results come back in
 * onSuccessResult or onQueryError. Pay-method results fill the shared paymethods list, sorted so
 * available entries come first, and are shown either as an inline list or as one collapsed row,
 * depending on the server's expand flag. selectedMethod is the one selection read by the adapter,
 * the chooser dialog and the pay button. A local refresh broadcast makes onResume clear and reload
 * the methods, and the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.welvetor.torrevia.activity.purchase;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.balance.BalanceRecharge;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.AllPayMethod;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.order.OrderDataExt;
import com.welvetor.torrevia.entity.req.CommonQuestionReq;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.entity.req.PaymethodReqObj;
import com.welvetor.torrevia.module.mvp.model.RelativeFaqResp;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayMethodChooser extends BaseActivity {
    /**
     * The action a local broadcast must carry to mark this screen stale; the receiver only sets a
     * flag, and the reload waits for onResume.
     */
    public static final String ACTION_REFRESH_DATA_LOADING = "com.welvetor.torrevia.PayMethodChooser.refresh";
    /**
     * Request code checked in onActivityResult; a RESULT_OK for it records locally that the trade
     * password is now set.
     */
    private static final int REQCODE_SET_TRADE_PWD = 2;
    /**
     * Inline list used only in expanded mode; initSelectMethod hides it when the single-row mode
     * is used.
     */
    private ListView mBankcardUsedList = null; // 显示银行卡列表
    private Button btn_do_pay = null; // 提交按钮布局
    /**
     * Single-row view of the current method, hidden until initRecommendPayMethod styles it;
     * tapping it opens the chooser dialog when it is clickable.
     */
    private View pay_method = null; // 推荐支付方式布局
    private Dialog dialog = null;
    /**
     * Created lazily, either when expanded results arrive or on the first tap of the single row,
     * and reused afterwards.
     */
    private PayMethodAdapter paymethodAdapter = null;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows once it is notified.
     */
    private List<PayMethod> paymethods = new ArrayList<PayMethod>(); // 所有支付方式
    /**
     * Any value other than "1", including null, takes the single-row path in onSuccessResult.
     */
    private String isExpand; // 是否需要展开支付方式选择列表的标志 1=使用扩展列表 0=不使用扩展列表
    private OrderDataExt extData;
    private String order_id = null;
    private String prd_type = null;
    private String prd_id = null;
    private String return_type = null;
    private TextView card_info;// 回款银行代码和银行卡号
    private TextView card_desp;// 银行卡描述
    private TextView return_desp;// 提现描述
    private TextView bonus_amount;// 回款活动明细
    private TextView tv_tips;// 回款活动描述及购买成功监管文案
    private TextView balance_recharge; // 资金充值界面
    private TextView pay_error_list; // 支付异常清单
    /**
     * Forwarded with every dispatch to PayMethodDispatch; onPayResult can null it, and later
     * payments then send no token.
     */
    private String payToken;
    private String tips;
    /**
     * Held in fen (100 fen to a yuan) and sent to the server as is; it is converted only for
     * display.
     */
    private String amount = null; // 实际支付金额
    private String purchase_number = null; // 用户填入的申购份数
    private ProductPojo prd_select = null;
    /**
     * Starts null, is overwritten from the pay-method response when non-empty, and is set to "1"
     * after a successful password-setting result.
     */
    private String set_passwd = null; // /1注册过密码 其余/没有注册过
    private View view_notification;//回款提示
    /**
     * Null until results arrive, and again after resetData; the adapter marks a row as checked by
     * comparing it with this object using equals.
     */
    private PayMethod selectedMethod;//当前选中支付方式
    private PayMethod unavailablePay;
    /**
     * Captured as a ConstantState in initView so each restore can build a fresh drawable instead
     * of reusing one instance.
     */
    private Drawable.ConstantState payMethodBackground; // 推荐支付方式布局的原始背景
    /**
     * Saved before any restyling so an available method can get back the layout's own colors after
     * an unavailable one greyed them.
     */
    private ColorStateList payMethodNameColors; // 支付方式名称的原始颜色
    private ColorStateList payMethodLimitColors; // 支付方式限额的原始颜色
    private List<RelativeFaqResp> relativeFaqResps;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 获取参数
        order_id = this.getIntent().getStringExtra("order_id");
        // amount 为分 用户实际要支付的（可能是用户输入的金额）
        amount = this.getIntent().getStringExtra("pay_amount");
        // Optional extras replace the null default only when present, so absent keys leave the
        // fields null.
        if (null != this.getIntent().getStringExtra("purchase_number")) {
            purchase_number = this.getIntent().getStringExtra("purchase_number");
        }

        // The product may be missing; prd_type then stays null and is sent as null in the
        // common-question request.
        prd_select = (ProductPojo) this.getIntent().getSerializableExtra("prd_selected");
        extData = (OrderDataExt) this.getIntent().getSerializableExtra("order_extra_data");
        payToken = getIntent().getStringExtra("pay_token");
        tips = getIntent().getStringExtra("pay_method_tips");
        if (prd_select != null) {
            prd_type = prd_select.getPrd_type();
        }
        if (null != this.getIntent().getStringExtra("prd_id")) {
            prd_id = this.getIntent().getStringExtra("prd_id");
        }
        if (null != this.getIntent().getStringExtra("return_type")) {
            return_type = this.getIntent().getStringExtra("return_type");
        }

        // Builds the layout and fires the first requests before the refresh receiver exists, so
        // broadcasts sent during that setup are not seen.
        initView();

        // Only flags the screen; reloading is left to onResume so it happens when the screen is
        // visible again.
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_REFRESH_DATA_LOADING.equals(intent.getAction())) {
                    needRefresh = true;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_DATA_LOADING);

        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, intentFilter);

        // Page parameters keyed "key_page_params"; any value may be null when its extra or the
        // identity info is absent.
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("prdid", prd_id);
        event.put("orderid", order_id);
        event.put("amount", amount);

        ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();

        if (userIdentityInfo != null){
            event.put("managed", userIdentityInfo.getManaged());
            event.put("card_bind", userIdentityInfo.getCard_bind());
            event.put("verified", userIdentityInfo.getVerified());
        }

        Bundle extras = new Bundle();
        extras.putSerializable("key_page_params", event);
        // Merged into the launching intent, which is later retargeted and reused for the next
        // screens, so these parameters travel with it.
        this.getIntent().putExtras(extras);

        // 注册EventBus表达式
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initMenu() {
        List<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();

        CustomMenuItem item = new CustomMenuItem();
        item.setMenuTag(getString(R.string.pay_help));
        item.setItemId(1);
        item.setMenuText(getString(R.string.menu_help));
        menuItems.add(item);

        setMenu(new CustomMenu(menuItems), new CustomMenuItem.OnMenuClickListener() {
            @Override
            public void onClick(int itemId) {
                startMyBrowser(
                        null,
                        IpConfig.protocol_domain + getString(R.string.url_help) + "?type="
                                + "pay",
                        true, false, false
                );

                MTA.trackEvent("pay.help", "事件名称", "帮助");
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sets the cancelled result before default back handling closes the screen, so the caller
        // sees RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the trade-password request code is acted on; every result still reaches the base
        // class afterwards.
        switch (requestCode) {
            case REQCODE_SET_TRADE_PWD:
                if (resultCode == RESULT_OK) {
                    set_passwd = "1";
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 收到刷新广播后刷新界面
        if (needRefresh) {
            resetData();
            initRequest();
            needRefresh = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only once and nulled, so a second pass cannot unregister it
        // again.
        if (mRefreshReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empties the shared list in place and notifies the adapter so no stale rows stay on screen,
     * then drops the selection.
     */
    private void resetData() {
        if (paymethods != null) {
            paymethods.clear();
        }
        if (paymethodAdapter != null) {
            paymethodAdapter.notifyDataSetChanged();
        }
        selectedMethod = null;
    }

    // 发出支付方式查询请求
    private void initRequest() {

        // A null amount is sent as an empty string. The product id comes from the selected
        // product, with the prd_id extra as a fallback, and the identity number comes from the
        // optional account_info extra.
        PaymethodReqObj obj = new PaymethodReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.GET_PAY_METHOD);
        obj.setAmount(amount == null ? "" : amount);

        Account account = (Account) this.getIntent().getSerializableExtra("account_info");
        if (account != null) {
            obj.setIdentity_no(account.getIdentity_no());
        }

        if (prd_select != null) {
            obj.setPrd_id(prd_select.getPrd_id());
        } else if (!TextUtils.isEmpty(prd_id)) {
            obj.setPrd_id(prd_id);
        }

        obj.setOrd_id(order_id);

        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        paymethodLoader.loadData(2, request);

    }

    // 发出常见帮助问题获取请求
    private void initQuestionRequest() {
        // Asks for help questions for this product type; the reply is stored in relativeFaqResps
        // by onSuccessResult.
        CommonQuestionReq httpReq = new CommonQuestionReq();
        httpReq.setCmd(HttpTagDispatch.HttpTag.COMMON_QUESTION);
        httpReq.setPrd_type(prd_type);
        httpReq.setPage_id("3");
        HttpDataRequest request = HttpReqFactory.getInstance().post(httpReq, this);
        commonQuestionLoader.loadData(2, request);
    }

    private void initView() {
        // Order matters here: the row's original background and colors are captured before any
        // restyling, and the progress dialog is shown before the requests whose callbacks dismiss
        // it.
        setContentView(R.layout.activity_paymethod_chooser);

        // 初始化所有的view
        mBankcardUsedList = (ListView) findViewById(R.id.pay_method_used);
        pay_method = findViewById(R.id.pay_method);
        pay_method.setVisibility(View.GONE);
        if (pay_method.getBackground() != null) {
            payMethodBackground = pay_method.getBackground().getConstantState();
        }
        payMethodNameColors = ((TextView) pay_method.findViewById(R.id.tv_pay_method_name)).getTextColors();
        payMethodLimitColors = ((TextView) pay_method.findViewById(R.id.tv_pay_method_limit)).getTextColors();
        btn_do_pay = (Button) this.findViewById(R.id.btn_do_pay);
        return_info = findViewById(R.id.return_info);
        return_card_info = findViewById(R.id.return_card_info);
        return_desp = (TextView) findViewById(R.id.tv_loan_desp);
        bonus_amount = (TextView) findViewById(R.id.tv_loan_bonus);
        card_desp = (TextView) findViewById(R.id.bank_desp);
        card_info = (TextView) findViewById(R.id.bank_info);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        balance_recharge = (TextView) findViewById(R.id.tv_balance_recharge);
        pay_error_list = (TextView) findViewById(R.id.tv_pay_error_list);
        view_notification = findViewById(R.id.view_notification);
        // 初始化产品相关view
        initOrderInfoView();
        // 初始化点击事件监听器
        initListener();

        // Dismissed by the pay-method success or error callbacks, and by onErrorResult for any
        // tag.
        dialog = showProgressDialog(true, true, null);
        initRequest();

        // 发出常见帮助问题获取请求
        initQuestionRequest();

    }

    /**
     * Single-row mode: shows only the selected method; selectedMethod must be non-null here
     * because its code is read.
     */
    private void initSelectMethod() {
        mBankcardUsedList.setVisibility(View.GONE);
        initRecommendPayMethod(selectedMethod);
        // A method with code "BANK" and type "0" gets the add-bank-card label; every other method
        // gets the pay label.
        if (selectedMethod.getCode().equals("BANK") && "0".equals(selectedMethod.getType())) {
            btn_do_pay.setText(R.string.add_bankcard);
        } else {
            btn_do_pay.setText(R.string.pay);
        }

    }

    /**
     * Expanded mode: the first method with recommend "1" becomes the selection, otherwise the
     * first entry, which after sorting is an available one if any exists.
     */
    private void showSuggestPayMethod() {
        if (paymethods != null && paymethods.size() > 0) {
            for (PayMethod method : paymethods) {
                if ("1".equals(method.getRecommend())) {
                    selectedMethod = method;
                    break;
                }

            }
            ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();
            // The else branch hides the banner for each non-matching entry until a match shows it
            // and stops the loop, so the banner ends visible only when some unavailable type-"1"
            // method exists for a non-managed user. With no identity info it stays hidden.
            for (PayMethod payMethod : paymethods) {
                if ("0".equals(payMethod.getAvailable()) && "1".equals(payMethod.getType()) && userIdentityInfo != null && !userIdentityInfo.isManaged()) {
                    view_notification.setVisibility(View.VISIBLE);
                    break;
                } else {
                    view_notification.setVisibility(View.GONE);
                }
            }

            if (selectedMethod == null) {
                selectedMethod = paymethods.get(0);
            }
            mBankcardUsedList.setVisibility(View.VISIBLE);
            // The first result attaches a new adapter to the inline list; later results reuse it,
            // and it may already exist from a tap on the single row without being attached here.
            if (paymethodAdapter == null) {
                paymethodAdapter = new PayMethodAdapter(paymethods);
                mBankcardUsedList.setAdapter(paymethodAdapter);
            } else {
                paymethodAdapter.setMethods(paymethods);
                paymethodAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 初始化产品相关view
     */
    private void initOrderInfoView() {
        // Shows the product name without its first parenthesised part. For "Fund A(12M)Plus", "("
        // is at 6 and ")" at 10 (less than 14), giving "Fund A" + "Plus". For "Fund A(12M)", ")"
        // is the last character, so the name is cut to "Fund A". A ")" that is missing or comes
        // before "(" also cuts the name at "(".
        View view = findViewById(R.id.order_info);
        if (view != null) {
            TextView prdName = (TextView) view.findViewById(R.id.tv_prd_name);
            TextView prdAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
            String prdNamea = prd_select != null ? prd_select.getPrd_name() : "";

            if (!TextUtils.isEmpty(prdNamea)) {
                int index = prdNamea.indexOf("(");
                if (index != -1) {
                    int index1 = prdNamea.indexOf(")");
                    if (index1 != -1 && index1 > index && index1 < (prdNamea.length() - 1)) {
                        prdNamea = prdNamea.substring(0, index) + prdNamea.substring(++index1);
                    } else {
                        prdNamea = prdNamea.substring(0, index);
                    }
                }
            }
            prdName.setText(getString(R.string.purchase) + " " + prdNamea);
            prdAmount.setText("¥" + StringUtil.fen2yuan(amount));
        }

        // Without extra data the return info block stays hidden and the order is fetched; the
        // order reply re-renders only when extData has been set by then.
        if (extData != null) {
            initOrderExtView(extData);
        } else {
            getOrderRequest(order_id);//请求订单接口
            return_info.setVisibility(View.GONE);
        }

        // 回款活动以及购买结果的监管政策提示
        if (!TextUtils.isEmpty(tips)) {
            tv_tips.setText(tips);
        }

    }

    /**
     * Results come back under TAG_GET_ORDER_LOADER, whose error tips onErrorTips suppresses.
     */
    private void getOrderRequest(String orderId) {
        OrderReq req = new OrderReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        req.setOrder_id(orderId);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, PayMethodChooser.this);
        getOrderLoader.loadData(2, request);
    }

    /**
     * Joins txt1 and txt2 with a full-width comma only when both are non-empty: "A" and "B" give
     * "A，B", while "A" and "" give "A". Each text view is hidden when it has nothing to show.
     */
    private void initOrderExtView(OrderDataExt ext) {
        return_info.setVisibility(View.VISIBLE);
        StringBuffer buf = new StringBuffer();
        buf.append(TextUtils.isEmpty(ext.getTxt1()) ? "" : ext.getTxt1());
        if (!TextUtils.isEmpty(ext.getTxt1()) && !TextUtils.isEmpty(ext.getTxt2())) {
            buf.append("，");
        }
        buf.append(TextUtils.isEmpty(ext.getTxt2()) ? "" : ext.getTxt2());

        // 提现描述
        if (!TextUtils.isEmpty(buf.toString())) {
            return_desp.setVisibility(View.VISIBLE);
            return_desp.setText(buf.toString());
        } else {
            return_desp.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ext.getTxt3())) {
            bonus_amount.setVisibility(View.VISIBLE);
            bonus_amount.setText(ext.getTxt3());
        } else {
            bonus_amount.setVisibility(View.GONE);
        }

        // 回款银行描述以及卡号
        if (!TextUtils.isEmpty(ext.getTxt4()) || !TextUtils.isEmpty(ext.getTxt5())) {
            card_desp.setText(TextUtils.isEmpty(ext.getTxt4()) ? "" : ext.getTxt4());

            card_info.setText(TextUtils.isEmpty(ext.getTxt5()) ? "" : ext.getTxt5());
            return_card_info.setVisibility(View.VISIBLE);
        } else {
            return_card_info.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ext.getSuccess_tips())) {
            tv_tips.setText(ext.getSuccess_tips());
        }

    }


    /**
     * 初始化点击事件监听器
     */
    private void initListener() {

        // All these views share mOnClickListener, which tells them apart by id.
        pay_method.setOnClickListener(mOnClickListener);
        btn_do_pay.setOnClickListener(mOnClickListener);
        balance_recharge.setOnClickListener(mOnClickListener);
        pay_error_list.setOnClickListener(mOnClickListener);
        view_notification.setOnClickListener(mOnClickListener);
        findViewById(R.id.money_safe_link).setOnClickListener(mOnClickListener);

        // 给支付方式选择列表设置监听器
        mBankcardUsedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View convertView, int pos, long id) {
                // Taps on unavailable ("0") rows are ignored, on top of isEnabled. A new selection
                // only redraws the check marks; the single row is not restyled.
                if (!"0".equals(paymethods.get(pos).getAvailable())) {
                    selectedMethod = paymethods.get(pos);
                    paymethodAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    // 检查身份认证以及是否设置了密码
    private boolean checkIdAndPwd() {

        // Returns true with no check when there is no identity info. A managed user needs
        // set_password "1", otherwise the launching intent, with all its extras, is retargeted to
        // SettingTradePwd. Other users must first be verified ("1") and then have the stored
        // password flag "1". Each failed step opens its screen and returns false.
        ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();
        if (userIdentityInfo != null) {

            if (userIdentityInfo.isManaged()) {
                if (!"1".equals(userIdentityInfo.getSet_password())) {


                    Intent intent = getIntent();
                    intent.setClass(PayMethodChooser.this, SettingTradePwd.class);
                    startActivity(intent);
                    return false;
                }
            } else {
                if (!"1".equals(Application.getInstance().getVerified())) {
                    go(IdentityInfo.class);
                    return false;
                } else {
                    set_passwd = Application.getInstance().getSetPwd();

                    if (!"1".equals(set_passwd)) {
                        gotoSetPwd();
                        return false;
                    }
                }
            }
        }

        return true;
    }


    @Override
    protected void onErrorTips(String tag, String message, String debMessage) {
        // Errors from the order lookup are silent, since the screen can work without it; all other
        // tags get the default tips.
        if (!TAG_GET_ORDER_LOADER.equals(tag)) {
            super.onErrorTips(tag, message, debMessage);
        }
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code,
                             String message) {
        super.onQueryError(dataLoader, code, message);

        // On a failed pay-method query, a selection kept from earlier is shown in single-row mode.
        // After resetData the selection is null, so nothing is redrawn.
        if (TAG_GET_PAYMETHOD_LOADER.equals(dataLoader.getTag())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (selectedMethod != null) {
                initSelectMethod();//请求支付方式失败的时候，显示默认支付方式
            }
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        // Dismisses the progress dialog whatever the tag, so an error from any loader ends the
        // loading state.
        super.onErrorResult(tag, data);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (TAG_GET_ORDER_LOADER.equals(tag)) {
            // The order is only type-checked; the view is driven by extData, so the block is
            // hidden unless extra data exists.
            Object object = data.getData();
            if (object != null && object instanceof Order) {
                Order order = (Order) object;
                if (extData != null) {
                    initOrderExtView(extData);
                } else {
                    if (return_info != null) {
                        return_info.setVisibility(View.GONE);
                    }
                }
            }

        } else if (TAG_GET_PAYMETHOD_LOADER.equals(tag)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            AllPayMethod allMethod = (AllPayMethod) data.getData();
            if (allMethod != null) {
                // = 1 注册过支付密码
                set_passwd = allMethod.getSet_passwd();
                if (!TextUtils.isEmpty(set_passwd)) {
                    Application.getInstance().setSetPwd(set_passwd);
                }

                isExpand = allMethod.getExpand();

                List<PayMethod> avails = allMethod.getAvails();
                // Relies on paymethods being empty beforehand (first load or after resetData). An
                // empty or missing avails list leaves the screen without any method shown.
                if (avails != null && avails.size() > 0) {
                    paymethods.addAll(avails);
                    // 排序，可用支付方式显示在前面
                    Collections.sort(paymethods, pmComparator);
                    if ("1".equals(isExpand)) {
                        showSuggestPayMethod();
                    } else {
                        selectedMethod = paymethods.get(0);
                        initSelectMethod();
                    }

                }
            }
        } else if (tag.equals(TAG_GET_COMMON_QUESTION)) {
            // Unchecked cast; the loader for this tag is expected to deliver a list of
            // RelativeFaqResp.
            relativeFaqResps = (List<RelativeFaqResp>) data.getData();
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isRefresh) {
        super.onQueryComplete(dataLoader, isRefresh);
    }

    // 按照指定顺序显示支付方式
    private Comparator pmComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareAvailable((PayMethod) lhs, (PayMethod) rhs);
        }

        public int compareAvailable(PayMethod o1, PayMethod o2) {
            int available1 = StringUtil.getNumberInt(o1.getAvailable(), 0);
            int available2 = StringUtil.getNumberInt(o2.getAvailable(), 0);
            return available2 - available1;
        }
    };

    /**
     * Each tag routes a loader's callbacks in onSuccessResult and the error handlers; the loaders
     * are built at field initialization with this activity as the receiver.
     */
    private final String TAG_GET_PAYMETHOD_LOADER = "get_paymethod"; // 获取支付方式的标记
    private CacheDataLoader paymethodLoader = new CacheDataLoader(
            TAG_GET_PAYMETHOD_LOADER, this);

    private final String TAG_GET_COMMON_QUESTION = "get_common_question"; /**
     * 常见帮助问题
     */
    private CacheDataLoader commonQuestionLoader = new CacheDataLoader(
            TAG_GET_COMMON_QUESTION, this);

    private final String TAG_GET_ORDER_LOADER = "get_order";
    private CacheDataLoader getOrderLoader = new CacheDataLoader(
            TAG_GET_ORDER_LOADER, this);

    /**
     * Created in onCreate and nulled in onDestroy after unregistering.
     */
    private BroadcastReceiver mRefreshReceiver = null;

    private View return_info;//回款提示信息容器
    private View return_card_info;//回款银行信息容器

    /**
     * 监听支付结果的消息
     */
    @Subscribe
    public void onPayResult(PayResultMessageEvent event) {
        // Only a result of 0 with that exact message drops the token; every other event leaves it
        // unchanged.
        if (event.getPayResult() == 0) {
            if ("10012620".equals(event.getMsg())) {
                payToken = null;
            }
        }
    }

    /**
     * Maps "1" and "2" to fixed Chinese labels; any other value, null included, gives an empty
     * string.
     */
    public String toPrdType(String prdType) {
        String ret = "";
        if ("1".equals(prdType)) {
            ret = "加油";
        } else if ("2".equals(prdType)) {
            ret = "理财";
        }

        return ret;
    }

    /**
     * Styles the single row for one method. Unavailable methods are greyed out, made non-clickable
     * and lose the change link; available ones get the saved background and colors back.
     */
    private void initRecommendPayMethod(PayMethod payMethodf) {

        int superIconRes = 0;
        pay_method.setVisibility(View.VISIBLE);
        TextView tv_PayMethod_name = (TextView) pay_method.findViewById(R.id.tv_pay_method_name);
        TextView tv_PayMethod_limit = (TextView) pay_method.findViewById(R.id.tv_pay_method_limit);
        TextView tv_activity_tag_top = (TextView) pay_method.findViewById(R.id.tv_activity_tag_top);
        TextView tv_activity_tag_bottom = (TextView) pay_method.findViewById(R.id.tv_activity_tag_bottom);
        TextView tv_change = (TextView) pay_method.findViewById(R.id.tv_change);
        TextView tv_unavailable_pay = (TextView) pay_method.findViewById(R.id.tv_unavailable_pay);
        ImageView mIcon = (ImageView) pay_method.findViewById(R.id.iv_icon);

        if ("0".equals(payMethodf.getAvailable())) {

            tv_unavailable_pay.setVisibility(View.VISIBLE);
            tv_change.setVisibility(View.GONE);
            pay_method.setClickable(false);
            pay_method.setBackgroundColor(this.getResources().getColor(R.color.color_grey_background));
            tv_PayMethod_name.setTextColor(this.getResources().getColor(R.color.font_color_h2));
            tv_PayMethod_limit.setTextColor(this.getResources().getColor(R.color.font_color_h2));

        } else {
            tv_unavailable_pay.setVisibility(View.GONE);
            tv_change.setVisibility(View.VISIBLE);
            pay_method.setClickable(true);
            pay_method.setBackgroundDrawable(payMethodBackground == null ? null : payMethodBackground.newDrawable(getResources()));
            tv_PayMethod_name.setTextColor(payMethodNameColors);
            tv_PayMethod_limit.setTextColor(payMethodLimitColors);

        }

        // The remark is written only when non-empty, so an empty remark leaves the previous text
        // in place.
        if (!TextUtils.isEmpty(payMethodf.getRemark())) {
            tv_PayMethod_limit.setText(payMethodf.getRemark());

        }


        tv_activity_tag_bottom.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(payMethodf.getTips())) {
            tv_activity_tag_top.setVisibility(View.VISIBLE);
            tv_activity_tag_top.setText(payMethodf.getTips());
        } else {
            tv_activity_tag_top.setVisibility(View.GONE);
        }

        // With one method or fewer there is nothing to switch to, so the change link and the click
        // are turned off even for an available method.
        if (paymethods != null && paymethods.size() <= 1) {
            tv_change.setVisibility(View.GONE);
            pay_method.setClickable(false);
        }

        // Type "1" is a bank card: its icon name comes from BankcodeIconMap, and getIdentifier
        // returns 0 when no drawable has that name, which falls back to dk below.
        if ("1".equals(payMethodf.getType())) {

            String bankcode = payMethodf.getBank_code();
            String res = BankcodeIconMap.getInstance().get(bankcode);
            superIconRes = 0;
            try {
                if (!TextUtils.isEmpty(res)) {
                    superIconRes = getResources()
                            .getIdentifier(
                                    getPackageName()
                                            + ":drawable/" + res,
                                    null, null);
                }
            } catch (Exception ex) {
                superIconRes = 0;
                SLog.e(ex.getMessage());
            }

            String card = payMethodf.getAcc_nbr();

            String card_desc = "";
            // Keeps the last four digits: "6222021234" gives "1234". A number of four characters
            // or fewer gives an empty string in the "#card" placeholder.
            if (card != null && card.length() > 4) {
                card_desc = card.substring(card.length() - 4);
            }

            String desc;
            if ("2".equals(payMethodf.getCard_type())) {
                desc = getString(R.string.bank_card_desc_credit).replace(
                        "#card", card_desc);
            } else {
                desc = getString(R.string.bank_card_desc).replace("#card",
                        card_desc);
            }


            // Prefers the bank name plus the masked card text, then the plain name, otherwise
            // blank.
            if (!TextUtils.isEmpty(payMethodf.getBank_name())) {
                tv_PayMethod_name.setText(payMethodf.getBank_name() + " " + desc);
            } else if (!TextUtils.isEmpty(payMethodf.getName())) {
                tv_PayMethod_name.setText(payMethodf.getName());
            } else {
                tv_PayMethod_name.setText("");
            }


        } else {
            if (!TextUtils.isEmpty(payMethodf.getName())) {
                tv_PayMethod_name.setText(payMethodf.getName());
            }
            if (!TextUtils.isEmpty(payMethodf.getCode())) {
                // For other types the lowercased code is the drawable name, and codes starting
                // with "ali" all share the "ali" icon: "ALI_H5" becomes "ali_h5" and then "ali".
                String pkg = payMethodf.getCode().toLowerCase(Locale.ENGLISH);
                superIconRes = 0;

                try {
                    //支付宝图标特殊处理
                    if (!TextUtils.isEmpty(pkg) && pkg.startsWith("ali")) {
                        pkg = "ali";
                    }
                    superIconRes = getResources().getIdentifier(
                            getPackageName() + ":drawable/" + pkg,
                            null, null);
                } catch (Exception e) {
                    superIconRes = 0;
                }
            }
        }
        // A lookup that failed or threw leaves 0, so the default dk icon is used.
        if (superIconRes > 0) {
            mIcon.setBackgroundResource(superIconRes);
        } else {
            mIcon.setBackgroundResource(R.drawable.dk);

        }


    }

    /**
     * The dialog uses the same adapter, and so the same list and check marks, as the inline list.
     * The click handler makes sure the adapter exists before this runs.
     */
    private void showPayMethod() {
        final GeneralDialogFragment dialogFragment = new GeneralDialogFragment();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_paymethod_chooser, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.please_choose_pay_method));
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception plain dismiss throws after the
                // activity's state has been saved.
                dialogFragment.dismissAllowingStateLoss();
            }
        });
        ListView paymethodList = (ListView) view.findViewById(R.id.listview);
        paymethodList.setAdapter(paymethodAdapter);

        paymethodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View convertView, int pos, long id) {
                // Unavailable rows are ignored. Picking another row switches to single-row mode
                // with that method and closes the dialog.
                if (!"0".equals(paymethods.get(pos).getAvailable())) {
                    selectedMethod = paymethods.get(pos);
                    initSelectMethod();
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        });
        dialogFragment.setContentView(view);
        dialogFragment.show(getSupportFragmentManager(), "showPayMethod");
    }

    /**
     * 各控件的点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_method:
                    if (paymethods != null && paymethods.size() > 0) {
                        // The tracking tag is stored on the view before the action; the same
                        // pattern repeats in the cases below.
                        v.setTag(R.id.track_event_tag, getString(R.string.pay_change));

                        if (paymethodAdapter == null) {
                            paymethodAdapter = new PayMethodAdapter(paymethods);
                        } else {
                            paymethodAdapter.setMethods(paymethods);
                            paymethodAdapter.notifyDataSetChanged();
                        }
                        showPayMethod();
                    }
                    break;
                case R.id.view_notification:
                    v.setTag(R.id.track_event_tag, getString(R.string.pay_guide));
                    go(BalanceRecharge.class);
                    break;
                case R.id.money_safe_link://了解资金安全
                    v.setTag(R.id.track_event_tag, getString(R.string.pay_safe));
                    startMyBrowser(IpConfig.protocol_domain + "/html/safe/safe_pay.html");
                    break;
                case R.id.btn_do_pay:
                    // Each branch retargets the launching intent, with all its original extras and
                    // the page parameters, to PayMethodDispatch with the selected method and
                    // token. The password check applies only in the last branch.
                    if (selectedMethod != null) {//必须 必须选中支付方式才跳转到支付页面
                        v.setTag(R.id.track_event_tag, getString(R.string.pay_pay));
                        String acc_nbr = selectedMethod.getAcc_nbr();

                        // No account number and a code other than "CHANGE" goes straight to
                        // dispatch with no password check.
                        if (TextUtils.isEmpty(acc_nbr) && !"CHANGE".equals(selectedMethod.getCode())) {
                            Intent intent = getIntent();
                            intent.setClass(
                                    PayMethodChooser.this,
                                    PayMethodDispatch.class);
                            intent.putExtra("pay_method_obj", selectedMethod);
                            intent.putExtra("pay_token", payToken);
                            startActivity(intent);
                        } else if (TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.useXinWang() && !"CHANGE".equals(selectedMethod.getCode())) { // 信网状态
                            Intent intent = getIntent();
                            intent.setClass(PayMethodChooser.this, PayMethodDispatch.class);
                            intent.putExtra("pay_method_obj", selectedMethod);
                            intent.putExtra("pay_token", payToken);
                            startActivity(intent);
                        } else {
                            // An account number or the "CHANGE" code requires checkSetPwd to pass;
                            // a false result aborts before any navigation. A "CHANGE" method with
                            // no account number is checked once.
                            if (!TextUtils.isEmpty(acc_nbr)) {
                                if (!checkSetPwd(PayMethodChooser.this, true)) {
                                    return;
                                }
                            }
                            if ("CHANGE".equals(selectedMethod.getCode())) {
                                if (!checkSetPwd(PayMethodChooser.this, true)) {
                                    return;
                                }
                            }

                            Intent intent = getIntent();
                            intent.setClass(PayMethodChooser.this, PayMethodDispatch.class);
                            intent.putExtra("pay_method_obj", selectedMethod);
                            intent.putExtra("pay_token", payToken);
                            startActivity(intent);

                        }

                    }

                    break;
                case R.id.tv_balance_recharge:
                    v.setTag(R.id.track_event_tag, getString(R.string.pay_recharge));
                    go(BalanceRecharge.class);//资金充值界面
                    break;
                case R.id.tv_pay_error_list:
                    // Opens an in-app route through AppFunctionDispatch instead of a web URL.
                    AppFunctionDispatch appFunctionDispatch = new AppFunctionDispatch(PayMethodChooser.this);
                    appFunctionDispatch.gotoUrl("jtjr://questionDetail?faqId=192", null);
                    break;
            }
        }

    };

    // 支付方式列表适配器
    class PayMethodAdapter extends BaseAdapter {

        /**
         * Holds the caller's list reference, so changes to paymethods show up after
         * notifyDataSetChanged.
         */
        private List<PayMethod> methods = null;

        public PayMethodAdapter(List<PayMethod> methods) {
            this.methods = methods;
        }

        @Override
        public int getCount() {
            return methods.size();
        }

        @Override
        public Object getItem(int pos) {
            return methods.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Rows are recycled through ViewHolder tags, so every field and visibility is set on
            // each call to avoid stale values from a reused row.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater lif = getLayoutInflater();
                convertView = lif.inflate(R.layout.pay_index_item, null);

                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
                holder.methodIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_pay_method_name);
                holder.limitText = (TextView) convertView.findViewById(R.id.tv_pay_method_limit);
                holder.topTagText = (TextView) convertView.findViewById(R.id.tv_activity_tag_top);
                holder.bottomTagText = (TextView) convertView.findViewById(R.id.tv_activity_tag_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = methods.get(pos).getName();
            String type = methods.get(pos).getType();
            String remark = methods.get(pos).getRemark();
            String tips = methods.get(pos).getTips();

            String tipsRemark = "";
            // A remark that is the literal text "null", in any case, is shown as blank.
            if (!"null".equalsIgnoreCase(remark)) {
                tipsRemark = remark;
            }
            holder.limitText.setText(tipsRemark);
            holder.bottomTagText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(tips)) {
                holder.topTagText.setVisibility(View.VISIBLE);
                holder.topTagText.setText(tips);
            } else {
                holder.topTagText.setVisibility(View.GONE);
            }


            if ("1".equals(type)) {
                String card = methods.get(pos).getAcc_nbr();

                String card_desc = "";
                if (card != null && card.length() > 4) {
                    card_desc = card.substring(card.length() - 4);
                }

                String desc;
                if ("2".equals(methods.get(pos).getCard_type())) {
                    desc = getString(R.string.bank_card_desc_credit).replace(
                            "#card", card_desc);
                } else {
                    desc = getString(R.string.bank_card_desc).replace("#card",
                            card_desc);
                }


                if (!TextUtils.isEmpty(methods.get(pos).getBank_name())) {
                    holder.nameText.setText(methods.get(pos).getBank_name() + " " + desc);
                } else if (!TextUtils.isEmpty(methods.get(pos).getName())) {
                    holder.nameText.setText(methods.get(pos).getName());
                } else {
                    holder.nameText.setText("");
                }

            } else {
                if (!TextUtils.isEmpty(name)) {
                    holder.nameText.setText(name);
                }
            }


            // Uses the icon resource carried on the method itself, unlike the single row, which
            // looks drawables up by name.
            if (methods.get(pos).getIconRes() > 0) {
                holder.methodIcon.setBackgroundResource(methods.get(pos).getIconRes());
            } else {
                holder.methodIcon.setBackgroundResource(R.drawable.dk);
            }

            // Unavailable rows hide the check mark and are greyed out. Available rows get the
            // selector background and show the check only for the current selection.
            if ("0".equals(methods.get(pos).getAvailable())) {
                holder.selectedIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(PayMethodChooser.this
                        .getResources().getColor(R.color.font_color_h2));
                holder.limitText.setTextColor(PayMethodChooser.this
                        .getResources().getColor(R.color.font_color_h2));
                convertView.setBackgroundColor(PayMethodChooser.this
                        .getResources().getColor(R.color.color_dark_grey_divider_line));

            } else {
                holder.nameText.setTextColor(PayMethodChooser.this
                        .getResources().getColor(R.color.font_color_h1));
                holder.limitText.setTextColor(PayMethodChooser.this
                        .getResources().getColor(R.color.font_color_h1));
                // View.setBackground needs API 16, which is why this method carries the JELLY_BEAN
                // annotation.
                convertView.setBackground(PayMethodChooser.this.getResources().getDrawable(R.drawable.list_selector));
                if (methods.get(pos).equals(selectedMethod)) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }

            }
            return convertView;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<PayMethod> getMethods() {
            return methods;
        }

        public void setMethods(List<PayMethod> methods) {
            this.methods = methods;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows marked "0" are reported as disabled, so ListView draws them as inactive and
            // does not deliver their clicks; the size check guards an empty list.
            if (methods.size() > 0 && "0".equals(methods.get(position).getAvailable())) {
                return false;
            }

            return super.isEnabled(position);
        }
    }

    /**
     * Caches one recycled row's child views in its tag so getView skips repeated findViewById
     * calls.
     */
    class ViewHolder {
        ImageView selectedIcon;
        ImageView methodIcon;
        TextView nameText;
        TextView limitText;
        TextView topTagText;
        TextView bottomTagText;
    }

}
