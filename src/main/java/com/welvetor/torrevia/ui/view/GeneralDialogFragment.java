/*
 * Shows a caller-supplied view in a dialog with no title and a transparent window background. The
 * setters only store values in fields, and the dialog lifecycle reads them later, so they must be
 * called before the fragment is shown. onCreateView reads the outside-touch flag and the content
 * view, and onActivityCreated reads the animation flag. Cancelling the dialog is passed on to an
 * optional callback.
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

import com.welvetor.torrevia.R;

public class GeneralDialogFragment extends DialogFragment{

	private boolean mIsCanceled = true;
	private boolean isShowAnimation = false;
	private View mContentView;
	private CancelCallblack mCancelCallblack;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call sits in onCreate because setStyle only affects dialogs that are created after
		// it is called.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// An alpha of zero makes the window background fully transparent, so only the content
		// view's own drawing shows.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
	}
	
	public void setCanceledOnTouchOutSide(boolean cancel){
		mIsCanceled = cancel;
	}

	public void setCancelCallblack(CancelCallblack cancelCallblack){
		this.mCancelCallblack = cancelCallblack;
	}

	public void showAnimation(boolean show){
		this.isShowAnimation = show;
	}

	public void setContentView(View view){
		mContentView = view;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	getDialog().setCanceledOnTouchOutside(mIsCanceled);
    	// When no view was supplied, the superclass result is used instead.
    	return mContentView !=null ? mContentView : super.onCreateView(inflater, container, savedInstanceState);
    }
    
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(null != getDialog() && isShowAnimation) {
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Theme_PayPassword;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mCancelCallblack != null){
			mCancelCallblack.onCancel();
		}
	}

	public interface CancelCallblack {
		void onCancel();
	}
    
}
