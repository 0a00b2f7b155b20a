/*
 * Exposes a React Native module named ReactNavigation with several jobs for JS: pushing React or
 * native screens, popping screens and opening URLs built from configured domain prefixes. It also
 * reports a selected bank card to native code and looks up a page notice. Most navigation calls
 * forward to the static ReactNavigation helpers, using the context chosen by getCurrentContext.
 * Address methods resolve a promise with the concatenated URL instead of opening it.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.event.SelectBankCardEvent;
import com.welvetor.torrevia.entity.pojo.NoticeEntity;
import com.welvetor.torrevia.rn.core.ReactComponentInfo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReactNavigationNative extends ReactContextBaseJavaModule {
    public ReactNavigationNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNavigation";
    }

    @ReactMethod
    public void pushReact(String componentTitle, String name, boolean animated, ReadableMap initProps, int skipCount) {
        // initProps is converted to a Bundle so it can travel as the launch options extra on the
        // new activity's intent.
        ReactComponentInfo info = new ReactComponentInfo(
                componentTitle, name, Arguments.toBundle(initProps), animated);

        ReactNavigation.pushReact(getCurrentContext(), info, skipCount);
    }

    @ReactMethod
    public void pop(boolean animated) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        // overridePendingTransition must follow finish directly to replace the default exit
        // animation with the slide out to the right.
        currentActivity.finish();

        if (animated) {
            currentActivity.overridePendingTransition(0, R.anim.out_from_right);
        }
    }

    @ReactMethod
    public void popToRoot(boolean animated) {
        ReactNavigation.popToRoot(animated);
    }

    @ReactMethod
    public void popToModel(String model, boolean animated) {
        ReactNavigation.popToModel(model, animated);
    }


    @ReactMethod
    public void pushNative(String url, boolean animated, ReadableMap launchOptions) {

        ReactNavigation.pushNative(getCurrentContext(), url, launchOptions, animated);
    }

    @ReactMethod
    public void gotoUrl(String url) {
        AppFunctionDispatch appFunctionDispatch = new AppFunctionDispatch(getCurrentContext());
        appFunctionDispatch.gotoUrl(url, null);
    }

    @ReactMethod
    public void gotoCDN(String url) {
        // Plain string concatenation: the path is appended to the IpConfig domain as given, with
        // no separator added or removed; the other goto and address methods work the same way.
        gotoUrl(IpConfig.protocol_domain + url);
    }

    @ReactMethod
    public void gotoH5Base(String url) {
        gotoUrl(IpConfig.bigc_domain + url);
    }

    @ReactMethod
    public void gotoSWeb(String url) {
        gotoUrl(IpConfig.sweb_domain + url);
    }

    @ReactMethod
    public void cdnAddress(String url, Promise promise) {
        promise.resolve(IpConfig.protocol_domain + url);
    }

    @ReactMethod
    public void h5BaseAddress(String url, Promise promise) {
        promise.resolve(IpConfig.bigc_domain + url);
    }

    @ReactMethod
    public void sWebAddress(String url, Promise promise) {
        promise.resolve(IpConfig.sweb_domain + url);
    }

    /**
     * Notification name that JS passes to notifyNative to report a chosen bank card.
     */
    public static final String NOTI_SELECT_BANK_CARD = "ReactModelNotificationSelectBankcard";

    @ReactMethod
    public void notifyNative(String notificationName, ReadableMap readableMap) {
        // Other notification names are ignored.
        if (NOTI_SELECT_BANK_CARD.equals(notificationName)) {
            if (readableMap == null) {
                return;
            }

            // Only keys present in readableMap are added, so any of the five entries may be
            // missing. The event is posted even when none are present.
            Map<String, String> bankCardInfo = new HashMap<>();
            SelectBankCardEvent event = new SelectBankCardEvent();
            event.setBankCardInfo(bankCardInfo);

            if (readableMap.hasKey("bankName")) {
                bankCardInfo.put("bankName", readableMap.getString("bankName"));
            }

            if (readableMap.hasKey("bankCode")) {
                bankCardInfo.put("bankCode", readableMap.getString("bankCode"));
            }

            if (readableMap.hasKey("cardNo")) {
                bankCardInfo.put("cardNo", readableMap.getString("cardNo"));
            }

            if (readableMap.hasKey("cardId")) {
                bankCardInfo.put("cardId", readableMap.getString("cardId"));
            }

            if (readableMap.hasKey("result")) {
                bankCardInfo.put("result", readableMap.getString("result"));
            }

            EventBus.getDefault().post(event);
        }
    }

    @ReactMethod
    public void noticeByPage(String url, Promise promise) {
        // Resolves a map with title and url taken from the matching notice. It rejects with code
        // -1 when checkNoticeStrategy finds none for this url.
        NoticeEntity noticeEntity = AppConfigEngine.instance().checkNoticeStrategy(url);

        if (noticeEntity != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("title", noticeEntity.getContent());
            writableMap.putString("url", noticeEntity.getJump_link());

            promise.resolve(writableMap);
        } else {
            promise.reject("-1", "no notice");
        }
    }

    /**
     * Prefers the top tracked activity, so new screens open in its task. When the list is empty it
     * falls back to the application context, which makes pushReact add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context getCurrentContext() {
        Context currentContext = getReactApplicationContext();
        List<Activity> activities = Application.activityList;
        if (activities.size() > 0) {
            currentContext = activities.get(activities.size() - 1);
        }

        return currentContext;
    }
}
