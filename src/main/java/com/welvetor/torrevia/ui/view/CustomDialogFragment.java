/*
 * Shows a dialog with an optional title, a message or custom content view, and up to three buttons
 * (cancel, positive, other), set through chained setters before it is shown. The setters only
 * store values in fields. onCreateView reads those fields once to fill the dialogfragment_view
 * layout, hides each part whose text is null and swaps button backgrounds to match the buttons
 * that remain. Texts, colors and the auto-dismiss flag survive recreation through the saved-state
 * bundle, while listeners and the content view live only in memory. A close through cancel or
 * other, or a dialog cancel, calls the dismiss listener before any button listener runs.
 */
package com.welvetor.torrevia.ui.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;

public class CustomDialogFragment extends DialogFragment {
	private String mMessage;
	private String mTitle;
	private String mCancelBtnText;
	/**
	 * -1 in this field and the other color fields means no color was set, so onCreateView keeps
	 * the color the layout already has.
	 */
	private int mCanceBtnTextColor = -1;
	private String mPositiveBtnText;
	private int mPositiveBtnTextColor = -1;
	private String mOtherBtnText;
	private int mOtherBtnTextColor = -1;
	private int mMessageTextColor = -1;
	private OnClickListener mCancelButtonListener;
	private OnClickListener mPositiveButtonListener;
	private OnClickListener mOtherButtonListener;
	private OnDismissListener mDismissListener;
	private View mContentView;

	/**
	 * When false, the positive button runs its listener without closing the dialog. The cancel and
	 * other buttons close it whatever this holds.
	 */
	private boolean mAutoDismiss = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE drops the platform title bar; the layout's own title row is used instead.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// Restores what onSaveInstanceState wrote, using the same keys and the same -1 and true
		// defaults as the field initializers. Listeners and mContentView are not in the bundle, so
		// after recreation they stay null.
		if (savedInstanceState != null) {
			mMessage = savedInstanceState.getString("message");
			mTitle = savedInstanceState.getString("title");
			mCancelBtnText = savedInstanceState.getString("cancel_text");
			mPositiveBtnText = savedInstanceState.getString("positive_text");
			mOtherBtnText = savedInstanceState.getString("other_text");
			mCanceBtnTextColor = savedInstanceState.getInt("cancel_color", -1);
			mPositiveBtnTextColor = savedInstanceState.getInt("positive_color", -1);
			mOtherBtnTextColor = savedInstanceState.getInt("other_color", -1);
			mMessageTextColor = savedInstanceState.getInt("message_color", -1);
			mAutoDismiss = savedInstanceState.getBoolean("auto_dismiss", true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("message", mMessage);
		outState.putString("title", mTitle);
		outState.putString("cancel_text", mCancelBtnText);
		outState.putString("positive_text", mPositiveBtnText);
		outState.putString("other_text", mOtherBtnText);
		outState.putInt("cancel_color", mCanceBtnTextColor);
		outState.putInt("positive_color", mPositiveBtnTextColor);
		outState.putInt("other_color", mOtherBtnTextColor);
		outState.putInt("message_color", mMessageTextColor);
		outState.putBoolean("auto_dismiss", mAutoDismiss);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fully transparent window background lets the layout draw its own shapes and corners.
		// setCancelable(false) on the dialog stops the back key and outside touches from closing
		// it.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		getDialog().setCancelable(false);
	}

	public CustomDialogFragment setMessage(String message) {
		mMessage = message;
		return this;
	}

	public CustomDialogFragment setTitle(String title) {
		mTitle = title;
		return this;
	}

	public CustomDialogFragment setCancelBtnTextColor(int color) {
		mCanceBtnTextColor = color;
		return this;
	}

	public CustomDialogFragment setPositiveBtnTextColor(int color) {
		mPositiveBtnTextColor = color;
		return this;
	}

	public CustomDialogFragment setOtherBtnTextColor(int color) {
		mOtherBtnTextColor = color;
		return this;
	}

	public CustomDialogFragment setMessageTextColor(int color) {
		mMessageTextColor = color;
		return this;
	}

	public CustomDialogFragment setCancelButton(String text,
			OnClickListener listener) {
		mCancelBtnText = text;
		mCancelButtonListener = listener;
		return this;
	}

	public CustomDialogFragment setPositiveButton(String text,
			OnClickListener listener) {
		mPositiveBtnText = text;
		mPositiveButtonListener = listener;
		return this;
	}

	public CustomDialogFragment setOtherButton(String text,
			OnClickListener listener) {
		mOtherBtnText = text;
		mOtherButtonListener = listener;
		return this;
	}

	public CustomDialogFragment setDisMissCallback(OnDismissListener listener) {
		mDismissListener = listener;
		return this;
	}

	public CustomDialogFragment setContentView(View view) {
		mContentView = view;
		return this;
	}

	public CustomDialogFragment isAutoDismiss(boolean autoDismiss) {
		mAutoDismiss = autoDismiss;
		return this;
	}

	/**
	 * Changes the positive label on a dialog that is already on screen through the kept button
	 * reference. Before onCreateView has run, only the stored text changes, and it is used when
	 * the view is built.
	 */
	public void updatePositiveBtnText(String s) {
		mPositiveBtnText = s;
		if (positiveButton != null) {
			positiveButton.setText(mPositiveBtnText);
		}
	}

	/**
	 * Kept from onCreateView so updatePositiveBtnText can reach the live button; null until the
	 * view is built.
	 */
	private Button positiveButton;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root element's layout_ attributes are ignored.
		View v = inflater.inflate(R.layout.dialogfragment_view, null);
		View layout = v.findViewById(R.id.btn_layout);
		RelativeLayout contentLayout = (RelativeLayout) v
				.findViewById(R.id.layout_content);
		LinearLayout titleLayout = (LinearLayout) v
				.findViewById(R.id.layout_title);
		View view = v.findViewById(R.id.view_middle);
		LinearLayout otherLayout = (LinearLayout) v
				.findViewById(R.id.layout_btn_other);
		TextView message = (TextView) v.findViewById(R.id.tv_message);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		Button cancelButton = (Button) v.findViewById(R.id.btn_cancel);
		positiveButton = (Button) v.findViewById(R.id.btn_positive);
		Button otherBtn = (Button) v.findViewById(R.id.btn_other);

		// A null message leaves the layout's default text, and the message color is applied only
		// when a message was set.
		if (mMessage != null) {
			message.setText(mMessage);
			if (mMessageTextColor != -1) {
				message.setTextColor(mMessageTextColor);
			}
		}

		if (mTitle != null) {
			titleLayout.setVisibility(View.VISIBLE);
			title.setText(mTitle);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		if (mCancelBtnText != null) {
			cancelButton.setText(mCancelBtnText);
			if (mCanceBtnTextColor != -1) {
				cancelButton.setTextColor(mCanceBtnTextColor);
			}
			// Cancel always dismisses first, which calls the dismiss listener, and then runs its
			// own listener.
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();
					if (mCancelButtonListener != null) {
						mCancelButtonListener.onClick();
					}
				}
			});
		} else {
			// With no cancel button, the divider is hidden and the positive button takes the
			// left-button background and the list text color. A positive color set later in this
			// method still overrides that color.
			cancelButton.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			positiveButton
					.setBackgroundResource(R.drawable.dialog_left_btn_select);
			positiveButton.setTextColor(getResources().getColor(
					R.color.listview_text));
		}

		if (mPositiveBtnText != null) {
			positiveButton.setText(mPositiveBtnText);
			if (mPositiveBtnTextColor != -1) {
				positiveButton.setTextColor(mPositiveBtnTextColor);
			}
			// Positive closes only while mAutoDismiss is true; its listener runs either way.
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAutoDismiss) {
						dismissAllowingStateLoss();
					}
					if (mPositiveButtonListener != null) {
						mPositiveButtonListener.onClick();
					}
				}
			});
		} else {
			// If either main button is missing, the divider between them is hidden too.
			positiveButton.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}

		if (mOtherBtnText != null) {
			otherBtn.setText(mOtherBtnText);
			if (mOtherBtnTextColor != -1) {
				otherBtn.setTextColor(mOtherBtnTextColor);
			}
			otherBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();
					if (mOtherButtonListener != null) {
						mOtherButtonListener.onClick();
					}
				}
			});

			// With a third button, cancel and positive switch to the nocorner backgrounds. This
			// runs after the no-cancel branch, so it replaces the left-button background given to
			// positive there.
			cancelButton
					.setBackgroundResource(R.drawable.dialog_left_btn_nocorner_select);
			positiveButton
					.setBackgroundResource(R.drawable.dialog_right_btn_nocorner_select);
		} else {
			otherLayout.setVisibility(View.GONE);
		}

		// The row holding cancel and positive is hidden only when both texts are null.
		if(mCancelBtnText == null && mPositiveBtnText == null){
			layout.setVisibility(View.GONE);
		}
		// The custom view replaces every child of the content area. A view can have only one
		// parent, so it must not already be attached elsewhere.
		if (mContentView != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(mContentView);
		}
		return v;
	}

	@Override
	public void dismissAllowingStateLoss() {
		if (mDismissListener != null) {
			mDismissListener.dismiss();
		}
		super.dismissAllowingStateLoss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mDismissListener != null) {
			mDismissListener.dismiss();
		}
		super.onCancel(dialog);
	}

	public interface OnClickListener {
		void onClick();
	}

	public interface OnDismissListener {
		void dismiss();
	}
}
