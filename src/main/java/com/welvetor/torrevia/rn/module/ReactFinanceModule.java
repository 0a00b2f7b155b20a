/*
 * Bridges JavaScript to native screens for coupon selection, order creation and the return plan
 * page. selectCoupon and makeOrder each replace the single queued promise and start an activity
 * for a result. The listener registered in the constructor polls that promise when
 * REQUESTCODE_CREATE_ORDER or REQUESTCODE_SELECT_COUPON returns, mapping the order result to a
 * boolean and the coupon result to a position in mCouponList. makeOrder runs on the UI thread
 * through a chain of gates that each resolve false and stop. The coupon list and the current
 * BaseActivity are kept in fields so the listener and the dialog helpers can reach them later.
 */
package com.welvetor.torrevia.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.order.ReqCreateOrder;
import com.welvetor.torrevia.activity.product.CouponsSelector;
import com.welvetor.torrevia.activity.product.IncomeCalcuate;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.module.makeorder.CreateOrderBirdgeActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

@NBSInstrumented
public class ReactFinanceModule extends ReactContextBaseJavaModule {


    private static final int REQCODE_LOGIN = 12;
    public static final int REQUESTCODE_REALNAME = 10;
    /**
     * Both request codes share this queue. Every add follows a clear, so it holds at most one
     * promise, and whichever result arrives settles the promise that is queued at that moment.
     */
    private Queue<Promise> mPromiseQueue = new LinkedList<>();
    private static final int REQUESTCODE_CREATE_ORDER = 11;
    public static final int REQUESTCODE_SELECT_COUPON = 14;

    /**
     * Filled by selectCoupon from the JSON it receives. The listener turns the returned Debit into
     * a position in this list, so the list must still be the one that was shown to the user.
     */
    private List<Debit> mCouponList;
    private ReqCreateOrder order;
    /**
     * Set by makeOrder before its UI-thread block runs. checkBindCardState, gotoAuth and the
     * callbacks built in makeOrder all read it, so they depend on makeOrder having run first.
     */
    private BaseActivity mBaseActivity;

    private ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUESTCODE_CREATE_ORDER) {
                Promise promise = mPromiseQueue.poll();
                if (promise == null) return;
                if (resultCode == Activity.RESULT_OK) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            } else if (requestCode == REQUESTCODE_SELECT_COUPON) {
                Promise promise = mPromiseQueue.poll();
                if (promise == null) return;
                if (resultCode == Activity.RESULT_OK) {
                    // Missing result data, or no stored list, resolves -1 instead of an index.
                    if (data == null || mCouponList == null) {
                        promise.resolve(-1);
                        return;
                    }
                    Debit debitId = (Debit) data.getSerializableExtra("debit");
                    if (debitId != null) {
                        // indexOf compares with equals, so the index is that of the first list
                        // element equal to the returned Debit, or -1 when no element is equal.
                        promise.resolve(mCouponList.indexOf(debitId));
                    } else if (data.getBooleanExtra("no_use", false)) {
                        promise.resolve(-1);
                    } else {
                        promise.reject("-1", "no coupon result");
                    }
                } else {
                    // Any result other than RESULT_OK, including a cancel, rejects, so JS callers
                    // must handle a rejection as well as -1.
                    promise.reject("-1", "coupon selection cancelled");
                }
            }
        }

        @Override
        public void onNewIntent(Intent intent) {

        }
    };

    public ReactFinanceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so it must match the JS callers.
        return "ReactFinanceModule";
    }

    @ReactMethod
    public void selectCoupon(String couponsJson, String selectedDebitId, String prdId, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "the current activity is null");
            return;
        }
        // An empty JSON string resolves -1, the same value as "no coupon", before the promise is queued.
        if (TextUtils.isEmpty(couponsJson)) {
            promise.resolve(-1);
            return;
        }
        mPromiseQueue.clear();
        mPromiseQueue.add(promise);
        int selectedDebitIdFinal = StringUtil.parseInteger(selectedDebitId);

        // 存储优惠券
        Gson gson = new Gson();
        Type type = new TypeToken<List<Debit>>() {}.getType();
        // Gson builds a List<Debit> from the JSON array. The same list object is kept in the field
        // for the listener and is also handed to Application.
        mCouponList = gson.fromJson(couponsJson, type);
        Application.getInstance().setAvaiableCoupons(mCouponList);

        Intent intent = new Intent(activity, CouponsSelector.class);
        // Example: with three coupons, an id of "3" or more sets no_use, "1" sends the coupon_id
        // of the second entry, and "-1" sends an empty debit_selected.
        if (selectedDebitIdFinal >= mCouponList.size()) {
            intent.putExtra("no_use", true);
        } else {
            String debitSeleted = (selectedDebitIdFinal > -1) ? mCouponList.get(selectedDebitIdFinal).getCoupon_id() : "";
            intent.putExtra("debit_selected", debitSeleted);
        }
        intent.putExtra("prd_id", prdId);
        intent.putExtra("prd_type", "2");
        activity.startActivityForResult(intent, REQUESTCODE_SELECT_COUPON);
    }

    @ReactMethod
    public void makeOrder(String json, Promise promise) {
        // instanceof is false for null, so a missing activity also rejects here.
        if (!(getCurrentActivity() instanceof BaseActivity)) {
            promise.reject("-1", "the current activity is not a BaseActivity");
            return;
        }
        mBaseActivity = (BaseActivity) getCurrentActivity();
        // The gates below show dialogs and start activities, so they run inside this Runnable on
        // the UI thread. The promise is settled from there as well, not from the bridge thread
        // that called makeOrder.
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserEngine.OpeningAction action = new UserEngine.OpeningAction(false);
                UserEngine.OpeningListener listener = new UserEngine.OpeningListener() {
                    @Override
                    public void toOpenAction(Activity activity, UserEngine.OpeningAction action) {
                        UserEngine.toTrusteeshipOpen(activity, action);
                    }

                    @Override
                    public String getCustomPageId() {
                        return mBaseActivity.getString(R.string.syorder);
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                // The gates run in order, and the first one that acts ends the call with false, so
                // at most one gate prompts per call. Here a true return means the trusteeship
                // check took over.
                if (UserEngine.checkTrusteeshipStatus(mBaseActivity, action, listener)) {
                    promise.resolve(false);
                    return;
                }
                // This check uses the opposite sense: a false return is the one that stops the
                // order.
                if (!UserEngine.checkPingAnStatus(mBaseActivity, true, new UserEngine.UserStatusCheckCallback(mBaseActivity))) {
                    promise.resolve(false);
                    return;
                }
                // checkBindCardState returns true when it has taken over, either through the
                // trusteeship card check or by opening the add-card dialog.
                if (checkBindCardState()) {
                    promise.resolve(false);
                    return;
                }

                if (TextUtils.isEmpty(json)) {
                    promise.resolve(false);
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>(){}.getType();
                // The JSON is read as string-to-string pairs. A key missing from it becomes a null
                // extra below rather than an error.
                Map modelMap = gson.fromJson(json, type);
                if (modelMap == null) {
                    promise.resolve(false);
                    return;
                }
                // The promise is queued only after every gate passes, so the early returns never
                // leave a promise waiting for the listener.
                mPromiseQueue.clear();
                mPromiseQueue.add(promise);

                Intent mIntentNewLogic = new Intent(mBaseActivity, CreateOrderBirdgeActivity.class);
                // JS payload keys map to intent extras here; for example couponId becomes
                // debit_selected and count becomes purchase_number.
                mIntentNewLogic.putExtra("prd_id", (String) modelMap.get("prdId"));
                mIntentNewLogic.putExtra("prd_name", (String) modelMap.get("prdName"));
                mIntentNewLogic.putExtra("prd_type", (String) modelMap.get("prdType"));
                mIntentNewLogic.putExtra("return_type", (String) modelMap.get("returnType"));
                mIntentNewLogic.putExtra("debit_selected", (String) modelMap.get("couponId"));
                mIntentNewLogic.putExtra("purchase_number", (String) modelMap.get("count"));
                mIntentNewLogic.putExtra("pay_amount", (String) modelMap.get("payAmount"));
                mIntentNewLogic.putExtra("balance_amount", (String) modelMap.get("balanceAmount"));
                mBaseActivity.startActivityForResult(mIntentNewLogic, REQUESTCODE_CREATE_ORDER);
            }
        });
    }

    private boolean checkBindCardState() {
        // In trusteeship the decision rests entirely with checkTrusteeshipBankCard. Outside
        // trusteeship, missing identity info lets the order proceed.
        if (TrusteeshipUtil.isInTrusteeship()) {
            if (UserEngine.checkTrusteeshipBankCard(new UserEngine.UserStatusCheckCallback(mBaseActivity))) {
                return true;
            }
        } else {
            Application app = Application.getInstance();
            ResUserIdentityInfo info = app.getUserIdentityInfo();
            if (info != null) {
                // Both conditions must hold before the dialog is shown. For example, card_bind "0"
                // with payment_card_num "2" lets the order proceed, while card_bind "0" with "0"
                // opens the dialog.
                boolean isNoBindCard = "0".equals(info.getCard_bind());
                boolean isNoPayCard = (StringUtil.parseInteger(info.getPayment_card_num()) == 0);
                if (isNoBindCard && isNoPayCard) {
                    gotoAuth();
                    return true;
                }
            }
        }
        return false;
    }

    private void gotoAuth() {
        // One map is shared by both button handlers. Each sets "rz" before reporting the
        // syorder_buy event, so the reported value records which button was tapped.
        final HashMap params = new HashMap();
        Gson gson = new Gson();
        // The window event is reported as the dialog opens, before any button is tapped.
        mBaseActivity.onUBCEventReport(mBaseActivity.getString(R.string.syorder_bkwindow), null, mBaseActivity.getString(R.string.syorder));
        mBaseActivity.showYesNoCustomDialog(mBaseActivity.getString(R.string.auth_dialog_msg), mBaseActivity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.put("rz", "cl");
                mBaseActivity.onUBCEventReport(mBaseActivity.getString(R.string.syorder_buy), params, mBaseActivity.getString(R.string.syorder));
                mBaseActivity.onUBCEventReport(mBaseActivity.getString(R.string.syorder_cancel), null,  mBaseActivity.getString(R.string.syorder));
            }
        }, mBaseActivity.getString(R.string.btn_add_bank_card), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.put("rz", "card");
                mBaseActivity.onUBCEventReport(mBaseActivity.getString(R.string.syorder_add), null, mBaseActivity.getString(R.string.syorder));
                mBaseActivity.onUBCEventReport(mBaseActivity.getString(R.string.syorder_buy), params, mBaseActivity.getString(R.string.syorder));
                // As in ReactAddBankCardModule: page type 2 with the stored name and identity
                // number when getVerified is "1", and page type 1 otherwise. Here no product id is
                // sent, and the name and number are passed exactly as returned.
                if ("1".equals(Application.getInstance().getVerified())) {
                    String name = Application.getInstance().getName();
                    String idcardNo = Application.getInstance().getIdentity_no();

                    Intent intent = new Intent(mBaseActivity, CardAndIdentity.class);
                    intent.putExtra("exa_page_type", 2);
                    intent.putExtra("cust_name", name);
                    intent.putExtra("identity_no", idcardNo);
                    mBaseActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mBaseActivity, CardAndIdentity.class);
                    intent.putExtra("exa_page_type", 1);
                    mBaseActivity.startActivity(intent);
                }
            }
        });
    }

    @ReactMethod
    public void navigateToReturnPlanPage(String info, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (TextUtils.isEmpty(info)) return;
        // Malformed JSON makes Gson throw, and the catch below absorbs it, so the page simply does
        // not open.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map eventMap = gson.fromJson(info, type);

            Intent i = new Intent(activity, IncomeCalcuate.class);
            i.putExtra("prd_id", (String) eventMap.get("prdId"));
            i.putExtra("return_type", (String) eventMap.get("returnType"));
            i.putExtra("average_income_cycle", (String) eventMap.get("chargeTimes"));
            i.putExtra("bonus_cycle_desc", (String) eventMap.get("bonusCycleDesc"));
            i.putExtra("min_amount", (String) eventMap.get("minAmount"));
            // Only totalAmount is converted, through StringUtil.fen2yuan, before being sent as
            // average_income_amount; the other values pass through unchanged.
            String totalAmount = StringUtil.fen2yuan((String) eventMap.get("totalAmount"));
            i.putExtra("average_income_amount", totalAmount);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
