/*
 * Exposes a React Native module that shows a two-button dialog on the current BaseActivity. The
 * caller's promise resolves true for the sure button and false for the cancel button. The promise
 * is parked in mPromise and cleared after the first click, so it is settled at most once.
 */
package com.welvetor.torrevia.rn.components;

import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvetor.torrevia.activity.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ReactDialogNative extends ReactContextBaseJavaModule {

    /**
     * Promise of the dialog most recently shown. A new showDialog call replaces it, so only the
     * latest caller is answered by either button.
     */
    private Promise mPromise;

    public ReactDialogNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showDialog(String title, String message, String sureText,
                           String cancelText, final Promise promise) {

        // Only BaseActivity offers showYesNoCustomDialog; for any other activity, or none, the
        // call returns without touching the promise.
        if (!(getCurrentActivity() instanceof BaseActivity)) {
            return;
        }

        mPromise = promise;
        ((BaseActivity) getCurrentActivity()).showYesNoCustomDialog(title, message
                , cancelText, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // The null check plus the clearing below turn a second click, on
                            // either button, into a no-op.
                            if (mPromise != null) {
                                mPromise.resolve(false);
                                mPromise = null;
                            }
                        } finally {
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
                }, sureText, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            if (mPromise != null) {
                                mPromise.resolve(true);
                                mPromise = null;
                            }
                        } finally {
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
                });
    }

    @Override
    public String getName() {
        return "ReactDialog";
    }
}
