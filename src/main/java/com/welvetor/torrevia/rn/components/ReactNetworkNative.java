/*
 * Exposes a React Native module named JYBRequest that sends JS requests through the app's HTTP
 * layer and settles each JS promise from the loader callbacks. post stores the promise under the
 * request's cmd value. onQueryComplete and onQueryError find it again through the loader tag,
 * which is that same cmd. A response code of 10000008 opens the Login screen for a result, and
 * mActivityEventListener settles the parked promise when Login returns.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.Login;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ReactNetworkNative extends ReactContextBaseJavaModule implements BaseDataLoader.DataLoaderCallback {

    /**
     * Pending promises keyed by cmd. A second post with the same cmd replaces the earlier entry,
     * so only the later promise is settled.
     */
    private Map<String, Promise> mPromiseHashMap = new HashMap<>();
    private Gson mGson = new Gson();

    /**
     * Request code that ties Login's result back to this module in onActivityResult.
     */
    private static final int REQCODE_LOGIN = 901;
    /**
     * Promise of the request that triggered the login screen, settled when Login returns.
     */
    private Promise mLoginPromise;

    public ReactNetworkNative(ReactApplicationContext reactContext) {
        super(reactContext);
        // mActivityEventListener is already set here, because field initializers run before the
        // rest of the constructor body.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == REQCODE_LOGIN) {
                // Both outcomes reject: code 11 when Login returns RESULT_OK, and code 12
                // otherwise. On cancel, the activity in front is also finished.
                if (resultCode == Activity.RESULT_OK) {
                    if (mLoginPromise != null) {
                        mLoginPromise.reject("11", "login_success");
                    }
                } else {
                    if (mLoginPromise != null) {
                        mLoginPromise.reject("12", "login cancel");
                    }
                    if (getCurrentActivity() != null) {
                        getCurrentActivity().finish();
                    }
                }
            }
        }

        @Override
        public void onNewIntent(Intent intent) {
            // Not required.
        }
    };

    @Override
    public String getName() {
        return "JYBRequest";
    }

    @ReactMethod
    public void get(String host, String path, Promise promise) {
    }

    @ReactMethod
    public void post(final String host, final String json, Boolean showLoad
            , Boolean isEncrypt, Boolean handleErr, final Promise promise) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // json must be JSON object text. Without a cmd member, the call returns before any
                // request is made or the promise is stored.
                JsonObject exec = new JsonParser().parse(json).getAsJsonObject();
                if (!exec.has("cmd")) {
                    return;
                }
                String cmd = exec.get("cmd").getAsString();

                // The cmd doubles as the loader tag below, which is how the callbacks find this
                // promise again.
                mPromiseHashMap.put(cmd, promise);

                HttpDataRequest req = HttpReqFactory.getInstance().post(host, json, cmd, getCurrentActivity());
                BaseDataLoader mNetworkListPageLoader = new BaseDataLoader(cmd, ReactNetworkNative.this);
                mNetworkListPageLoader.loadData(2, req);
            }
        });
    }

    @Override
    public void onStartQuery(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQuerying(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String error) {
        // A failed query rejects with code -1 and the loader's error text, then drops the entry.
        String cmd = loader.getTag();
        if (mPromiseHashMap.containsKey(cmd)) {
            Promise p = mPromiseHashMap.get(cmd);
            p.reject("-1", error);

            mPromiseHashMap.remove(cmd);
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean allDataLoaded) {
        String cmd = loader.getTag();
        BaseHttpResponseData httpResponseData = (BaseHttpResponseData) loader.getData();
        String code = httpResponseData.getCode();

        // The entry is removed before the code is examined, so each promise is taken at most once.
        // Results with no stored promise are ignored.
        Promise p = null;
        if (mPromiseHashMap.containsKey(cmd)) {
            p = mPromiseHashMap.get(cmd);
            mPromiseHashMap.remove(cmd);
        }

        if (p == null) {
            return;
        }

        // This code starts Login for a result and parks the promise in mLoginPromise for
        // onActivityResult, instead of settling it here.
        if ("10000008".equals(code)) {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                Intent intent = new Intent(currentActivity, Login.class);
                currentActivity.startActivityForResult(intent, REQCODE_LOGIN);
                currentActivity.overridePendingTransition(R.anim.push_in_bottom, 0);
                mLoginPromise = p;
            }
        } else if ("0".equals(code)) {
            if (httpResponseData.getData() == null) {
                p.resolve(null);
                return;
            }

            Object data = httpResponseData.getData();
            if (!(data instanceof String)) {
                data = !(mGson instanceof Gson) ? mGson.toJson(data)
                        : NBSGsonInstrumentation.toJson(mGson, data);
            }
            p.resolve(data);
        } else {
            // Any other code rejects with the server's code and message.
            p.reject(code, httpResponseData.getMsg());
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {

    }
}
