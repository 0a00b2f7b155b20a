/*
 * Wraps CustomAlertDialog and CustomProgressDialog in a framework DialogFragment and chooses one
 * of four forms by a type code. Callers set the type, layout id and dim flag, then call
 * showDialog. showDialog stores the texts and listeners in a DialogHolder and shows the fragment
 * through the FragmentManager given to the constructor. onCreateDialog later reads the holder to
 * build the dialog.
 */
package com.welvetor.torrevia.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import com.torrevia.core.ui.dialog.CustomAlertDialog;

/**
 * The lint check is suppressed because a constructor takes a FragmentManager.
 */
@SuppressLint("ValidFragment")
public class DialogBox extends DialogFragment {
	/**
	 * The codes are distinct bits, but the switch compares them one at a time, so a value combined
	 * with | matches no case and falls to the default dialog.
	 */
	public final static int DIALOG_INFO = 0x01;
	public final static int DIALOG_PROGRESS = 0x02;
	public final static int DIALOG_YESNO = 0x04;
	public final static int DIALOG_CUSTOM = 0x08;
	private int mType = DIALOG_INFO;
	/**
	 * Inflated only for DIALOG_CUSTOM, which needs it set through setLayoutId before showing.
	 */
	private int mLayoutId = -1;

	static class DialogHolder {
		protected String title = "";
		protected String message = "";
		protected String positiveText = "";
		protected String negativeText = "";
		protected DialogInterface.OnClickListener positiveListener = null;
		// provide original cancel listener.
		protected DialogInterface.OnCancelListener cancelListener = null;
		protected DialogBoxInterface.OnCancelListener boxCancelListener = null;
		protected boolean cancelable = true;
	}

	private DialogHolder mDialogHolder = new DialogHolder();
	private FragmentManager mFragmentManager = null;

	public DialogBox() {
	}

	public DialogBox(FragmentManager manager) {
		mFragmentManager = manager;
	}

	public void setDialogType(int type) {
		mType = type;
	}

	/**
	 * Separate from the holder's boxCancelListener: onCancel calls only this one, set by
	 * setOnCancelListener.
	 */
	private DialogBoxInterface.OnCancelListener cancelListener = null;

	public void showDialog(String title, String message, String form,
			String to, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnCancelListener cancelListener,
			DialogBoxInterface.OnCancelListener boxCancelListener,
			boolean cancelable) {
		if (mType == DIALOG_PROGRESS) {
			cancelable = true;
		}

		// form and to become the positive and negative button labels.
		mDialogHolder.title = title;
		mDialogHolder.message = message;
		mDialogHolder.positiveText = form;
		mDialogHolder.negativeText = to;
		mDialogHolder.positiveListener = positiveListener;
		mDialogHolder.cancelable = cancelable;
		mDialogHolder.cancelListener = cancelListener;
		mDialogHolder.boxCancelListener = boxCancelListener;

		this.setCancelable(cancelable);
		// Call this after setDialogType, setLayoutId and setDim, because onCreateDialog reads them
		// when it builds the dialog.
		show(mFragmentManager.beginTransaction(), "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;
		switch (mType) {
		case DIALOG_INFO:
			CustomAlertDialog infoDialog = new CustomAlertDialog(getActivity());
			infoDialog.setTitle(mDialogHolder.title);
			infoDialog.setCancelable(mDialogHolder.cancelable);
			infoDialog.setMessage(mDialogHolder.message);
			infoDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					mDialogHolder.positiveText, mDialogHolder.positiveListener);
			if (!dim) {
				infoDialog.getWindow().setDimAmount(0.0f);
			}
			dialog = infoDialog;
			break;
		// CUSTOM shows only the title and the inflated layout; the holder's message, buttons and
		// listeners are not used.
		case DIALOG_CUSTOM:
			CustomAlertDialog ctDialog = new CustomAlertDialog(getActivity());
			ctDialog.setTitle(mDialogHolder.title);
			ctDialog.setView(LayoutInflater.from(getActivity()).inflate(
					mLayoutId, null));
			if (!dim) {
				ctDialog.getWindow().setDimAmount(0.0f);
			}
			dialog = ctDialog;
			break;
		case DIALOG_YESNO:
			CustomAlertDialog ynDialog = new CustomAlertDialog(getActivity());
			ynDialog.setTitle(mDialogHolder.title);
			ynDialog.setMessage(mDialogHolder.message);
			ynDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					mDialogHolder.positiveText, mDialogHolder.positiveListener);
			// Both buttons share positiveListener, which tells them apart by its which argument.
			// This dialog is never cancelable, whatever was passed.
			ynDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					mDialogHolder.negativeText, mDialogHolder.positiveListener);
			ynDialog.setCancelable(false);
			if (!dim) {
				ynDialog.getWindow().setDimAmount(0.0f);
			}
			dialog = ynDialog;
			break;
		case DIALOG_PROGRESS:
			CustomProgressDialog progDialog = new CustomProgressDialog(
					getActivity());
			// For progress, the cancelable flag only controls outside touches. The holder's cancel
			// listener is attached when it is present.
			progDialog.setCanceledOnTouchOutside(mDialogHolder.cancelable);
			if (mDialogHolder.cancelListener != null) {
				progDialog.setOnCancelListener(mDialogHolder.cancelListener);
			}
			if (!dim) {
				progDialog.getWindow().setDimAmount(0.0f);
			}
			dialog = progDialog;
			break;
		default:
			// Any other type value yields the plain dialog from DialogFragment.
			dialog = super.onCreateDialog(savedInstanceState);
			break;
		}
		return dialog;
	}

	public void setOnCancelListener(DialogBoxInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	/**
	 * Defaults to false, so each dialog sets its dim amount to 0 unless setDim(true) was called
	 * before it was built.
	 */
	private boolean dim = false;

	public void setDim(boolean dim) {
		this.dim = dim;
	}

	public void setLayoutId(int layoutId) {
		mLayoutId = layoutId;
	}
}
