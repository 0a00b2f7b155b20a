/*
 * AlertDialog whose back key and outside taps follow one cancelable flag, and whose title is set
 * through the internal alert controller.
 */
package com.torrevia.core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomAlertDialog extends AlertDialog {

    protected boolean mCancelable = true;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is shown as an empty string.
        CharSequence dest = title == null ? "" : title;
        try {
            // Reflection fetches the private mAlert controller and calls its setTitle; any
            // exception, such as a missing field or method, falls back to the normal setTitle.
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            Object alertController = field.get(this);
            Method method = alertController.getClass().getMethod("setTitle", CharSequence.class);
            method.invoke(alertController, dest);
        } catch (Exception e) {
            super.setTitle(dest);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only the local flag is stored, and onBackPressed checks it, so false blocks the back key
        // as well as outside taps.
        mCancelable = cancelable;
        //允许点击空白区域
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onBackPressed() {
        if (mCancelable) {
            super.onBackPressed();
        }
    }
}
