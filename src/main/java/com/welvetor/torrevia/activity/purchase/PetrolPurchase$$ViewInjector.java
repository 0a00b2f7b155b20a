/*
 * Binds the activity's layout views to PetrolPurchase's fields and clears them again. inject looks
 * up each of the fourteen views by resource id in the given source and casts it to the field's
 * type. reset sets the same fourteen fields back to null. inject must run only after the layout is
 * in place, because ButterKnife's required lookup throws when a view is absent.
 */
package com.welvetor.torrevia.activity.purchase;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.welvetor.torrevia.ui.view.CustomGridView;

public class PetrolPurchase$$ViewInjector {
  /**
   * The description string passed with each lookup names the target field, so a failed lookup
   * reports which binding had no matching view in the source.
   */
  public static void inject(ButterKnife.Finder finder, final PetrolPurchase target, Object source) {
    target.img_minus = (ImageView) finder.findRequiredView(source, R.id.img_minus, "field 'img_minus'");
    target.img_plus = (ImageView) finder.findRequiredView(source, R.id.img_plus, "field 'img_plus'");
    target.edit_purchase_number = (EditText) finder.findRequiredView(source, R.id.edit_purchase_number, "field 'edit_purchase_number'");
    target.charge_desp = (TextSwitcher) finder.findRequiredView(source, R.id.charge_desp, "field 'charge_desp'");
    target.petrol_charge_tips = (TextSwitcher) finder.findRequiredView(source, R.id.petrol_charge_tips, "field 'petrol_charge_tips'");
    target.charge_tips = (TextView) finder.findRequiredView(source, R.id.charge_tips, "field 'charge_tips'");
    target.prdGridView = (CustomGridView) finder.findRequiredView(source, R.id.prd_gridview, "field 'prdGridView'");
    target.fake_edittext = (EditText) finder.findRequiredView(source, R.id.fake_edittext, "field 'fake_edittext'");
    // ad_layout and ad_pannel are declared as plain View fields, so these two lookups are assigned
    // without a cast.
    target.ad_layout = finder.findRequiredView(source, R.id.ad_layout, "field 'ad_layout'");
    target.ad_pannel = finder.findRequiredView(source, R.id.ad_pannel, "field 'ad_pannel'");
    target.ad_content = (TextView) finder.findRequiredView(source, R.id.ad_content, "field 'ad_content'");
    target.btn_payment_immediately = (Button) finder.findRequiredView(source, R.id.btn_payment_immediately, "field 'btn_payment_immediately'");
    target.root = (ScrollView) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.mCommonQuestionLayout = (CommonQuestionLayout) finder.findRequiredView(source, R.id.layout_common_question, "field 'mCommonQuestionLayout'");
  }

  /**
   * Clears every field that inject sets, in the same order, so the target holds no view references
   * after teardown.
   */
  public static void reset(PetrolPurchase target) {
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
