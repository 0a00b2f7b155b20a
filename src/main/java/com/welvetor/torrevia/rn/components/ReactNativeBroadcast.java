/*
 * Exposes a React Native module through which JS sends named broadcasts that native code turns
 * into EventBus events or a local logout. Each action string is matched on the UI thread, and
 * unknown actions do nothing.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.welvetor.torrevia.engine.LoginEngine;
import com.welvetor.torrevia.engine.RefreshEngine;
import com.welvetor.torrevia.entity.event.GasCardEvent;
import com.welvetor.torrevia.entity.event.RefreshIncomeListEvent;
import com.welvetor.torrevia.entity.event.RefreshMarkStatusEvent;
import com.welvetor.torrevia.entity.event.RenewEvent;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

import org.greenrobot.eventbus.EventBus;

public class ReactNativeBroadcast extends ReactContextBaseJavaModule {
    private static String BROADCAST_RENEW = "broadcast_renew";
    //更换手机号结果广播
    private static String BROADCAST_CHANGE_PHONE_RESULT = "broadcast_change_phone_result";
    private static String BROADCAST_GASCARD = "broadcast_gascard";//加油卡结果广播

    public ReactNativeBroadcast(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returns silently when no activity is in front, since the work is scheduled through that
     * activity's runOnUiThread. params is read only for the phone change action.
     */
    @ReactMethod
    public void sendBroadcast(final String action, final ReadableMap params) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //发送展期成功的通知
                if (BROADCAST_RENEW.equals(action)) {
                    // A renew posts two events, so both renew listeners and the income list
                    // refresh react to one broadcast.
                    EventBus.getDefault().post(new RenewEvent());
                    EventBus.getDefault().post(new RefreshIncomeListEvent());
                } else if (BROADCAST_CHANGE_PHONE_RESULT.equals(action)) {
                    // Only the string status "0" takes this short path, which posts a mark status
                    // refresh and stops. Any other status, or missing params or key, falls through
                    // to the logout steps below.
                    if (params != null && params.hasKey("status") && "0".equals(params.getString("status"))) {
                        EventBus.getDefault().post(new RefreshMarkStatusEvent());
                        return;
                    }
                    // Logs the user out locally: it clears the stored group, login data and
                    // session, sets user status to 0 and refreshes the home page. An exception in
                    // any step skips the remaining steps and is only printed.
                    try {
                        Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE)
                                .edit().putString("key_group", null).commit();
                        LoginEngine.clearDataByLogout();
                        SessionData.get().clear();
                        Application.getInstance().setUserStatus(0);
                        RefreshEngine.refreshHomePage(Application.getInstance().getApplication());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (BROADCAST_GASCARD.equals(action)) {
                    EventBus.getDefault().post(new GasCardEvent());
                }
            }
        });
    }

    @Override
    public String getName() {
        return "ReactNativeBroadcast";
    }
}
