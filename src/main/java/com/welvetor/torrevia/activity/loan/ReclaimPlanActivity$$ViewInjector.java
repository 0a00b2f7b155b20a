/*
 * Binds the views that ReclaimPlanActivity declares with @InjectView. inject looks up each layout
 * id in the given source through the Finder and stores the view in the matching field of the
 * target, and reset sets the same eight fields back to null. inject must run after the activity's
 * layout is set, and reset then drops the references.
 */
package com.welvetor.torrevia.activity.loan;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ReclaimPlanActivity$$ViewInjector {
  /**
   * Each lookup is required: the quoted text names the field in the error the Finder raises if the
   * id is absent. mReturnTypeNew and mReturnTypeBounsFirst are plain View fields, so they need no
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.loan.ReclaimPlanActivity target, Object source) {
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.tv_reclaim_plan_title, "field 'mTitle'");
    target.mSubTitle = (TextView) finder.findRequiredView(source, R.id.tv_reclaim_plan_subtitle, "field 'mSubTitle'");
    target.mReclaimAmount = (TextView) finder.findRequiredView(source, R.id.tv_reclaim_amount, "field 'mReclaimAmount'");
    target.mReturnTypeNew = finder.findRequiredView(source, R.id.layout_return_type_new, "field 'mReturnTypeNew'");
    target.mReturnTypeBounsFirst = finder.findRequiredView(source, R.id.layout_return_type_bonus_first, "field 'mReturnTypeBounsFirst'");
    target.mHeadTitle = (TextView) finder.findRequiredView(source, R.id.tv_head_title, "field 'mHeadTitle'");
    target.mLadderIncome = (LinearLayout) finder.findRequiredView(source, R.id.ladder_income, "field 'mLadderIncome'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.list_reclaim_plan, "field 'mListView'");
  }

  public static void reset(com.welvetor.torrevia.activity.loan.ReclaimPlanActivity target) {
    target.mTitle = null;
    target.mSubTitle = null;
    target.mReclaimAmount = null;
    target.mReturnTypeNew = null;
    target.mReturnTypeBounsFirst = null;
    target.mHeadTitle = null;
    target.mLadderIncome = null;
    target.mListView = null;
  }
}
