package com.welvetor.torrevia.ui.view;

import android.content.DialogInterface;

/**
 * Holds a cancel callback type with the same signature as DialogInterface.OnCancelListener.
 */
public interface DialogBoxInterface {

    /**
     * Interface that specifynew listener for Cancel.
     */
    public interface OnCancelListener {
        /**
         * new listener for Cancel.
         * 
         * @param dialog object
         */
        public void onCancel(DialogInterface dialog);
    }
}
