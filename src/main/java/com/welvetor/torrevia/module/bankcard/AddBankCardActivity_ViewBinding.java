/*
 * Binds the add-bank-card form's fields onto an AddBankCardActivity and routes taps on the
 * question link to its questionLink method. The link view is held by this binding rather than the
 * activity, so unbind can detach its listener as well as null the activity's fields. Unbinding
 * twice throws.
 */
package com.welvetor.torrevia.module.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

/**
 * Non-null only between construction and unbind.
 */
public class AddBankCardActivity_ViewBinding implements Unbinder {
    private AddBankCardActivity target;

    /**
     * Kept so unbind can remove the click listener from the link view.
     */
    private View questionLinkView;

    @UiThread
    public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listener below captures it.
     */
    @UiThread
    public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
        this.target = target;

        // The holder-name view is typed TextView while the number fields must be ClearEditText,
        // and each cast is checked at bind time.
        target.cardHolderNameEdit = Utils.findRequiredViewAsType(source, R.id.acc_name, "field 'cardHolderNameEdit'", TextView.class);
        target.cardNoEdit = Utils.findRequiredViewAsType(source, R.id.bank_no, "field 'cardNoEdit'", ClearEditText.class);
        target.phoneNoEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'phoneNoEdit'", ClearEditText.class);
        target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBtn'", Button.class);
        target.bankTips = Utils.findRequiredViewAsType(source, R.id.bank_tips, "field 'bankTips'", TextView.class);
        // The description string names the handler method, so a missing link id reports which
        // method binding failed.
        View view = Utils.findRequiredView(source, R.id.txt_question_link, "method 'questionLink'");
        this.questionLinkView = view;
        // DebouncingOnClickListener drops further taps that arrive before the previous one has
        // been let through, so rapid taps do not call questionLink twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {

                // The tapped view is passed on, so the handler can inspect it.
                target.questionLink(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBankCardActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardHolderNameEdit = null;
        target.cardNoEdit = null;
        target.phoneNoEdit = null;
        target.mSubmitBtn = null;
        target.bankTips = null;

        // Removing the listener also removes the captured reference to the activity held by the
        // view.
        this.questionLinkView.setOnClickListener(null);
        this.questionLinkView = null;
    }
}
