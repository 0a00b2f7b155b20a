/*
 * Binds the seven widgets of the CardAndIdentity layout to that activity's fields, and clears them
 * again. inject must run after the layout is set, because every lookup searches the inflated
 * views; reset undoes the binding.
 */
package com.welvetor.torrevia.activity.mine;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class CardAndIdentity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails at once, and the quoted field name in the
   * error shows which binding broke. Each view is cast to the declared field type, except
   * fake_view, which stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.mine.CardAndIdentity target, Object source) {
    target.userNameEdit = ((com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.cust_name, "field 'userNameEdit'"));
    target.identityNoEdit = ((com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.identity_no, "field 'identityNoEdit'"));
    target.bankNoEdit = ((com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.bank_no, "field 'bankNoEdit'"));
    target.phoneNoEdit = ((com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.edit_phone_no, "field 'phoneNoEdit'"));
    target.fake_view = finder.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
    target.txtTip = ((android.widget.TextView) finder.findRequiredView(source, R.id.txt_top_tip, "field 'txtTip'"));
    target.realAuthBtn = ((android.widget.Button) finder.findRequiredView(source, R.id.btn_realname_auth, "field 'realAuthBtn'"));
  }

  /**
   * Nulls every injected reference so that the activity no longer holds its views.
   */
  public static void reset(com.welvetor.torrevia.activity.mine.CardAndIdentity target) {
    target.userNameEdit = null;
    target.identityNoEdit = null;
    target.bankNoEdit = null;
    target.phoneNoEdit = null;
    target.fake_view = null;
    target.txtTip = null;
    target.realAuthBtn = null;
  }
}
