/*
 * Binds the views of a petrol purchase screen to fields of PetrolPurchaseActivity and later
 * releases them. The one-argument constructor searches from the window's decor view and passes it
 * to the two-argument constructor. That constructor looks up each view by resource id through
 * ButterKnife's Utils and assigns it to the matching activity field. unbind() may run only once
 * per binding; it clears the binding's own reference first and then every view field it set.
 */
package com.welvetor.torrevia.module.makeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.ui.view.CustomGridView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;

public class PetrolPurchaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null in unbind, and that null is how a
   * repeated unbind is detected.
   */
  private PetrolPurchaseActivity target;

  @UiThread
  public PetrolPurchaseActivity_ViewBinding(PetrolPurchaseActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content view can
    // be found from it; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetrolPurchaseActivity_ViewBinding(PetrolPurchaseActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source, and the quoted field name goes
    // into that error message; the typed variant also fails if the view is not of the given class.
    target.img_minus = Utils.findRequiredViewAsType(source, R.id.img_minus, "field 'img_minus'", ImageView.class);
    target.img_plus = Utils.findRequiredViewAsType(source, R.id.img_plus, "field 'img_plus'", ImageView.class);
    target.edit_purchase_number = Utils.findRequiredViewAsType(source, R.id.edit_purchase_number, "field 'edit_purchase_number'", EditText.class);
    target.charge_desp = Utils.findRequiredViewAsType(source, R.id.charge_desp, "field 'charge_desp'", TextSwitcher.class);
    target.petrol_charge_tips = Utils.findRequiredViewAsType(source, R.id.petrol_charge_tips, "field 'petrol_charge_tips'", TextSwitcher.class);
    target.charge_tips = Utils.findRequiredViewAsType(source, R.id.charge_tips, "field 'charge_tips'", TextView.class);
    target.prdGridView = Utils.findRequiredViewAsType(source, R.id.prd_gridview, "field 'prdGridView'", CustomGridView.class);
    target.fake_edittext = Utils.findRequiredViewAsType(source, R.id.fake_edittext, "field 'fake_edittext'", EditText.class);
    // ad_layout and ad_pannel are bound with the untyped lookup, so they are stored as plain View
    // with no cast.
    target.ad_layout = Utils.findRequiredView(source, R.id.ad_layout, "field 'ad_layout'");
    target.ad_pannel = Utils.findRequiredView(source, R.id.ad_pannel, "field 'ad_pannel'");
    target.ad_content = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'ad_content'", TextView.class);
    target.btn_payment_immediately = Utils.findRequiredViewAsType(source, R.id.btn_payment_immediately, "field 'btn_payment_immediately'", Button.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ScrollView.class);
    target.mCommonQuestionLayout = Utils.findRequiredViewAsType(source, R.id.layout_common_question, "field 'mCommonQuestionLayout'", CommonQuestionLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetrolPurchaseActivity target = this.target;
    // A second unbind throws instead of doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views once the binding is
    // released.
    target.img_minus = null;
    target.img_plus = null;
    target.edit_purchase_number = null;
    target.charge_desp = null;
    target.petrol_charge_tips = null;
    target.charge_tips = null;
    target.prdGridView = null;
    target.fake_edittext = null;
    target.ad_layout = null;
    target.ad_pannel = null;
    target.ad_content = null;
    target.btn_payment_immediately = null;
    target.root = null;
    target.mCommonQuestionLayout = null;
  }
}
