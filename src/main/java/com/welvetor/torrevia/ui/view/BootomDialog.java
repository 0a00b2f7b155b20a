/*
 * Builds a bottom sheet dialog fragment in code. The caller sets the title, content view,
 * outside-tap cancelling and divider before it is shown; onCreateView builds a vertical white
 * layout from them, and onStart stretches the dialog window to full width and pins it to the
 * bottom. The settings are plain fields, read only when the view is created.
 */
package com.welvetor.torrevia.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;

/**
 * A sheet at the bottom of the screen, as wide as the screen: a title line with a close button, an
 * optional divider under it, and the content view given by the caller.
 */
public class BootomDialog extends DialogFragment {
	private String mTitle;
	private View mContentView;
	private boolean mOutsideCancel = true;
	private boolean mDividerLine;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme and only removes the window title, so the custom
		// title bar is the only heading.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setContentView(View view) {
		mContentView = view;
	}

	/** Whether a tap outside the sheet closes it. */
	public void setOutsideCancel(boolean outsideCancel) {
		mOutsideCancel = outsideCancel;
	}

	/** Whether a line divides the title from the content. */
	public void setDividerLine(boolean dividerLine) {
		mDividerLine = dividerLine;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getDialog() != null) {
			// The dialog is null when the fragment is not shown as a dialog; a setOutsideCancel
			// call after this point does not reach it.
			getDialog().setCanceledOnTouchOutside(mOutsideCancel);
		}
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(getActivity());
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(getActivity());
		title.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(getResources().getColor(R.color.font_color_h1));
		title.setGravity(Gravity.CENTER);
		title.setPadding(dp(15), dp(14), dp(15), dp(14));
		// Width 0 with weight 1 gives the title all the room left of the close text, and the title
		// is centred in that room.
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView close = new TextView(getActivity());
		close.setText(R.string.cancel);
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		close.setTextColor(getResources().getColor(R.color.font_color_h2));
		close.setPadding(dp(15), dp(14), dp(15), dp(14));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing while allowing state loss does not throw when the activity has
				// already saved its state.
				dismissAllowingStateLoss();
			}
		});
		titleBar.addView(close);
		root.addView(titleBar);

		if (mDividerLine) {
			View divider = new View(getActivity());
			divider.setBackgroundColor(getResources().getColor(R.color.normal_border_deep));
			// A height of 1 is one pixel, not one dp.
			root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		if (mContentView != null) {
			// The same content view may still hang in the layout from an earlier showing, and
			// addView throws for a view that has a parent.
			if (mContentView.getParent() instanceof ViewGroup) {
				((ViewGroup) mContentView.getParent()).removeView(mContentView);
			}
			root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() == null) {
			return;
		}
		Window window = getDialog().getWindow();
		// A transparent window background replaces the default dialog background and its insets,
		// so the white sheet reaches both screen edges.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A match-parent width with a wrapped height makes a full-width sheet that is as tall as
		// its content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
	}
}
