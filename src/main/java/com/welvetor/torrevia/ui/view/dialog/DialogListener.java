/*
 * Declares a single callback for closing a dialog.
 */
package com.welvetor.torrevia.ui.view.dialog;

public interface DialogListener {
    void dismiss();
}
