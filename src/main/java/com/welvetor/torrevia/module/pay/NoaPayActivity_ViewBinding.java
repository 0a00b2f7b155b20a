/*
 * Connects NoaPayActivity's view fields to views found by id and releases them on unbind. The
 * one-argument constructor searches the activity's window decor view, while the two-argument form
 * takes any root view. Each lookup is required, so a missing id fails at bind time with a message
 * naming the field.
 */
package com.welvetor.torrevia.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class NoaPayActivity_ViewBinding implements Unbinder {
    private NoaPayActivity target;

    @UiThread
    public NoaPayActivity_ViewBinding(NoaPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fields bound as a plain View (orderInfoView, fake_view) get no type check; the rest are cast
     * to the given class, and edit_phone_no is bound as a TextView.
     */
    @UiThread
    public NoaPayActivity_ViewBinding(NoaPayActivity target, View source) {
        this.target = target;

        target.orderInfoView = Utils.findRequiredView(source, R.id.order_info, "field 'orderInfoView'");
        target.tv_bank_no = Utils.findRequiredViewAsType(source, R.id.bank_no, "field 'tv_bank_no'", TextView.class);
        target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'tv_bank_name'", TextView.class);
        target.acc_name = Utils.findRequiredViewAsType(source, R.id.acc_name, "field 'acc_name'", TextView.class);
        target.edit_phone_no = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'edit_phone_no'", TextView.class);
        target.validate_code = Utils.findRequiredViewAsType(source, R.id.validate_code, "field 'validate_code'", ClearEditText.class);
        target.tvObtainSmsCode = Utils.findRequiredViewAsType(source, R.id.obtain_sms_code, "field 'tvObtainSmsCode'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
        target.fake_view = Utils.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
        target.protocol_link = Utils.findRequiredViewAsType(source, R.id.product_service_protocol, "field 'protocol_link'", TextView.class);
    }

    /**
     * May run only once: a second call finds target null and throws. Clearing each field lets the
     * activity drop its view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        NoaPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderInfoView = null;
        target.tv_bank_no = null;
        target.tv_bank_name = null;
        target.acc_name = null;
        target.edit_phone_no = null;
        target.validate_code = null;
        target.tvObtainSmsCode = null;
        target.btnSubmit = null;
        target.fake_view = null;
        target.protocol_link = null;
    }
}
