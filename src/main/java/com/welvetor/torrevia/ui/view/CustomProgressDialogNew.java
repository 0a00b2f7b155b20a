/*
 * A ProgressDialog that always uses the light DeviceDefault alert dialog theme; all of its
 * progress behaviour comes from ProgressDialog.
 */
package com.welvetor.torrevia.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A standard progress dialog in the light dialog look: a message and, in the horizontal style, a
 * bar with the percentage.
 */
public class CustomProgressDialogNew extends ProgressDialog {

	public CustomProgressDialogNew(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
	}
}
