/*
 * Shows a fingerprint prompt dialog and runs one fingerprint authentication through the support
 * library, then passes the outcome to the app's FingerprintManager.AuthenticationCallback.
 * authenticate stores the callback, shows the dialog and starts scanning. The inner callback
 * reports success or errors and dismisses the dialog, and any dismissal cancels the shared
 * CancellationSignal. The host must call onPause and onResume from its lifecycle, so scanning
 * stops while the screen is hidden and restarts only if the dialog is still up.
 */
package com.welvetor.torrevia.utils.fingerprintManager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.orhanobut.logger.Logger;

@RequiresApi(Build.VERSION_CODES.M)
public class FingerprintCore {

    private Context context;
    private CustomDialogFragment dialog;
    /**
     * Replaced on every start, because a cancelled signal stays cancelled and cannot be reused for
     * a new scan.
     */
    private CancellationSignal cancellationSignal;

    private AuthenticationCallbackImpl authenticationCallback;
    private FingerprintManager.AuthenticationCallback callback;
    private TextView tipsView;

    /**
     * Set only when onPause cancelled a scan while the dialog was showing, so onResume restarts
     * only a scan that it stopped.
     */
    private boolean paused;

    public FingerprintCore(Context context) {
        this.context = context;

        authenticationCallback = new AuthenticationCallbackImpl();
    }

    /**
     * context must be an AppCompatActivity, because the dialog is shown through its support
     * fragment manager; any other Context fails with ClassCastException at the cast below.
     */
    public void authenticate(FingerprintManager.AuthenticationCallback callback) {

        this.callback = callback;

        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_fingerprint, null);

        tipsView = (TextView) view.findViewById(R.id.tv_tips);

        builder.setView(view);

        builder.setNeutralButton(context.getString(R.string.cancel), null);

        // Closing the dialog by any route (the button, a success or an error) cancels the running
        // scan through cancelAuthentication.
        builder.setOnDismissListener(new DialogBuilder.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelAuthentication();
            }
        });

        dialog = builder.createDialog();
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager());

        startAuthentication();

    }

    /**
     * Builds a fresh signal and crypto object each time, passing flags 0 and a null handler.
     * Exceptions are printed and swallowed, which leaves the dialog shown with no scan running.
     * Below API 23 the manager is null, so nothing starts.
     */
    private void startAuthentication() {
        try {
            cancellationSignal = new CancellationSignal();
            CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintUtil.getFingerprintManagerCompat(context);
            if (fingerprintManagerCompat != null) {
                fingerprintManagerCompat.authenticate(cryptoObjectHelper.buildCryptoObject(), 0, cancellationSignal, authenticationCallback, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomDialogFragment getDialog() {
        return dialog;
    }

    public void onResume() {
        if (paused && dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            startAuthentication();
        }
        // Cleared even when nothing was restarted, so a later pause starts from a clean state.
        paused = false;
    }

    public void onPause() {
        if (!paused && dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            paused = true;
            cancelAuthentication();
        }
    }

    private void cancelAuthentication() {
        // Skips a signal that is already cancelled, so a second dismissal or pause does nothing
        // more.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    class AuthenticationCallbackImpl extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            Logger.d("onAuthenticationError:" + errString);
            // Error code 5 goes to onCancel and leaves the dialog open; every other code is
            // forwarded with its text and closes the dialog.
            if (5 == errMsgId) {
                callback.onCancel();
            } else {
                callback.onAuthenticationError(errMsgId, errString.toString());
                dialog.dismiss();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            callback.onAuthenticationSucceeded();
            dialog.dismiss();
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that did not match only updates the tip text; the dialog stays open and
            // scanning goes on.
            tipsView.setText(R.string.fingerprint_verify_fail);
            super.onAuthenticationFailed();
        }
    }
}
