/*
 * Binds the repay-detail ViewPager and the ChargeStepView for the current repay step of a
 * RepayDetailActivity, and drops both references on unbind. The lookups happen once in the
 * constructor, against the decor view or a given root. unbind can run only once.
 */
package com.welvetor.torrevia.module.product.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ChargeStepView;

public class RepayDetailActivity_ViewBinding implements Unbinder {
    private RepayDetailActivity target;

    @UiThread
    public RepayDetailActivity_ViewBinding(RepayDetailActivity repayDetailActivity) {
        this(repayDetailActivity, repayDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public RepayDetailActivity_ViewBinding(RepayDetailActivity detailActivity, View view) {
        this.target = detailActivity;
        detailActivity.repayDetailViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager_repay_detail, "field 'repayDetailViewPager'", ViewPager.class);
        // ChargeStepView is a view class from this app; findRequiredViewAsType checks the found
        // view against it and throws if the layout holds another type.
        detailActivity.repayStep = Utils.findRequiredViewAsType(view, R.id.current_repay_step, "field 'repayStep'", ChargeStepView.class);
    }

    @CallSuper
    public void unbind() {
        RepayDetailActivity detailActivity = this.target;
        // After the first unbind, target is null, so this branch turns any repeat call into an
        // IllegalStateException.
        if(detailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            detailActivity.repayDetailViewPager = null;
            detailActivity.repayStep = null;
        }
    }
}
