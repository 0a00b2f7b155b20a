/*
 * Looks up thirteen views of the trade-password screen by id into fields of the target, then nulls
 * them all in unbind. Nothing here attaches listeners, so unbind only clears fields and needs no
 * view references of its own. The one-argument constructor starts its lookups from the window's
 * decor view, so the layout must be set first. Every id is required: a missing view or a wrong
 * type throws from Butterknife's Utils.
 */
package com.welvetor.torrevia.module.trusteeship.pa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;

public class SettingTradePwd_ViewBinding implements Unbinder {
    private SettingTradePwd target;

    @UiThread
    public SettingTradePwd_ViewBinding(SettingTradePwd target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingTradePwd_ViewBinding(SettingTradePwd target, View source) {
        this.target = target;

        // mTipsView, mRootView, inputLayout and inputValidateCodeLayout are bound as plain View
        // with no type check; the other fields are cast to the class given.
        target.mTipsView = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTipsView'");
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        // ClearEditText and ValidateCodeLayout are the app's own view classes, so the view must be
        // one of those classes or a subclass, not a plain EditText.
        target.mTradepwd = Utils.findRequiredViewAsType(source, R.id.tradepwd_setting, "field 'mTradepwd'", ClearEditText.class);
        target.mTradepwdConfirm = Utils.findRequiredViewAsType(source, R.id.tradepwd_confirm, "field 'mTradepwdConfirm'", ClearEditText.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        target.setPwdTips = Utils.findRequiredViewAsType(source, R.id.set_pwd_tips, "field 'setPwdTips'", TextView.class);
        target.inputLayout = Utils.findRequiredView(source, R.id.input_id_layout, "field 'inputLayout'");
        target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.cust_name, "field 'userNameEdit'", ClearEditText.class);
        target.identityNoEdit = Utils.findRequiredViewAsType(source, R.id.identity_no, "field 'identityNoEdit'", ClearEditText.class);
        target.jybPwdTips = Utils.findRequiredViewAsType(source, R.id.jybpwd_tips, "field 'jybPwdTips'", TextView.class);
        target.mValidateCodeLayout = Utils.findRequiredViewAsType(source, R.id.validate_code_layout, "field 'mValidateCodeLayout'", ValidateCodeLayout.class);
        target.inputValidateCodeLayout = Utils.findRequiredView(source, R.id.input_validate_layout, "field 'inputValidateCodeLayout'");
        target.validateCodeTips = Utils.findRequiredViewAsType(source, R.id.validate_code_tips, "field 'validateCodeTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingTradePwd target = this.target;
        // Checking and clearing target before touching the fields makes a second unbind throw
        // rather than repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipsView = null;
        target.mRootView = null;
        target.mTradepwd = null;
        target.mTradepwdConfirm = null;
        target.mBtnSubmit = null;
        target.setPwdTips = null;
        target.inputLayout = null;
        target.userNameEdit = null;
        target.identityNoEdit = null;
        target.jybPwdTips = null;
        target.mValidateCodeLayout = null;
        target.inputValidateCodeLayout = null;
        target.validateCodeTips = null;
    }
}
