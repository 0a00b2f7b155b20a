/*
 * Gives JavaScript read access to the signed-in user and a way to open the native Login screen and
 * await its result. login and isLogin answer at once when the user is already logged in. Otherwise
 * login parks its Promise in a queue and opens Login for result. The activity listener registered
 * in the constructor then settles that Promise when a result with the matching request code
 * arrives. User data comes from the session store and the application's identity info, is gathered
 * into ReactUserInfo, and is sent to JS as a JSON string.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;

@NBSInstrumented
public class ReactUserInfoNative extends ReactContextBaseJavaModule {

    /**
     * Request code shared by startActivityForResult in loginNative and the check in the activity
     * listener; results carrying any other code are ignored here.
     */
    public static final int CODE_GET_LOGIN_RESULT = 41;
    /**
     * Holds at most one Promise, since loginNative clears the queue before adding. The listener
     * polls it, which empties it again.
     */
    private Queue<Promise> mPromiseQueue = new LinkedList<>();
    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode,  Intent data) {
            if (requestCode == CODE_GET_LOGIN_RESULT) {
                Promise promise = mPromiseQueue.poll();
                if (promise == null) {
                    return;
                }
                // A successful login resolves with the fresh user JSON. A cancel or any other
                // result code rejects with code "-1" and an empty message.
                if (resultCode == Activity.RESULT_OK) {
                    promise.resolve(getUserInfoNative());
                } else {
                    promise.reject("-1", "");
                }
            }
        }

        @Override
        public void onNewIntent(Intent intent) {
            // Do nothing
        }
    };

    public ReactUserInfoNative(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration, onActivityResult would never be called for this module, and
        // login requests would not be settled.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "UserInfo";
    }

    @ReactMethod
    public void getInfo(Promise promise) {
        // Resolves with null when the user is not logged in or serialization fails, so JS sees
        // null as signed out.
        String userInfo = getUserInfoNative();
        promise.resolve(userInfo);
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        // Resolves with the user JSON when logged in and with null otherwise; it never opens the
        // login screen.
        if (isLoginNative()) {
            getInfo(promise);
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void login(Promise promise) {
        if (isLoginNative()) {
            getInfo(promise);
        } else {
            loginNative(promise);
        }
    }

    private String getUserInfoNative() {
        if (!isLoginNative()) {
            return null;
        }
        String userInfo = null;
        try {
            Gson gson = new Gson();
            // The result is a JSON object of the ReactUserInfo fields. Gson leaves out null fields
            // by default, so the identity fields are absent when no identity info is loaded.
            userInfo = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson,ReactUserInfo.getUserInfo()):gson.toJson(ReactUserInfo.getUserInfo());
        } catch (Exception e) {

        }
        return  userInfo;
    }

    private Boolean isLoginNative() {
        // Any user status other than 0 counts as logged in.
        return Application.getInstance().getUserStatus() != 0;
    }

    private void loginNative(Promise promise) {
        try {
            Activity mainActivity = getCurrentActivity();
            if (mainActivity != null) {
                // A new request replaces any earlier pending Promise, so only the latest caller is
                // settled by the next login result.
                mPromiseQueue.clear();
                mPromiseQueue.add(promise);
                Intent intent = new Intent(mainActivity, Login.class);
                mainActivity.startActivityForResult(intent, CODE_GET_LOGIN_RESULT);
                // Applies the push_in_bottom enter animation and no exit animation for the current
                // screen.
                mainActivity.overridePendingTransition(R.anim.push_in_bottom, 0);
            }
        } catch (Exception e) {
            // Reached only when building or starting the Login intent throws.
            promise.reject("-1", "can not open login activity");
            Logger.e("can not open login activity:" + e.toString());
        }
    }

    /**
     * Snapshot of session and identity data, all kept as strings so Gson writes them as JSON
     * strings. status is the numeric user status as text; for example, 2 becomes "2".
     */
    public static class ReactUserInfo implements Serializable {
        private String userId;
        private String token;
        private String status;
        private String expireTime;
        private String name;
        private String phoneNo;
        private String verified;
        private String identityCardNo;
        private String cardBind;
        private String managed;
        private String isManageUpdate;

        public static ReactUserInfo getUserInfo() {
            try {
                ReactUserInfo userInfo = new ReactUserInfo();
                // Any exception while reading the session values or the identity info prints the
                // trace and returns null, so a partly filled object is never returned.
                userInfo.userId = SessionData.get().getVal("userid").toString();
                userInfo.token = SessionData.get().getVal("token").toString();
                userInfo.status = String.valueOf(Application.getInstance().getUserStatus());
                userInfo.phoneNo = SessionData.get().getVal("phone").toString();
                ResUserIdentityInfo identityInfo = Application.getInstance().getUserIdentityInfo();
                if (identityInfo != null) {
                    userInfo.name = identityInfo.getUser_name();
                    userInfo.verified = identityInfo.getVerified();
                    userInfo.identityCardNo = identityInfo.getId_no();
                    userInfo.cardBind = identityInfo.getCard_bind();
                    userInfo.managed = identityInfo.getManaged();
                    userInfo.isManageUpdate = identityInfo.getCustody_upgrade();
                }
                return userInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
