/*
 * Shows the advertisement in a title-less dialog whose window is transparent. setData and
 * setListener return the fragment, so they can be chained before it is shown. The picture loads
 * only if the entity is set before onCreateView runs, while the link is read at the time of the
 * tap. Both buttons close the dialog through dismissAllowingStateLoss, and the listener hears
 * about it from onDestroyView.
 */
package com.welvetor.torrevia.ui.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

/**
 * A pop-up advertisement: its picture with a close button. A tap on the picture opens the
 * advertisement's link and closes the pop-up; the listener is told whenever it closes.
 */
public class AdDialogFragment extends DialogFragment {
    private AdEntity mAdEntity;
    private DialogListener mListener;

    public AdDialogFragment setData(AdEntity adEntity) {
        mAdEntity = adEntity;
        return this;
    }

    public AdDialogFragment setListener(DialogListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title bar, so the window holds
        // nothing but the layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad, container, false);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_ad_picture);
        // With no entity or an empty picture link, the ImageView keeps what the layout gives it,
        // and a tap still closes the dialog.
        if (mAdEntity != null && !TextUtils.isEmpty(mAdEntity.getPic_link())) {
            Glide.with(this).load(mAdEntity.getPic_link()).into(picture);
        }
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdEntity != null && !TextUtils.isEmpty(mAdEntity.getJump_link())) {
                    new AppFunctionDispatch(getActivity()).gotoUrl(mAdEntity.getJump_link());
                }
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved, so a tap just after the activity pauses still closes the dialog.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.iv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The window exists by onStart. A transparent background removes the default dialog
            // frame, so only the layout's own drawing shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        // Reached on every path that removes the dialog's view, including a back press, and not
        // only the two buttons.
        super.onDestroyView();
        if (mListener != null) {
            mListener.dismiss();
        }
    }
}
