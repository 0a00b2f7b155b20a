/*
 * Binds the bank-card form's eight views to AddComplianceBankCard's fields by resource ID, and
 * clears them again.
 */
package com.welvetor.torrevia.activity.account;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class AddComplianceBankCard$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a layout without one of these IDs fails here, labelled
     * with the quoted field name, instead of leaving a null field. It must run after the layout
     * has been set.
     */
    public static void inject(ButterKnife.Finder finder, final AddComplianceBankCard target, Object source) {
        target.userNameEdit = (ClearEditText) finder.findRequiredView(source, R.id.cust_name, "field 'userNameEdit'");
        target.identityNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.identity_no, "field 'identityNoEdit'");
        target.bankNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.bank_no, "field 'bankNoEdit'");
        target.phoneNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.edit_phone_no, "field 'phoneNoEdit'");
        target.fake_view = finder.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
        target.txtTip = (TextView) finder.findRequiredView(source, R.id.txt_top_tip, "field 'txtTip'");
        target.submitBtn = (Button) finder.findRequiredView(source, R.id.btn_add_card, "field 'submitBtn'");
        target.rootView = (LinearLayout) finder.findRequiredView(source, R.id.root, "field 'rootView'");
    }

    /**
     * Sets every bound view field back to null so the activity stops holding its views; any later
     * access to these fields sees null.
     */
    public static void reset(AddComplianceBankCard target) {
        target.userNameEdit = null;
        target.identityNoEdit = null;
        target.bankNoEdit = null;
        target.phoneNoEdit = null;
        target.fake_view = null;
        target.txtTip = null;
        target.submitBtn = null;
        target.rootView = null;
    }
}
