/*
 * Exposes a native confirmation dialog to React Native JavaScript under the module name
 * "ReactDialog". showDialog builds a CustomDialogFragment on the current activity from the given
 * title, message and button labels, and resolves the promise with true for the positive button or
 * false for the negative one.
 */
package com.welvetor.torrevia.rn.components;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;

public class ReactUINative extends ReactContextBaseJavaModule {

    public ReactUINative(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return "ReactDialog";
    }

    @ReactMethod
    public void showDialog(String title, String desc, String positive, String negative, final Promise promise) {
        // The current activity must be an AppCompatActivity, or the cast throws; when no activity
        // is attached, no dialog is shown and the promise is not resolved.
        AppCompatActivity activity = (AppCompatActivity) getCurrentActivity();
        if (activity != null) {
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(desc);
            builder.setPositiveButton(positive,  new OnClickListener() {
                @Override
                public void onClick(View v) {
                    promise.resolve(true);
                }
            });

            builder.setNegativeButton(negative, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    promise.resolve(false);
                }
            });

            CustomDialogFragment dialogFragment = builder.createDialog();
            // Shown through the support fragment manager, which is why the AppCompatActivity cast
            // is needed.
            dialogFragment.show(activity.getSupportFragmentManager());
        }
    }
}
