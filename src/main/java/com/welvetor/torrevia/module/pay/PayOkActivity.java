/*
 * Shows the payment success screen. onCreate reads product type, instance id and amount from the
 * intent. initView fills the texts and wires the buttons, and initImgLoader sets the picture.
 * closePayActivities then finishes any order or payment screens still in the app's activity list.
 * The fields and init methods are protected. A subclass that overrides initView must still set
 * iv_pay_result, because initImgLoader runs after it and uses that view.
 */
package com.welvetor.torrevia.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.mine.IncomeInfoDetail;
import com.welvetor.torrevia.activity.mine.PetrolInfoDetail;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;
import com.welvetor.torrevia.activity.purchase.BankCardPay;
import com.welvetor.torrevia.activity.purchase.CreateOrderForPetrol;
import com.welvetor.torrevia.activity.purchase.EcoPayEntryActivity;
import com.welvetor.torrevia.activity.purchase.H5Pay;
import com.welvetor.torrevia.activity.purchase.OrderInfoDetail;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.activity.purchase.YeePayBindCard;
import com.welvetor.torrevia.activity.purchase.YeePayQuick;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.List;

/**
 * 支付成功
 * Shows the paid amount and the server's tips for the order, and leads to the bought product's
 * detail. Started by the pay entries, the pay dispatch and the order screen with the order extras
 * (order_id, tx_no, prd_type, prd_id, prd_inst_id, pay_amount, return_type, pay_tips).
 */
public class PayOkActivity extends BaseActivity {

    protected TextView pay_result;
    protected TextView tv_pay_amount;
    protected TextView tv_pay_tips;
    protected ImageView iv_pay_result;
    protected Button btn_finish;
    protected Button btn_detail;

    protected String prdType;
    protected String prdInstId;
    /**
     * Shown only after passing through StringUtil.fen2yuan; an empty or missing amount is not
     * shown at all.
     */
    protected String payAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prdType = getIntent().getStringExtra("prd_type");
        prdInstId = getIntent().getStringExtra("prd_inst_id");
        payAmount = getIntent().getStringExtra("pay_amount");
        initView();
        initImgLoader();
        // Finishing the open pay screens means leaving this screen does not lead back into the
        // finished order flow.
        closePayActivities();
    }

    protected void initView() {
        setContentView(R.layout.pay_ok_layout);
        pay_result = (TextView) findViewById(R.id.pay_result);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_tips = (TextView) findViewById(R.id.tv_pay_tips);
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_detail = (Button) findViewById(R.id.btn_detail);

        pay_result.setText(R.string.pay_ok_page_title);
        // With no amount, or no tips below, the text view keeps its layout default.
        if (!TextUtils.isEmpty(payAmount)) {
            tv_pay_amount.setText(getString(R.string.pay_ok_amount, StringUtil.fen2yuan(payAmount)));
        }
        String tips = getIntent().getStringExtra("pay_tips");
        if (!TextUtils.isEmpty(tips)) {
            tv_pay_tips.setText(tips);
        }

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }
        });

        // The detail needs the product instance; without it only the finish button is shown.
        if (TextUtils.isEmpty(prdInstId)) {
            btn_detail.setVisibility(View.GONE);
        } else {
            btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // prd_type "1" opens PetrolInfoDetail; any other value, null included, opens
                    // IncomeInfoDetail.
                    Intent intent = new Intent(PayOkActivity.this,
                            "1".equals(prdType) ? PetrolInfoDetail.class : IncomeInfoDetail.class);
                    intent.putExtra("prd_inst_id", prdInstId);
                    intent.putExtra("prd_type", prdType);
                    startActivity(intent);
                    // Finishing here makes the detail screen take this screen's place rather than
                    // sit on top of it.
                    finish();
                }
            });
        }
    }

    /**
     * Shows the result picture.
     */
    protected void initImgLoader() {
        iv_pay_result.setImageResource(R.drawable.pay_ok_icon);
        iv_pay_result.setVisibility(View.VISIBLE);
    }

    /**
     * The order and payment screens still open under this one are done once the result is shown,
     * as after a paid scan (ScannerPreActivity.finish).
     */
    private void closePayActivities() {
        // The application's shared list of open activities; null means there is nothing to close.
        List<Activity> activities = Application.getInstance().activityList;
        if (activities == null) {
            return;
        }
        // Every open activity of the listed types is finished; activities of any other type stay
        // open.
        for (Activity activity : activities) {
            if (activity instanceof YeePayBindCard || activity instanceof YeePayQuick
                    || activity instanceof EcoPayEntryActivity || activity instanceof H5Pay
                    || activity instanceof BankCardPay || activity instanceof IncomePrdOrder
                    || activity instanceof CreateOrderForPetrol || activity instanceof PayMethodChooser
                    || activity instanceof OrderInfoDetail) {
                activity.finish();
            }
        }
    }
}
