/*
 * Exposes one call to JavaScript, under the name NativeSystem, that puts text on the system
 * clipboard through the current activity.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvetor.torrevia.activity.BaseActivity;

public class ReactSystemNative extends ReactContextBaseJavaModule {

    public ReactSystemNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeSystem";
    }

    @ReactMethod
    public void copyToClipBoard(String content) {
        // The copy happens only while the attached activity is a BaseActivity. With no activity,
        // or any other kind, the call returns silently and JS gets no error.
        Activity activity = getCurrentActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the content as a plain-text clip labelled "Label", replacing the current primary
        // clip.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
    }
}
