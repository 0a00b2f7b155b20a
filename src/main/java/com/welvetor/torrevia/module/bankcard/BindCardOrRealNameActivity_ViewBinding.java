/*
 * Binds the real-name and bank-card form onto a BindCardOrRealNameActivity and wires five
 * clickable views to its single click method. Two of those views are also stored as Button fields
 * on the activity; the three help icons are kept only in this binding. Every clickable view is
 * held here, so unbind can detach each listener as well as null the activity's fields, and a
 * second unbind throws.
 */
package com.welvetor.torrevia.module.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

/**
 * Null once unbind has run.
 */
public class BindCardOrRealNameActivity_ViewBinding implements Unbinder {
    private BindCardOrRealNameActivity target;

    /**
     * Each of these five fields keeps one clickable view so unbind can clear its listener.
     */
    private View realAuthBtnView;

    private View smsCodeBtnView;

    private View nameHelpView;

    private View phoneHelpView;

    private View bankSupportView;

    @UiThread
    public BindCardOrRealNameActivity_ViewBinding(BindCardOrRealNameActivity target) {
        // Looks up views under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindCardOrRealNameActivity_ViewBinding(final BindCardOrRealNameActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view in turn.
        View view;
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.cust_name, "field 'mEtName'", ClearEditText.class);
        target.mEtIdNo = Utils.findRequiredViewAsType(source, R.id.identity_no, "field 'mEtIdNo'", ClearEditText.class);
        target.mEtBankNo = Utils.findRequiredViewAsType(source, R.id.bank_no, "field 'mEtBankNo'", ClearEditText.class);
        target.mEtPhoneNo = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'mEtPhoneNo'", ClearEditText.class);
        target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'mEtSmsCode'", ClearEditText.class);
        target.fake_view = Utils.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
        // A view that is both a field and a click source is found as a plain View first, so one
        // lookup serves both roles.
        view = Utils.findRequiredView(source, R.id.btn_realname_auth, "field 'realAuthBtn' and method 'click'");
        // castView throws if the found view is not a Button, reporting the field name.
        target.realAuthBtn = Utils.castView(view, R.id.btn_realname_auth, "field 'realAuthBtn'", Button.class);
        this.realAuthBtnView = view;
        // All five listeners call the same click(View), so that method must tell the sources apart
        // by the view it receives. Debouncing drops repeated taps that arrive before the previous
        // one is let through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {

                target.click(p0);
            }
        });
        // The send button follows the same find, cast and listen order as the auth button.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSmsCode' and method 'click'");
        target.mBtnSmsCode = Utils.castView(view, R.id.btn_send, "field 'mBtnSmsCode'", Button.class);
        this.smsCodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {

                target.click(p0);
            }
        });
        // These three are display-only fields with no listener.
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
        target.mTvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'mTvWarning'", TextView.class);
        target.mLlSmsCode = Utils.findRequiredViewAsType(source, R.id.ll_sms_code, "field 'mLlSmsCode'", LinearLayout.class);
        // The help icons get listeners but no activity field, so the activity reaches them only
        // through click's argument.
        view = Utils.findRequiredView(source, R.id.iv_name_help, "method 'click'");
        this.nameHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {

                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_phone_help, "method 'click'");
        this.phoneHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {

                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bank_support, "method 'click'");
        this.bankSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {

                target.click(p0);
            }
        });
    }

    /**
     * Subclasses must call through (CallSuper).
     */
    @Override
    @CallSuper
    public void unbind() {
        BindCardOrRealNameActivity target = this.target;
        // Fails loudly on a second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtName = null;
        target.mEtIdNo = null;
        target.mEtBankNo = null;
        target.mEtPhoneNo = null;
        target.mEtSmsCode = null;
        target.fake_view = null;
        target.realAuthBtn = null;
        target.mBtnSmsCode = null;
        target.mPbLoading = null;
        target.mTvWarning = null;
        target.mLlSmsCode = null;

        // Listener removal uses the views kept in this binding, so it still works after the
        // activity's fields were nulled above.
        this.realAuthBtnView.setOnClickListener(null);
        this.realAuthBtnView = null;
        this.smsCodeBtnView.setOnClickListener(null);
        this.smsCodeBtnView = null;

        // The help icons are detached the same way, since each listener holds the activity.
        this.nameHelpView.setOnClickListener(null);
        this.nameHelpView = null;
        this.phoneHelpView.setOnClickListener(null);
        this.phoneHelpView = null;
        this.bankSupportView.setOnClickListener(null);
        this.bankSupportView = null;
    }
}
