/*
 * Exposes a React Native module whose getInfo answers with a JSON string describing the app. The
 * string carries a fixed version, the service phone and service hours, and the screen height in
 * dp. The phone and hours are read from the "torrevia" shared preferences, with string-resource
 * fallbacks. getInfo builds a ReactAppInfo through getReactAppInfo, which calls getRealHeight,
 * then serializes it with Gson and resolves the promise with the resulting string.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.List;

@NBSInstrumented
public class ReactAppInfoNative extends ReactContextBaseJavaModule {
    public ReactAppInfoNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getInfo(Promise promise) {
        Gson gson = new Gson();
        ReactAppInfo info = getReactAppInfo();
        // gson is always a Gson here, so the instrumentation wrapper's toJson runs. JS receives a
        // JSON string, not a map, keyed by the ReactAppInfo field names.
        promise.resolve(!(gson instanceof Gson) ? gson.toJson(info)
                : NBSGsonInstrumentation.toJson(gson, info));
    }

    /**
     * Measures the display of the last activity in the tracked list and returns its height in dp,
     * rounded to nearest. It returns -1 when there is no activity or reading the metrics throws.
     */
    public int getRealHeight() {
        List<Activity> value = Application.getInstance().activityList;
        int index = value.size() - 1;
        // Clamping to 0 means an empty list still reaches get(0). The exception it throws is
        // caught and leaves activity null, which gives -1.
        index = index > 0 ? index : 0;
        Activity activity = null;
        try {
            activity = value.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                // From API 17, getRealMetrics reports the full display including system bars.
                // Older versions fall back to getMetrics, which excludes them.
                if (Build.VERSION.SDK_INT >= 17) {
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                } else {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                }

                // Adding 0.5 before the int cast rounds to nearest: 1920 px at density 2.625 is
                // 731.43, plus 0.5 is 731.93, which casts to 731.
                return (int) (dm.heightPixels / dm.density + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Plain holder that getInfo serializes with Gson; its private field names become the JSON
     * keys.
     */
    class ReactAppInfo implements Serializable {
        private int realHeight;
        private String appVersion;
        private String phone;
        private String serviceTime;

        private ReactAppInfo() {}

        public int getRealHeight() {
            return realHeight;
        }

        public void setRealHeight(int realHeight) {
            this.realHeight = realHeight;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }
    }

    /**
     * Both strings come from the same preferences file, and each missing key falls back to its own
     * string resource.
     */
    private ReactAppInfo getReactAppInfo() {
        String phone = getReactApplicationContext().getSharedPreferences("torrevia",
                Context.MODE_PRIVATE).getString("service_phone",
                getReactApplicationContext().getString(R.string.hotline_no_new));
        String time = getReactApplicationContext().getSharedPreferences("torrevia",
                Context.MODE_PRIVATE).getString("service_time",
                getReactApplicationContext().getString(R.string.default_service_time));

        ReactAppInfo ret = new ReactAppInfo();
        ret.setAppVersion("6.1.5");
        ret.setPhone(phone);
        ret.setServiceTime(time);
        ret.setRealHeight(getRealHeight());
        return ret;
    }

    @Override
    public String getName() {
        return "AppInfo";
    }
}
