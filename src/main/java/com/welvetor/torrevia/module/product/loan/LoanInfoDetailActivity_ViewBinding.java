/*
 * Binds five views of a LoanInfoDetailActivity and releases them on unbind: a tips view and its
 * text, a custom layout, a ladder-income layout and a second detail panel. Both constructors
 * resolve every id at once, so the layout must contain all five or construction throws. unbind
 * nulls the same five fields and then refuses to run again.
 */
package com.welvetor.torrevia.module.product.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class LoanInfoDetailActivity_ViewBinding implements Unbinder {
    private LoanInfoDetailActivity target;

    @UiThread
    public LoanInfoDetailActivity_ViewBinding(LoanInfoDetailActivity loanInfoDetailActivity) {
        this(loanInfoDetailActivity, loanInfoDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoanInfoDetailActivity_ViewBinding(LoanInfoDetailActivity infoDetailActivity, View view) {
        this.target = infoDetailActivity;
        // manqi_tips is kept as a plain View, while tips holds the TextView with id tv_manqi_tips.
        infoDetailActivity.manqi_tips = Utils.findRequiredView(view, R.id.manqi_tips, "field 'manqi_tips'");
        infoDetailActivity.mCustomLayout = Utils.findRequiredViewAsType(view, R.id.custom_layout, "field 'mCustomLayout'", LinearLayout.class);
        infoDetailActivity.tips = Utils.findRequiredViewAsType(view, R.id.tv_manqi_tips, "field 'tips'", TextView.class);
        // ladder_income is the same id that ReclaimPlanActivity_ViewBinding binds as
        // mLadderIncome, so both layouts must hold a LinearLayout under it.
        infoDetailActivity.ladderIncome = Utils.findRequiredViewAsType(view, R.id.ladder_income, "field 'ladderIncome'", LinearLayout.class);
        infoDetailActivity.detailPannel2 = Utils.findRequiredViewAsType(view, R.id.detail_pannel2, "field 'detailPannel2'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        LoanInfoDetailActivity infoDetailActivity = this.target;
        // The null check makes unbind one-shot: the first call clears target and the fields, and
        // any repeat throws.
        if(infoDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            infoDetailActivity.manqi_tips = null;
            infoDetailActivity.mCustomLayout = null;
            infoDetailActivity.tips = null;
            infoDetailActivity.ladderIncome = null;
            infoDetailActivity.detailPannel2 = null;
        }
    }
}
