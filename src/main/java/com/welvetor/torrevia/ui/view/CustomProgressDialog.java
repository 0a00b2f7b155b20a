/*
 * Provides a waiting dialog whose spinner is a ChromeFloatingCirclesDrawable inside a custom
 * layout on a transparent window. Unless the public cancelable flag is set, the back key cannot
 * close it.
 */
package com.welvetor.torrevia.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.welvetor.torrevia.R;

/**
 * @Title CustomProgressDialog.java
 * @Package com.welvetor.torrevia.ui.view
 * @Description 通用等待框
 */
public class CustomProgressDialog extends ProgressDialog {

	private Context mContext;
	/**
	 * This flag defaults to false, which makes the dialog ignore the back key until a caller sets
	 * it to true.
	 */
	public boolean cancelable;

	public CustomProgressDialog(Context c) {
		super(c);
		this.mContext = c;
	}

	public CustomProgressDialog(Context c, int resourceId) {
		super(c, resourceId);
		this.mContext = c;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
			// Returning true consumes the back key, so the base class never sees it and the dialog
			// stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View progress_dialog = layoutInflater.inflate(
				R.layout.default_progress_dialog, null);
		ProgressBar bar = (ProgressBar) progress_dialog
				.findViewById(R.id.progress_bar);
		ChromeFloatingCirclesDrawable drawable = new ChromeFloatingCirclesDrawable.Builder(
				mContext).build();
		// The indeterminate drawable replaces the bar's default spinner with the floating-circles
		// animation.
		bar.setIndeterminateDrawable(drawable);
		setContentView(progress_dialog);

		// The transparent background leaves only the inflated layout visible.
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
	}

}
