/*
 * Binds eight views of a ReclaimPlanActivity and nulls all of them on unbind: title and subtitle,
 * reclaim amount, two return-type layouts, head title, ladder-income layout and the plan list. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root. Both resolve every id at once and throw if any is absent or of the wrong type. After
 * unbind, target is null and a second unbind throws.
 */
package com.welvetor.torrevia.module.product.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ReclaimPlanActivity_ViewBinding implements Unbinder {
    private ReclaimPlanActivity target;

    @UiThread
    public ReclaimPlanActivity_ViewBinding(ReclaimPlanActivity reclaimPlanActivity) {
        // The decor view is used as the search root, so this should run only after the activity's
        // layout has been set.
        this(reclaimPlanActivity, reclaimPlanActivity.getWindow().getDecorView());
    }

    @UiThread
    public ReclaimPlanActivity_ViewBinding(ReclaimPlanActivity planActivity, View view) {
        this.target = planActivity;
        planActivity.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_reclaim_plan_title, "field 'mTitle'", TextView.class);
        planActivity.mSubTitle = Utils.findRequiredViewAsType(view, R.id.tv_reclaim_plan_subtitle, "field 'mSubTitle'", TextView.class);
        planActivity.mReclaimAmount = Utils.findRequiredViewAsType(view, R.id.tv_reclaim_amount, "field 'mReclaimAmount'", TextView.class);
        // Both return-type layouts are bound as plain Views with no type check, so callers get
        // only View methods without a cast.
        planActivity.mReturnTypeNew = Utils.findRequiredView(view, R.id.layout_return_type_new, "field 'mReturnTypeNew'");
        // The description string repeats the field name as declared, and that is the name a
        // missing-id error will report.
        planActivity.mReturnTypeBounsFirst = Utils.findRequiredView(view, R.id.layout_return_type_bonus_first, "field 'mReturnTypeBounsFirst'");
        planActivity.mHeadTitle = Utils.findRequiredViewAsType(view, R.id.tv_head_title, "field 'mHeadTitle'", TextView.class);
        // This is the same ladder_income id that LoanInfoDetailActivity_ViewBinding binds, again
        // required to be a LinearLayout.
        planActivity.mLadderIncome = Utils.findRequiredViewAsType(view, R.id.ladder_income, "field 'mLadderIncome'", LinearLayout.class);
        planActivity.mListView = Utils.findRequiredViewAsType(view, R.id.list_reclaim_plan, "field 'mListView'", ListView.class);
    }

    @CallSuper
    public void unbind() {
        ReclaimPlanActivity planActivity = this.target;
        // A null target means the bindings are already gone, so a repeat unbind throws rather than
        // nulling the fields again.
        if(planActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            planActivity.mTitle = null;
            planActivity.mSubTitle = null;
            planActivity.mReclaimAmount = null;
            planActivity.mReturnTypeNew = null;
            planActivity.mReturnTypeBounsFirst = null;
            planActivity.mHeadTitle = null;
            planActivity.mLadderIncome = null;
            planActivity.mListView = null;
        }
    }
}
