/*
 * Lets JavaScript open ChangeBusinessActivity in recharge or withdraw mode and learn through a
 * promise whether it finished with RESULT_OK. Each bridge method clears the shared one-slot queue,
 * queues its promise and starts the activity for a result under its own request code. The listener
 * registered in the constructor accepts either code, polls the queue, and resolves true for
 * RESULT_OK and false for anything else. Withdraw adds a user identity check before launching.
 */
package com.welvetor.torrevia.rn.module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.activity.change.ChangeBusinessActivity;

import java.util.LinkedList;
import java.util.Queue;

public class ReactChangeModule extends ReactContextBaseJavaModule {
    /**
     * Both codes get identical handling in the listener; they differ only so that each launch has
     * its own request code.
     */
    public static final int CHANGE_RECHARGE_REQUEST_CODE = 30;
    public static final int CHANGE_WITHDRAW_REQUEST_CODE = 31;
    /**
     * Each add follows a clear, so the queue never holds more than one promise, and a newer call
     * drops an older pending one unsettled.
     */
    private Queue<Promise> mPromiseQueue = new LinkedList<>();

    public ReactChangeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener field is declared further down, but Java runs field initializers before the
        // constructor body, so the field is already set when it is registered here.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string.
        return "ReactChangeModule";
    }

    @ReactMethod
    public void changeRecharge(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.resolve(false);
            return;
        }
        mPromiseQueue.clear();
        mPromiseQueue.add(promise);
        Intent intent = new Intent(activity, ChangeBusinessActivity.class);
        intent.putExtra("type", "recharge");
        activity.startActivityForResult(intent, CHANGE_RECHARGE_REQUEST_CODE);
    }

    @ReactMethod
    public void changeWithdraw(Promise promise) {
        Activity activity = getCurrentActivity();
        // A missing activity resolves false, as in changeRecharge.
        if (activity == null) {
            promise.resolve(false);
            return;
        }
        // A false result from checkUserIdInfo resolves false before anything is queued, so no
        // promise waits on an activity result.
        if (!UserEngine.checkUserIdInfo(activity, true, false)) {
            promise.resolve(false);
            return;
        }
        mPromiseQueue.clear();
        mPromiseQueue.add(promise);
        Intent intent = new Intent(activity, ChangeBusinessActivity.class);
        intent.putExtra("type", "withdraw");
        activity.startActivityForResult(intent, CHANGE_WITHDRAW_REQUEST_CODE);
    }

    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == CHANGE_RECHARGE_REQUEST_CODE || requestCode == CHANGE_WITHDRAW_REQUEST_CODE) {
                Promise promise = mPromiseQueue.poll();
                if (promise == null) return;
                // Any code other than RESULT_OK, including RESULT_CANCELED, resolves false, so a
                // polled promise always gets a boolean.
                if (resultCode == Activity.RESULT_OK) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            }
        }

        @Override
        public void onNewIntent(Intent intent) {

        }
    };
}
