/*
 * Fills the four view fields of a LoanBankCardActivity.ViewHolder from a row view and clears them
 * again on unbind. Every lookup happens in the constructor through ButterKnife's
 * Utils.findRequired* methods, so a missing id or wrong widget type fails at bind time rather than
 * at first use. unbind can succeed only once, because it nulls target first.
 */
package com.welvetor.torrevia.module.product.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class LoanBankCardActivity$ViewHolder_ViewBinding implements Unbinder {
    private LoanBankCardActivity.ViewHolder target;

    @UiThread
    public LoanBankCardActivity$ViewHolder_ViewBinding(LoanBankCardActivity.ViewHolder holder, View view) {
        this.target = holder;
        holder.bankIcon = Utils.findRequiredViewAsType(view, R.id.iv_bank_icon, "field 'bankIcon'", ImageView.class);
        holder.bankName = Utils.findRequiredViewAsType(view, R.id.tv_bank_name, "field 'bankName'", TextView.class);
        holder.bankCardNum = Utils.findRequiredViewAsType(view, R.id.tv_bank_card_number, "field 'bankCardNum'", TextView.class);
        // bankCardSelected is bound as a plain View with no type check, unlike the three fields
        // above it.
        holder.bankCardSelected = Utils.findRequiredView(view, R.id.layout_bank_card_selected, "field 'bankCardSelected'");
    }

    @CallSuper
    public void unbind() {
        LoanBankCardActivity.ViewHolder holder = this.target;
        // A second unbind finds target already null and throws instead of quietly doing nothing.
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.bankIcon = null;
            holder.bankName = null;
            holder.bankCardNum = null;
            holder.bankCardSelected = null;
        }
    }
}
