/*
 * Wires LoanReturnView's annotated fields to the views found under a source view, and clears them
 * again. The constructor looks up each id with ButterKnife's required-view helpers, which throw
 * when a view is missing, and assigns the fields. unbind nulls those fields and the stored target,
 * so a second unbind throws IllegalStateException.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class LoanReturnView_ViewBinding implements Unbinder {
    private LoanReturnView target;

    @UiThread
    public LoanReturnView_ViewBinding(LoanReturnView target) {
        // Uses the view itself as the root for lookups; LoanReturnView binds through the
        // two-argument form with its inflated layout.
        this(target, target);
    }

    @UiThread
    public LoanReturnView_ViewBinding(LoanReturnView target, View source) {
        this.target = target;

        target.desp = Utils.findRequiredViewAsType(source, R.id.desp, "field 'desp'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        target.amount_suffix = Utils.findRequiredViewAsType(source, R.id.amount_suffix, "field 'amount_suffix'", TextView.class);
        target.return_type1 = Utils.findRequiredView(source, R.id.return_type1, "field 'return_type1'");
        target.return_type2 = Utils.findRequiredView(source, R.id.return_type2, "field 'return_type2'");
        target.status_desp = Utils.findRequiredViewAsType(source, R.id.status_desp, "field 'status_desp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoanReturnView target = this.target;
        // Guards against a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.desp = null;
        target.date = null;
        target.amount = null;
        target.amount_suffix = null;
        target.return_type1 = null;
        target.return_type2 = null;
        target.status_desp = null;
    }
}
