/*
 * Front for fingerprint login. from creates a new manager with its own FingerprintCore on each
 * call. Lifecycle calls reach that core only when the device is on API 23 or higher, has the
 * hardware and has at least one fingerprint enrolled. Callers keep the instance, call authenticate
 * with an AuthenticationCallback, and route onResume and onPause to it.
 */
package com.welvetor.torrevia.utils.fingerprintManager;

import android.content.Context;

import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;

public class FingerprintManager {

    private Context context;

    private FingerprintCore core;

    public static FingerprintManager from(Context context) {
        return new FingerprintManager(context);
    }

    private FingerprintManager(Context context) {
        this.context = context;

        this.core = new FingerprintCore(context);
    }

    public boolean isFingerprintEnable() {
        return FingerprintUtil.isFingerprintEnable(context);
    }

    public void onResume() {
        if (isFingerprintEnable()) {
            core.onResume();
        }
    }

    public void onPause() {
        if (isFingerprintEnable()) {
            core.onPause();
        }
    }

    /**
     * Not gated by isFingerprintEnable; callers check that first if the dialog should not appear
     * on devices that cannot use it.
     */
    public void authenticate(AuthenticationCallback callback) {
        core.authenticate(callback);
    }

    public CustomDialogFragment getDialog() {
        return core.getDialog();
    }


    public interface AuthenticationCallback {

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationSucceeded();

        void onCancel();
    }

    /**
     * Gives an empty implementation of every callback, so callers override only the events they
     * need.
     */
    public static class AuthenticationCallbackSimple implements FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationFailed() {

        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {

        }

        @Override
        public void onAuthenticationSucceeded() {

        }

        @Override
        public void onCancel() {

        }
    }
}
