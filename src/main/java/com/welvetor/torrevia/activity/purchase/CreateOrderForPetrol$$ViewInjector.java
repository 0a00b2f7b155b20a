/*
 * Binds each view field of CreateOrderForPetrol to its layout id and clears those bindings again.
 * inject looks up each id through the ButterKnife Finder against source, casts the view to the
 * field's declared type and assigns it. reset nulls the same 22 fields. inject needs the
 * activity's content view to exist already, which is why CreateOrderForPetrol.initView calls
 * setContentView before ButterKnife.inject(this).
 */
package com.welvetor.torrevia.activity.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.torrevia.core.ui.customview.Switch;

public class CreateOrderForPetrol$$ViewInjector {
    /**
     * findRequiredView fails instead of returning null when an id is missing, and the quoted text
     * names the field in that failure. A view whose class differs from the cast type throws
     * ClassCastException. Layout id and field name differ in places: charge_tips_pannel fills
     * charge_tips_panel, and txt_balance_status fills balanceInUse. Renaming either side means
     * editing both this method and the activity's annotations.
     */
    public static void inject(ButterKnife.Finder finder, final CreateOrderForPetrol target, Object source) {
        View view;
        // Fields typed as plain View take the result without a cast. These are row containers, and
        // the activity looks up their label_tv and value_tv children itself.
        view = finder.findRequiredView(source, R.id.prd_info, "field 'prd_info_layout'");
        target.prd_info_layout = view;
        view = finder.findRequiredView(source, R.id.goto_charge_detail, "field 'goto_charge_detail'");
        target.goto_charge_detail = (TextView) view;
        view = finder.findRequiredView(source, R.id.bind_card, "field 'bind_card_layout'");
        target.bind_card_layout = view;
        view = finder.findRequiredView(source, R.id.linear_invoice, "field 'invoiceLayout'");
        target.invoiceLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.switch_need_invoice, "field 'switch_need_invoice'");
        target.switch_need_invoice = (Switch) view;
        view = finder.findRequiredView(source, R.id.additional_layout, "field 'additional_layout'");
        target.additional_layout = view;
        view = finder.findRequiredView(source, R.id.use_coupon, "field 'use_coupon'");
        target.use_coupon = view;
        view = finder.findRequiredView(source, R.id.use_balance, "field 'use_balance'");
        target.use_balance = view;
        view = finder.findRequiredView(source, R.id.balance_amount, "field 'balance_amount'");
        target.balance_amount = (TextView) view;
        view = finder.findRequiredView(source, R.id.additional_line, "field 'additional_line'");
        target.additional_line = view;
        view = finder.findRequiredView(source, R.id.switch_balance, "field 'switch_balance'");
        target.switch_balance = (Switch) view;
        view = finder.findRequiredView(source, R.id.txt_balance_status, "field 'balanceInUse'");
        target.balanceInUse = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_payment_immediately, "field 'btn_payment_immediately'");
        target.btn_payment_immediately = (Button) view;
        view = finder.findRequiredView(source, R.id.check_agree_item, "field 'check_agree_item'");
        target.check_agree_item = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.charge_tips_pannel, "field 'charge_tips_panel'");
        target.charge_tips_panel = view;
        view = finder.findRequiredView(source, R.id.tips_text, "field 'tips_text'");
        target.tips_text = (TextView) view;
        view = finder.findRequiredView(source, R.id.close_btn, "field 'close_btn'");
        target.close_btn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.final_pay_amount, "field 'final_pay_amount'");
        target.final_pay_amount = (TextView) view;
        view = finder.findRequiredView(source, R.id.no_invoice, "field 'noInvoice'");
        target.noInvoice = (TextView) view;
        view = finder.findRequiredView(source, R.id.invoice_tips, "field 'invoice_tips'");
        target.invoice_tips = (TextView) view;
        // CommonQuestionLayout is a custom view, so the layout must declare that exact class for
        // this cast to succeed.
        view = finder.findRequiredView(source, R.id.layout_common_question, "field 'mCommonQuestionLayout'");
        target.mCommonQuestionLayout = (CommonQuestionLayout) view;
    }

    /**
     * Drops every reference that inject set, in the same order, so the activity no longer holds
     * these views. The value labels the activity finds by hand are not touched here.
     */
    public static void reset(CreateOrderForPetrol target) {
        target.prd_info_layout = null;
        target.goto_charge_detail = null;
        target.bind_card_layout = null;
        target.invoiceLayout = null;
        target.switch_need_invoice = null;
        target.additional_layout = null;
        target.use_coupon = null;
        target.use_balance = null;
        target.balance_amount = null;
        target.additional_line = null;
        target.switch_balance = null;
        target.balanceInUse = null;
        target.btn_payment_immediately = null;
        target.check_agree_item = null;
        target.root = null;
        target.charge_tips_panel = null;
        target.tips_text = null;
        target.close_btn = null;
        target.final_pay_amount = null;
        target.noInvoice = null;
        target.invoice_tips = null;
        target.mCommonQuestionLayout = null;
    }
}
