package com.welvetor.torrevia.ui.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Collects dialog options in public fields that the created fragment reads directly. Every setter
 * returns this, so calls can be chained.
 */
@SuppressWarnings("unused")
public abstract class DialogBuilder {

    public Context mContext;
    public CharSequence mTitle;
    public View mCustomTitleView;
    public CharSequence mMessage;
    public CharSequence mPositiveButtonText;
    public View.OnClickListener mPositiveButtonListener;
    public CharSequence mNegativeButtonText;
    public View.OnClickListener mNegativeButtonListener;
    public CharSequence mNeutralButtonText;
    public View.OnClickListener mNeutralButtonListener;
    public boolean mCancelable;
    public int mIconId = 0;
    public Drawable mIcon;
    public int mIconAttrId = 0;
    public OnCancelListener mOnCancelListener;
    public OnDismissListener mOnDismissListener;

    // 设置自定义View
    public View mView;
    public int mViewLayoutResId;
    public int mViewSpacingLeft;
    public int mViewSpacingTop;
    public int mViewSpacingRight;
    public int mViewSpacingBottom;
    public boolean mViewSpacingSpecified = false;

    public boolean mAutoDismiss = true;

    public DialogBuilder(@NonNull Context ctx){
        mContext = ctx;
    }

    @NonNull
    public Context getContext(){
        return mContext;
    }

    /**
     * getText keeps any styling in the string resource.
     */
    public DialogBuilder setTitle(@StringRes int textResId){
        mTitle = mContext.getText(textResId);
        return this;
    }

    public DialogBuilder setTitle(CharSequence title){
        mTitle = title;
        return this;
    }

    public DialogBuilder setCustomTitle(View view){
        mCustomTitleView = view;
        return this;
    }

    public DialogBuilder setMessage(@StringRes int textResId){
        mMessage = mContext.getText(textResId);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message){
        mMessage = message;
        return this;
    }

    /**
     * A null text hides the positive button. An empty text still shows it.
     */
    public DialogBuilder setPositiveButton(@StringRes int textId, final View.OnClickListener listener){
        mPositiveButtonText = mContext.getText(textId);
        mPositiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, final View.OnClickListener listener){
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
        return this;
    }

    /**
     * An empty or null text hides the negative button and the divider.
     */
    public DialogBuilder setNegativeButton(@StringRes int textId, final View.OnClickListener listener){
        mNegativeButtonText = mContext.getText(textId);
        mNegativeButtonListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, final View.OnClickListener listener){
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
        return this;
    }

    /**
     * A null text hides the neutral button's container.
     */
    public DialogBuilder setNeutralButton(@StringRes int textId, final View.OnClickListener listener) {
        mNeutralButtonText = mContext.getText(textId);
        mNeutralButtonListener = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(CharSequence text, final View.OnClickListener listener) {
        mNeutralButtonText = text;
        mNeutralButtonListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable){
        mCancelable = cancelable;
        return this;
    }

    public DialogBuilder setOnCancelListener(OnCancelListener listener){
        mOnCancelListener = listener;
        return this;
    }

    /**
     * Set a listener to be invoked when the dialog is dismissed.
     * @param listener The {@link OnDismissListener} to use.
     *
     * @return This builder object to allow for chaining of calls to setter methods
     */
    public DialogBuilder setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /**
     * Set a custom view resource to be the dialog's content area.
     * @param layoutResId resource ID of the layout
     */
    public DialogBuilder setView(int layoutResId) {
        // The three setView variants overwrite one another, so the last call wins.
        mView = null;
        mViewLayoutResId = layoutResId;
        mViewSpacingSpecified = false;
        return this;
    }

    /**
     * Set a custom view to be the dialog's content area.
     * @param view a view set to this dialog
     * @see #setView(int)
     */
    public DialogBuilder setView(View view) {
        // The view may already have a parent; it is moved into the dialog's content area when
        // shown.
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = false;
        return this;
    }

    /**
     * Set a custom view to be the dialog's content area with spacing.
     * @param spacingLeft the left padding of the dialog.
     * @param spacingTop the top padding of the dialog.
     * @param spacingRight the right padding of the dialog.
     * @param spacingBottom the bottom padding of the dialog.
     */
    @Deprecated
    public DialogBuilder setView(View view, int spacingLeft, int spacingTop,
                                 int spacingRight, int spacingBottom) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = spacingLeft;
        mViewSpacingTop = spacingTop;
        mViewSpacingRight = spacingRight;
        mViewSpacingBottom = spacingBottom;
        return this;
    }

    /**
     * Defaults to true, so the positive button closes the dialog unless this is set to false.
     */
    public DialogBuilder setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Returns a fragment that renders from this builder.
     */
    public abstract CustomDialogFragment createDialog();

}
