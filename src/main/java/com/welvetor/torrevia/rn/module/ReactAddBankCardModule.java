/*
 * Exposes two React Native bridge methods that open bank card screens from JavaScript. addBankCard
 * keeps the caller's promise in a one-slot queue and starts AddBankCard for a result. When that
 * request code comes back, the listener registered in the constructor polls the promise, resolving
 * true on RESULT_OK and false on RESULT_CANCELED. addBankCardWithPrd returns nothing to
 * JavaScript: it may stop at a trusteeship dialog, and otherwise starts CardAndIdentity with
 * extras chosen from user state held by Application.
 */
package com.welvetor.torrevia.rn.module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.activity.cashmgr.AddBankCard;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.system.Application;

import java.util.LinkedList;
import java.util.Queue;

public class ReactAddBankCardModule extends ReactContextBaseJavaModule {

    /**
     * Request code that routes the AddBankCard result back to mActivityEventListener, which
     * filters results by this value alone.
     */
    public static final int ADD_BANKCARD_REQUEST_CODE = 21;

    /**
     * Holds at most one promise, because every add comes right after a clear. A second addBankCard
     * call made before a result arrives drops the earlier promise unsettled, and the result then
     * settles the newest one.
     */
    private Queue<Promise> mPromiseQueue = new LinkedList<>();
    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == ADD_BANKCARD_REQUEST_CODE) {
                // A null poll means no call is waiting, for example when a result arrives after
                // the queue was already emptied.
                Promise promise = mPromiseQueue.poll();
                if (promise == null) return;
                if (resultCode == Activity.RESULT_OK) {
                    promise.resolve(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    promise.resolve(false);
                }
            }
        }

        @Override
        public void onNewIntent(Intent intent) {

        }
    };

    public ReactAddBankCardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor keeps the listener active for the whole context, so
        // results are caught even though the module holds no reference to the launching activity.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this exact string, so renaming it breaks the JS
        // callers.
        return "ReactAddBankCardModule";
    }

    @ReactMethod
    public void addBankCard(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        mPromiseQueue.clear();
        mPromiseQueue.add(promise);
        Intent intent = new Intent(activity, AddBankCard.class);
        activity.startActivityForResult(intent, ADD_BANKCARD_REQUEST_CODE);
    }

    @ReactMethod
    public void addBankCardWithPrd(String prdId, String is12Month, String isExpendLoanPrd, String isNewTrusteeshipPrd) {
        // instanceof is false for null, so a missing activity and an activity that is not a
        // BaseActivity both end the call silently.
        if (!(getCurrentActivity() instanceof BaseActivity)) {
            return;
        }
        BaseActivity mActivity = (BaseActivity) getCurrentActivity();
        // Only a "1" flag triggers the trusteeship check. When TrusteeshipUtil reports the user is
        // not in trusteeship, the dialog is shown with a forced OpeningAction and no card screen
        // opens.
        if("1".equals(isNewTrusteeshipPrd)){
            if(!TrusteeshipUtil.isInTrusteeship()){
                UserEngine.OpeningAction action = new UserEngine.OpeningAction(false);
                action.setForce(true);
                UserEngine.showTrusteeshipDialog(mActivity, action, new UserEngine.OpeningListener() {
                    @Override
                    public void toOpenAction(Activity activity, UserEngine.OpeningAction action) {
                        UserEngine.toTrusteeshipOpen(activity, action);
                    }

                    @Override
                    public String getCustomPageId() {
                        return null;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                return;
            }
        }
        // When getVerified returns "1", page type 2 is sent with the stored name and identity
        // number, each replaced by "" when null. Otherwise page type 1 carries only the product
        // id.
        if ("1".equals(Application.getInstance().getVerified())) {
            String name = Application.getInstance().getName();
            String idcardNo = Application.getInstance().getIdentity_no();

            Intent intent = new Intent(mActivity, CardAndIdentity.class);
            intent.putExtra("exa_page_type", 2);
            intent.putExtra("cust_name", (name == null) ? "" : name);
            intent.putExtra("identity_no", (idcardNo == null) ? "" : idcardNo);
            intent.putExtra("prd_id", prdId);
            // acc_type is added only when isExpendLoanPrd is "1". Any other value, including null,
            // leaves the extra absent.
            if("1".equals(isExpendLoanPrd)){
                intent.putExtra("acc_type", "loan");
            }
            // This uses startActivity rather than startActivityForResult, so no result comes back
            // to this module or to JavaScript.
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, CardAndIdentity.class);
            intent.putExtra("exa_page_type", 1);
            intent.putExtra("prd_id", prdId);
            if("1".equals(isExpendLoanPrd)){
                intent.putExtra("acc_type", "loan");
            }
            mActivity.startActivity(intent);
        }
    }
}
