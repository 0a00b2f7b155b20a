/*
 * Builds and shows one of four dialogs chosen by a type constant. showDialog copies the title,
 * message, button labels, listeners and cancelable flag into a DialogHolder. onCreateDialog then
 * switches on dialogType and builds either a CustomAlertDialog or a CircleProgressDialog from
 * those values, and showDialog shows the result. setDialogType, and setCustomView for the custom
 * type, must be called before showDialog, because onCreateDialog reads both at that point.
 */
package com.welvetor.torrevia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.torrevia.core.ui.dialog.CircleProgressDialog;
import com.torrevia.core.ui.dialog.CustomAlertDialog;

public class DialogBoxNew {

    /**
     * Dialog종류를 지정한다.
     */
    public static final int DIALOG_INFO = 1;
    /**
     * The constants are distinct powers of two, but the switch matches exact values only, so a
     * combination such as DIALOG_INFO | DIALOG_YESNO matches no case.
     */
    public static final int DIALOG_PROGRESS = 1 << 1;
    public static final int DIALOG_YESNO = 1 << 2;
    public static final int DIALOG_CUSTOM = 1 << 3;

    private Context context;
    /**
     * Starts as 1, which is DIALOG_INFO.
     */
    private int dialogType = 1;
    private View customView;
    private int layoutId = -1;
    private DialogHolder holder = new DialogHolder();
    private boolean dimBackground = false;

    public DialogBoxNew(Context context) {
        super();
        this.context = context;
    }

    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public Dialog showDialog(String title, String message, String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener,
            DialogInterface.OnCancelListener cancelListener, boolean cancelable) {

        holder.title = title;
        holder.message = message;
        holder.positiveText = positiveText;
        holder.negativeText = negativeText;
        holder.positiveListener = positiveClickListener;
        holder.cancelable = cancelable;
        holder.negativeListener = negativeClickListener;
        holder.cancelListener = cancelListener;

        // An unrecognised type makes this null, and the show call that follows then throws
        // NullPointerException.
        Dialog dialog = this.onCreateDialog();

        dialog.show();
        return dialog;
    }

    /**
     * Dialog 생성
     * 
     * @return 다이얼로그
     */
    public Dialog onCreateDialog() {

        switch (this.dialogType) {
            // The info dialog has only the positive button, and its cancelable flag follows the
            // argument. The negative label and listener are ignored.
            case DIALOG_INFO:
                final CustomAlertDialog infoAlert = new CustomAlertDialog(context);
                infoAlert.setTitle(holder.title);
                infoAlert.setCancelable(holder.cancelable);
                infoAlert.setMessage(holder.message);
                infoAlert.setButton(DialogInterface.BUTTON_POSITIVE, holder.positiveText, holder.positiveListener);

                // On API 14 and above the area behind the window is dimmed to half. On older
                // versions the window keeps its default dim.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    infoAlert.getWindow().setDimAmount(0.5f);
                }
                return infoAlert;

            // The custom dialog shows customView instead of a message and is never cancelable,
            // whatever was passed. A null customView is passed through as is.
            case DIALOG_CUSTOM:
                final CustomAlertDialog customAlert = new CustomAlertDialog(context);
                customAlert.setTitle(holder.title);
                customAlert.setView(customView);
                customAlert.setButton(DialogInterface.BUTTON_POSITIVE, holder.positiveText, holder.positiveListener);
                customAlert.setButton(DialogInterface.BUTTON_NEGATIVE, holder.negativeText, holder.negativeListener);
                customAlert.setCancelable(false);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    customAlert.getWindow().setDimAmount(0.5f);
                }
                return customAlert;

            // The yes/no dialog has a message and two buttons and is never cancelable, whatever
            // was passed.
            case DIALOG_YESNO:
                final CustomAlertDialog selectAlert = new CustomAlertDialog(context);
                selectAlert.setTitle(holder.title);
                selectAlert.setMessage(holder.message);
                selectAlert.setButton(DialogInterface.BUTTON_POSITIVE, holder.positiveText, holder.positiveListener);
                selectAlert.setButton(DialogInterface.BUTTON_NEGATIVE, holder.negativeText, holder.negativeListener);
                selectAlert.setCancelable(false);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    selectAlert.getWindow().setDimAmount(0.5f);
                }
                return selectAlert;

            // The progress dialog ignores the title, message and buttons. The cancelable argument
            // controls both back-key cancel and touch-outside cancel, and the cancel listener is
            // set only when one was given.
            case DIALOG_PROGRESS:
                final CircleProgressDialog progressDlg = new CircleProgressDialog(context);
                progressDlg.setCancelable(holder.cancelable);
                progressDlg.setCanceledOnTouchOutside(holder.cancelable);
                if (holder.cancelListener != null) {
                    progressDlg.setOnCancelListener(holder.cancelListener);
                }
                return progressDlg;

            default:
                return null;
        }
    }

    public void setDim(boolean bool) {
        this.dimBackground = bool;
    }

    public void setLayoutId(int id) {
        this.layoutId = id;
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    /**
     * Defaults are empty strings, null listeners and cancelable true. Every showDialog call
     * overwrites all eight fields, so nothing carries over between calls.
     */
    static class DialogHolder {
        protected String title = "";
        protected String message = "";
        protected String positiveText = "";
        protected String negativeText = "";
        protected DialogInterface.OnClickListener positiveListener = null;
        protected DialogInterface.OnClickListener negativeListener = null;
        protected DialogInterface.OnCancelListener cancelListener = null;
        protected boolean cancelable = true;
    }

}
