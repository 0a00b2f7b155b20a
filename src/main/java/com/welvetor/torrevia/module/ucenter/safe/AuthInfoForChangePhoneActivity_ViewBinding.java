/*
 * Connects the activity's layout views to its fields and sends clicks from five views to the
 * activity's single click(View) method. The constructor looks up each id with ButterKnife's
 * required-view helpers, which throw when an id is missing from the layout. Two ImageViews are
 * stored as fields and also get click listeners, two labels are stored as fields only, and three
 * views get listeners with no field. unbind() undoes all of this and may run only once per
 * binding.
 */
package com.welvetor.torrevia.module.ucenter.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class AuthInfoForChangePhoneActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); null afterwards, which is how a repeated unbind is detected.
     */
    private AuthInfoForChangePhoneActivity target;
    /**
     * View references are kept only so unbind() can remove the listeners it attached.
     */
    private View viewIdCardP;
    private View viewIdCardB;
    private View viewShowIdCardPExample;
    private View viewUpload;
    private View viewShowIdCardBExample;

    @UiThread
    public AuthInfoForChangePhoneActivity_ViewBinding(AuthInfoForChangePhoneActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthInfoForChangePhoneActivity_ViewBinding(final AuthInfoForChangePhoneActivity target, View source) {
        this.target = target;
        // The description string only appears in the exception message when R.id.iv_id_card_p is
        // absent.
        View view = Utils.findRequiredView(source, R.id.iv_id_card_p, "field 'mIvIdCardP' and method 'click'");
        target.mIvIdCardP = (ImageView) Utils.castView(view, R.id.iv_id_card_p, "field 'mIvIdCardP'", ImageView.class);
        this.viewIdCardP = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_b, "field 'mIvIdCardB' and method 'click'");
        target.mIvIdCardB = (ImageView) Utils.castView(view, R.id.iv_id_card_b, "field 'mIvIdCardB'", ImageView.class);
        this.viewIdCardB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The label TextViews are bound as fields only and get no click listener.
        target.mTvLabB = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_id_card_b_lab, "field 'mTvLabB'", TextView.class);
        target.mTvLabP = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_id_card_p_lab, "field 'mTvLabP'", TextView.class);
        // No field receives this button, so viewUpload holds its reference for unbind.
        view = Utils.findRequiredView(source, R.id.btn_upload, "method 'click'");
        this.viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_id_card_p_example, "method 'click'");
        this.viewShowIdCardPExample = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_id_card_b_example, "method 'click'");
        this.viewShowIdCardBExample = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthInfoForChangePhoneActivity target = this.target;
        // A second unbind() lands here because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so that any later call fails the null check above.
            this.target = null;
            target.mIvIdCardP = null;
            target.mIvIdCardB = null;
            target.mTvLabB = null;
            target.mTvLabP = null;
            // Detaching each listener drops the anonymous class's reference to the activity.
            viewIdCardP.setOnClickListener(null);
            viewIdCardP = null;
            viewIdCardB.setOnClickListener(null);
            viewIdCardB = null;
            viewUpload.setOnClickListener(null);
            viewUpload = null;
            viewShowIdCardPExample.setOnClickListener(null);
            viewShowIdCardPExample = null;
            viewShowIdCardBExample.setOnClickListener(null);
            viewShowIdCardBExample = null;
        }
    }
}
