/*
 * Exposes a ReactToast module whose showToast call displays a CustomToast message over the current
 * activity.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvetor.torrevia.ui.view.CustomToast;

public class ReactToastNative extends ReactContextBaseJavaModule {

    public ReactToastNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactToast";
    }

    @ReactMethod
    public void showToast(final String message) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // React methods are invoked off the main thread, so the toast is built and shown inside
        // runOnUiThread. With no activity attached, the message is dropped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CustomToast(activity).setMessage(message).show();
            }
        });
    }
}
