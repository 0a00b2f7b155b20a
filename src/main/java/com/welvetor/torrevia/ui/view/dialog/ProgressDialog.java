/*
 * Tracks one app-wide android.app.ProgressDialog in a static field; show opens it and dismiss
 * closes it. Both methods skip the work when the caller is a finishing activity. dismiss drops the
 * field once it has handled the dialog, so the next show builds a new one.
 */
package com.welvetor.torrevia.ui.view.dialog;

import android.app.Activity;
import android.content.Context;

public class ProgressDialog {
    /**
     * Shared by all callers and contexts, it keeps a reference to the context that created the
     * dialog until it is cleared.
     */
    static android.app.ProgressDialog dialog;
    boolean enabled = true;

    public static void show(Context ctx) {
        show(ctx, null, true);
    }

    public static void show(Context ctx, String message) {
        show(ctx, message, true);
    }

    public static void show(Context ctx, String message, boolean cancelable) {
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing())
            return;
        // A call made while a dialog is showing is ignored, so its message and cancelable values
        // are lost.
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new android.app.ProgressDialog(ctx);
        dialog.setTitle(null);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(null);
        dialog.show();
    }

    public static void dismiss(Context ctx) {
        try {
            // With a finishing caller, the dialog is forgotten without a dismiss call.
            if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
                dialog = null;
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                Context dCtx = dialog.getContext();
                // Skip dismissing when the dialog's own activity is already finishing
                if (dCtx == null || !(dCtx instanceof Activity) || !((Activity) dCtx).isFinishing()) {
                    dialog.dismiss();
                }

                // The field is cleared even when dismissal was skipped because the dialog's own
                // activity is finishing.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }
}
