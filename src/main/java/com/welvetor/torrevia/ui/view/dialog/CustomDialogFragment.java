/*
 * Shows a styled dialog fragment whose title, message, up to three buttons and optional content
 * view all come from one DialogBuilder. Options reach the fragment in one of two ways:
 * Builder.createDialog hands over its builder directly, or onAttach turns the chained setters into
 * a new Builder. onCreateView binds the layout through ViewHolder, and setupView then applies the
 * builder to it. onStart makes the window background transparent and the dialog not cancelable, or
 * dismisses at once when no builder exists. Button clicks and cancellation go through
 * dismissAllowingStateLoss or onCancel, and both fire the builder's dismiss listener.
 */
package com.welvetor.torrevia.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Field;

public class CustomDialogFragment extends AppCompatDialogFragment {

    /**
     * Holds every display option and is null until initBuilder runs. Listeners read it again on
     * each click, so later changes to the same builder instance still reach them.
     */
    Builder builder;

    /**
     * Null until onCreateView, so setupView and updatePositiveBtnText must not run before the view
     * exists.
     */
    private ViewHolder mViewHolder;

    /**
     * Button callback of the chained setters (setCancelButton, setPositiveButton).
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Options given through the chained setters. They become the builder when the fragment is
     * attached, so a dialog set up this way shows like one made by a Builder.
     */
    private boolean mChained;
    private String mChainTitle;
    private View mChainContentView;
    /**
     * Starts true like the builder's own default, so a chained dialog with no isAutoDismiss call
     * still closes on its positive button.
     */
    private boolean mChainAutoDismiss = true;
    private String mChainCancelText;
    private OnClickListener mChainCancelListener;
    private String mChainPositiveText;
    private OnClickListener mChainPositiveListener;

    public CustomDialogFragment setTitle(String title) {
        mChained = true;
        mChainTitle = title;
        return this;
    }

    public CustomDialogFragment setContentView(View view) {
        mChained = true;
        mChainContentView = view;
        return this;
    }

    public CustomDialogFragment isAutoDismiss(boolean autoDismiss) {
        mChained = true;
        mChainAutoDismiss = autoDismiss;
        return this;
    }

    public CustomDialogFragment setCancelButton(String text, OnClickListener listener) {
        mChained = true;
        mChainCancelText = text;
        mChainCancelListener = listener;
        return this;
    }

    public CustomDialogFragment setPositiveButton(String text, OnClickListener listener) {
        mChained = true;
        mChainPositiveText = text;
        mChainPositiveListener = listener;
        return this;
    }

    /**
     * A null listener maps to null, so the builder listener stays null and that button's click
     * runs no callback.
     */
    private static View.OnClickListener toViewListener(final OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Chained setters count only when called before the fragment attaches. Once mChained is
        // set, the new Builder replaces any builder from createDialog, so options only that
        // builder held, such as the message or neutral button, are dropped.
        if (mChained) {
            Builder chainBuilder = new Builder(context);
            chainBuilder.setTitle(mChainTitle);
            chainBuilder.setView(mChainContentView);
            chainBuilder.setAutoDismiss(mChainAutoDismiss);
            chainBuilder.setNegativeButton(mChainCancelText, toViewListener(mChainCancelListener));
            chainBuilder.setPositiveButton(mChainPositiveText, toViewListener(mChainPositiveListener));
            initBuilder(chainBuilder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes through dismissAllowingStateLoss, whose dismiss listener call is skipped because
        // the builder is null.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        // A fully transparent background leaves the inflated layout as the only visible frame.
        // setCancelable(false) keeps back presses from closing the dialog.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.argb(0, 0, 0, 0)));
        getDialog().setCancelable(false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set DialogFragment's private show state by reflection so the transaction can be committed allowing state loss
        try {
            Class<?> c = Class.forName("android.support.v4.app.DialogFragment");
            Field mDismissed = c.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.setBoolean(this, false);
            Field mShownByMe = c.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.setBoolean(this, true);
            // These steps match what the standard show does, except that commitAllowingStateLoss
            // does not throw when the host has already saved its state.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // If a field lookup fails, the standard show runs instead. It commits normally, so a
            // late call can throw there; that error is caught and printed.
            try {
                super.show(manager, tag);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    private void setupView() {
        // An empty message leaves the layout's own text in tvMessage.
        if (!TextUtils.isEmpty(builder.mMessage)) {
            mViewHolder.tvMessage.setText(builder.mMessage);

        }

        if (!TextUtils.isEmpty(builder.mTitle)) {
            // The unit is pixels, which matches getDimension's pixel result. The
            // message uses the smaller size under a title and the larger size when alone.
            mViewHolder.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_font_size_f15));
            mViewHolder.layoutTitle.setVisibility(View.VISIBLE);
            mViewHolder.tvTitle.setText(builder.mTitle);
            ((LinearLayout.LayoutParams)mViewHolder.layoutContent.getLayoutParams()).topMargin = 0;
        }else {
            mViewHolder.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_font_size_f17));
            // Without a title, the content area gets a top margin of margin_m20 instead of zero.
            mViewHolder.layoutTitle.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)mViewHolder.layoutContent.getLayoutParams()).topMargin = (int)getResources().getDimension(R.dimen.margin_m20);
        }

        // The negative button shows only for non-empty text. Its click dismisses first and then
        // runs the listener, whatever mAutoDismiss holds.
        if (!TextUtils.isEmpty(builder.mNegativeButtonText)) {
            mViewHolder.btnNegative.setText(builder.mNegativeButtonText);
            mViewHolder.btnNegative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dismissAllowingStateLoss();
                    if (builder.mNegativeButtonListener != null)
                        builder.mNegativeButtonListener.onClick(v);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // With no negative button the divider goes too, and the positive button takes the
            // dialog_left_btn_select background and font_color_h1 text color.
            mViewHolder.btnNegative.setVisibility(View.GONE);
            mViewHolder.viewMiddle.setVisibility(View.GONE);
            mViewHolder.btnPositive.setBackgroundResource(R.drawable.dialog_left_btn_select);
            mViewHolder.btnPositive.setTextColor(getResources().getColor(R.color.font_color_h1));
        }
        // This tests for null only, unlike the negative check, so an empty string still shows a
        // blank positive button.
        if (builder.mPositiveButtonText != null) {
            mViewHolder.btnPositive.setText(builder.mPositiveButtonText);
            mViewHolder.btnPositive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // mAutoDismiss affects only this button; when it is false the listener runs
                    // while the dialog stays open.
                    if (builder.mAutoDismiss)
                        dismissAllowingStateLoss();
                    if (builder.mPositiveButtonListener != null)
                        builder.mPositiveButtonListener.onClick(v);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            mViewHolder.btnPositive.setVisibility(View.GONE);
            mViewHolder.viewMiddle.setVisibility(View.GONE);
        }

        // Any non-null neutral text shows the third button, and its click always dismisses.
        if (builder.mNeutralButtonText != null) {
            mViewHolder.btnNeutral.setText(builder.mNeutralButtonText);
            mViewHolder.btnNeutral.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dismissAllowingStateLoss();
                    if (builder.mNeutralButtonListener != null)
                        builder.mNeutralButtonListener.onClick(v);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // These backgrounds replace the one set above for a missing negative button, since
            // this branch runs later.
            mViewHolder.btnNegative.setBackgroundResource(R.drawable.dialog_left_btn_nocorner_select);
            mViewHolder.btnPositive.setBackgroundResource(R.drawable.dialog_right_btn_nocorner_select);
        } else {
            mViewHolder.layoutBtnNeutral.setVisibility(View.GONE);
        }

        // The button row is hidden when both texts are null or empty; this check ignores the
        // neutral text.
        if (TextUtils.isEmpty(builder.mNegativeButtonText) && TextUtils.isEmpty(builder.mPositiveButtonText)) {
            mViewHolder.btnLayout.setVisibility(View.GONE);
        }

        if (builder.mView != null) {
            // addView throws for a view that still has a parent, so the view is detached first.
            // removeAllViews clears every child of that old parent, not only this view.
            if (builder.mView.getParent() != null) {
                ((ViewGroup) builder.mView.getParent()).removeAllViews();
            }
            // Clears whatever the layout placed in the content area before the custom view is
            // added.
            mViewHolder.layoutContent.removeAllViews();
            mViewHolder.layoutContent.addView(builder.mView);
        }
    }

    /**
     * Callable only after onCreateView; a null text shows as an empty label.
     */
    public void updatePositiveBtnText(String btnText) {
        mViewHolder.btnPositive.setText(btnText == null? "":btnText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with no root means the layout's top-level layout params are not applied.
        View view = inflater.inflate(getLayoutResId(), null);
        mViewHolder = new ViewHolder(view);
        // A dialog restored by the system has no builder; onStart then closes it.
        if (builder != null)
            setupView();
        return view;
    }

    public void show(FragmentManager manager) {
        // Every dialog shown this way shares the tag "show dialog", so a tag lookup cannot tell
        // them apart.
        show(manager, "show dialog");
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Button clicks call this, so the dismiss listener fires on each button close as well as
        // on direct calls.
        if(builder!=null&&builder.mOnDismissListener!=null)
            builder.mOnDismissListener.onDismiss();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling fires the same dismiss listener; the builder's separate cancel listener is
        // not called here.
        if(builder!=null&&builder.mOnDismissListener!=null)
            builder.mOnDismissListener.onDismiss();
        super.onCancel(dialog);
    }

    /**
     * The only place builder is assigned; Builder.createDialog and onAttach call it.
     */
    private void initBuilder(Builder b) {
        builder = b;
    }

    /**
     * A subclass may return another layout, but it must hold every id ViewHolder binds, or binding
     * throws.
     */
    protected int getLayoutResId() {
        return R.layout.dialogfragment_view;
    }

    /**
     * ButterKnife.bind fills these fields through the matching ViewBinding class when the holder
     * is built.
     */
    public class ViewHolder {
        @BindView(R.id.layout_title)
        View layoutTitle;
        @BindView(R.id.layout_content)
        ViewGroup layoutContent;
        @BindView(R.id.btn_layout)
        View btnLayout;
        @BindView(R.id.view_middle)
        View viewMiddle;
        @BindView(R.id.layout_btn_other)
        View layoutBtnNeutral;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.btn_cancel)
        Button btnNegative;
        @BindView(R.id.btn_positive)
        Button btnPositive;
        @BindView(R.id.btn_other)
        Button btnNeutral;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * createDialog hands over this same instance, not a copy, so builder edits made before the
     * view is created still show.
     */
    public static class Builder extends DialogBuilder {


        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public CustomDialogFragment createDialog() {
            CustomDialogFragment cdf = new CustomDialogFragment();
            cdf.initBuilder(this);
            return cdf;
        }
    }

}
