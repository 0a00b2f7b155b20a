/*
 * Binds the income calculator screen's views onto fields of an IncomeCalcuateActivity and releases
 * them again. The constructor fills every field from one root view, and unbind later sets the same
 * fields back to null. Each binding object can be unbound only once.
 */
package com.welvetor.torrevia.module.asset.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

/**
 * Holds the activity while it is bound; a null target marks the binding as already released.
 */
public class IncomeCalcuateActivity_ViewBinding implements Unbinder {
    private IncomeCalcuateActivity target;

    @UiThread
    public IncomeCalcuateActivity_ViewBinding(IncomeCalcuateActivity target) {
        // With no root view given, the lookup searches the window's decor view, so the activity's
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeCalcuateActivity_ViewBinding(IncomeCalcuateActivity target, View source) {
        // Remembering the target lets unbind clear exactly the fields this constructor filled.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, so a layout change that drops or retypes any of these ids fails here at
        // bind time. The quoted field name is used only in that error message.
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.edit_amount, "field 'mAmount'", EditText.class);
        target.mCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'mCycle'", TextView.class);
        target.mIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mIncome'", TextView.class);
        target.mReclaim = Utils.findRequiredViewAsType(source, R.id.tv_reclaim, "field 'mReclaim'", TextView.class);
        target.mCalcuate = Utils.findRequiredViewAsType(source, R.id.btn_calcuate, "field 'mCalcuate'", Button.class);
        target.mIncomeListView = Utils.findRequiredViewAsType(source, R.id.list_income, "field 'mIncomeListView'", ListView.class);
        target.headerCol1 = Utils.findRequiredViewAsType(source, R.id.col1, "field 'headerCol1'", TextView.class);
        target.headerCol2 = Utils.findRequiredViewAsType(source, R.id.col2, "field 'headerCol2'", TextView.class);
        target.headerCol3 = Utils.findRequiredViewAsType(source, R.id.col3, "field 'headerCol3'", TextView.class);
        target.headerCol4 = Utils.findRequiredViewAsType(source, R.id.col4, "field 'headerCol4'", TextView.class);
        target.headerCol5 = Utils.findRequiredViewAsType(source, R.id.col5, "field 'headerCol5'", TextView.class);
        // These lookups keep a plain View type because the target fields need no specific widget
        // class.
        target.listHeader = Utils.findRequiredView(source, R.id.list_header, "field 'listHeader'");
        target.return_per_month = Utils.findRequiredView(source, R.id.return_per_month, "field 'return_per_month'");
        target.return_amount = Utils.findRequiredView(source, R.id.layout_return_amount, "field 'return_amount'");
        target.highest_income = Utils.findRequiredViewAsType(source, R.id.tv_highest_income,
                "field 'highest_income'", TextView.class);
    }

    /**
     * Annotated CallSuper so that subclasses that override it still run this cleanup.
     */
    @Override
    @CallSuper
    public void unbind() {
        IncomeCalcuateActivity target = this.target;
        // A second unbind on the same binding fails loudly instead of clearing the fields
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so later calls hit the check
        // above.
        this.target = null;

        // Nulling each view field lets the activity outlive its views without keeping the view
        // tree reachable.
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
