/*
 * Binds the view fields of IncomeCalcuate to views found by id in a source object, and clears
 * those bindings again. inject looks up each id through the ButterKnife finder and stores the
 * result in the matching field, casting it to the field's widget type. reset sets the same fields
 * back to null so the activity no longer holds those views. The two methods cover the same fifteen
 * fields, so a field added to one needs adding to the other.
 */
package com.welvetor.torrevia.activity.product;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class IncomeCalcuate$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which takes the field description string for the
   * error it raises when the id is absent. A view found under an id but of another type fails at
   * its cast here. listHeader, return_per_month and return_amount are stored as plain View and are
   * not cast.
   */
  public static void inject(ButterKnife.Finder finder, final IncomeCalcuate target, Object source) {
    target.mAmount = (EditText) finder.findRequiredView(source, R.id.edit_amount, "field 'mAmount'");
    target.mCycle = (TextView) finder.findRequiredView(source, R.id.tv_cycle, "field 'mCycle'");
    target.mIncome = (TextView) finder.findRequiredView(source, R.id.tv_income, "field 'mIncome'");
    target.mReclaim = (TextView) finder.findRequiredView(source, R.id.tv_reclaim, "field 'mReclaim'");
    target.mCalcuate = (Button) finder.findRequiredView(source, R.id.btn_calcuate, "field 'mCalcuate'");
    target.mIncomeListView = (ListView) finder.findRequiredView(source, R.id.list_income, "field 'mIncomeListView'");
    target.headerCol1 = (TextView) finder.findRequiredView(source, R.id.col1, "field 'headerCol1'");
    target.headerCol2 = (TextView) finder.findRequiredView(source, R.id.col2, "field 'headerCol2'");
    target.headerCol3 = (TextView) finder.findRequiredView(source, R.id.col3, "field 'headerCol3'");
    target.headerCol4 = (TextView) finder.findRequiredView(source, R.id.col4, "field 'headerCol4'");
    target.headerCol5 = (TextView) finder.findRequiredView(source, R.id.col5, "field 'headerCol5'");
    target.listHeader = finder.findRequiredView(source, R.id.list_header, "field 'listHeader'");
    target.return_per_month = finder.findRequiredView(source, R.id.return_per_month, "field 'return_per_month'");
    target.return_amount = finder.findRequiredView(source, R.id.layout_return_amount, "field 'return_amount'");
    target.highest_income = (TextView) finder.findRequiredView(source, R.id.tv_highest_income, "field 'highest_income'");
  }

  /**
   * Nulls every field that inject sets and touches nothing else. After this, any code in the
   * activity that reads these fields gets null until inject runs again.
   */
  public static void reset(IncomeCalcuate target) {
    target.mAmount = null;
    target.mCycle = null;
    target.mIncome = null;
    target.mReclaim = null;
    target.mCalcuate = null;
    target.mIncomeListView = null;
    target.headerCol1 = null;
    target.headerCol2 = null;
    target.headerCol3 = null;
    target.headerCol4 = null;
    target.headerCol5 = null;
    target.listHeader = null;
    target.return_per_month = null;
    target.return_amount = null;
    target.highest_income = null;
  }
}
