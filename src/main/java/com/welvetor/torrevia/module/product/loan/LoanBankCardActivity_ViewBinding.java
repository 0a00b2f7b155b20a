/*
 * Binds the card list, the add-card area and its tips text of a LoanBankCardActivity, then nulls
 * them on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must already be inflated when it runs. The two-argument form searches any root passed in.
 * Each id is required, and a missing one throws during construction.
 */
package com.welvetor.torrevia.module.product.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class LoanBankCardActivity_ViewBinding implements Unbinder {
    private LoanBankCardActivity target;

    @UiThread
    public LoanBankCardActivity_ViewBinding(LoanBankCardActivity loanBankCardActivity) {
        // Searching from the decor view covers the whole window content; any of the three ids not
        // yet present there makes the lookups below throw.
        this(loanBankCardActivity, loanBankCardActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoanBankCardActivity_ViewBinding(LoanBankCardActivity bankCardActivity, View view) {
        this.target = bankCardActivity;
        bankCardActivity.bankCardList = Utils.findRequiredViewAsType(view, R.id.bank_card_list, "field 'bankCardList'", ListView.class);
        bankCardActivity.addBankCard = Utils.findRequiredView(view, R.id.layout_add_bank_card, "field 'addBankCard'");
        bankCardActivity.addBankCardTips = Utils.findRequiredViewAsType(view, R.id.tv_add_bank_card_tips, "field 'addBankCardTips'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        LoanBankCardActivity bankCardActivity = this.target;
        // target is the only marker of a live binding, so once unbind has nulled it every later
        // call lands here.
        if(bankCardActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            bankCardActivity.bankCardList = null;
            bankCardActivity.addBankCard = null;
            bankCardActivity.addBankCardTips = null;
        }
    }
}
