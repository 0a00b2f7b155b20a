/*
 * Binds ReactRenewInfoView's annotated fields to the views of a layout. The constructor looks up
 * each id in the source view and assigns the result, and unbind clears those same fields. Each
 * construction overwrites the fields with views from its own source, so the target always refers
 * to the most recently bound layout.
 */
package com.welvetor.torrevia.rn.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.R;

public class ReactRenewInfoView_ViewBinding implements Unbinder {
    private ReactRenewInfoView target;

    @UiThread
    public ReactRenewInfoView_ViewBinding(ReactRenewInfoView target,
                                          View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted field name appears in that error.
        target.mTextPrdName = Utils.findRequiredViewAsType(source, R.id.tv_prd_name, "field 'mTextPrdName'", TextView.class);
        target.mOrderDetail = Utils.findRequiredViewAsType(source, R.id.btn_unrenew, "field 'mOrderDetail'", Button.class);
        target.mTextRenewAmount = Utils.findRequiredViewAsType(source, R.id.tv_renew_amount, "field 'mTextRenewAmount'", TextView.class);
        target.mTextRenewBonus = Utils.findRequiredViewAsType(source, R.id.tv_renew_bonus, "field 'mTextRenewBonus'", TextView.class);
        target.mTextExpireDate = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'mTextExpireDate'", TextView.class);
        target.mAutoRenew = Utils.findRequiredViewAsType(source, R.id.switch_renew, "field 'mAutoRenew'", Switch.class);
        target.mTextBonusAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTextBonusAmount'", TextView.class);
        target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTextDesc'", TextView.class);
        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTextDate'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ReactRenewInfoView target = this.target;
        // A second unbind on the same binding throws, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, they stay null until the next bind.
        target.mTextPrdName = null;
        target.mOrderDetail = null;
        target.mTextRenewAmount = null;
        target.mTextRenewBonus = null;
        target.mTextExpireDate = null;
        target.mAutoRenew = null;
        target.mTextBonusAmount = null;
        target.mTextDesc = null;
        target.mTextDate = null;
    }
}
