/*
 * Shows the payment-failure screen and fills in the failure reason from the launching intent. On
 * creation it finishes any payment-flow activities still held in the application's activity list
 * and records failure analytics. initView must run before initListener, because the listener is
 * attached to btn_to_pay, which initView assigns. The free-form "cause_of_error" extra is
 * preferred over "error_code"; a code outside the handled set leaves the layout's default text.
 */
package com.welvetor.torrevia.activity.purchase;

import com.welvetor.torrevia.module.pay.NoaPayActivity;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.List;

/**
 * <p>
 * 购买成功-支付失败
 * 收银台
 */
public class PayFail extends BaseActivity
{

	/**
	 * Assigned in initView and dereferenced in initListener, so the call order in onCreate
	 * matters.
	 */
	private Button btn_to_pay = null;

	private TextView tv_pay_fail_reason = null;

	private String code = "";

	private String errorMsg = null;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        initView();
        initListener();
	}

	private void initView()
	{
        setContentView(R.layout.pay_fail_layout);
		btn_to_pay = (Button) findViewById(R.id.btn_to_pay);
		tv_pay_fail_reason = (TextView) findViewById(R.id.tv_pay_fail_reason);
		//直接关闭支付过程所有Activity
		List<Activity> activities = Application.getInstance().activityList;
		// Walks the shared application activity list and finishes every instance of a payment-flow
		// screen, so none stays on the back stack behind this failure screen; null entries and an
		// empty or null list are skipped.
		if (activities != null && activities.size() > 0){
			for (Activity activity : activities){
				if (activity != null && activity instanceof YeePayQuick){
					activity.finish();
				}
				if (activity != null && activity instanceof YeePayBindCard){
					activity.finish();
				}
				if (activity != null && activity instanceof YeePayQuick){
					activity.finish();
				}
				if (activity != null && activity instanceof EcoPayEntryActivity){
					activity.finish();
				}
                if (activity != null && activity instanceof H5Pay){
                    activity.finish();
                }
                if (activity != null && activity instanceof BankCardPay){
                    activity.finish();
                }
				if (activity != null && activity instanceof NoaPayActivity){
					activity.finish();
				}
			}
		}
		// The fail and close events are always logged; the package-type event is added only when
		// prd_type is "1" or "2", and any other value adds nothing.
		MTA.trackEvent( "outcome.fail", "事件名称", "支付失败");
		MTA.trackEvent( "outcome.close", "事件名称", "完成");
		if ("1".equals(getIntent().getStringExtra("prd_type"))) {
			MTA.trackEvent("outcome.fail", "套餐类型", "加油");
		}
		if( "2".equals( getIntent().getStringExtra("prd_type") ) ){
			MTA.trackEvent( "outcome.fail", "套餐类型", "理财" );
		}
		// The pay_amount extra is passed through StringUtil.fen2yuan before it is logged.
		MTA.trackEvent( "outcome.fail", "金额", StringUtil.fen2yuan( getIntent().getStringExtra("pay_amount")) );
		code = getIntent().getStringExtra("error_code");
		errorMsg = getIntent().getStringExtra("cause_of_error");
		SLog.e("PayFail -- code",""+code);
		// A non-empty message wins over the code: code "110011001" with cause_of_error "x" shows
		// "x", while the same code without a message shows the pay_fail_repeat_order string.
		// Comparing against the literal also handles a null code, which matches nothing.
		if (!TextUtils.isEmpty(errorMsg)){
			tv_pay_fail_reason.setText(errorMsg);
		}else if ("110010055".equals(code)){
			tv_pay_fail_reason.setText(getString(R.string.pay_fail_bank_code_not_match));
		}else if ("110019999".equals(code)){
			tv_pay_fail_reason.setText(getString(R.string.pay_fail_invalid_card_no));
		}else if ("110011001".equals(code)){
			tv_pay_fail_reason.setText(getString(R.string.pay_fail_repeat_order));
		}else if ("110004100".equals(code)){
			tv_pay_fail_reason.setText(getString(R.string.pay_fail_day_compute));
		}
		else if ("110006562".equals(code)){
			tv_pay_fail_reason.setText(getString(R.string.buy_customer_verify_fail));
		}
		else if ("110006502".equals(code)){
			tv_pay_fail_reason.setText(getString(R.string.pay_amount_not_enough));
		}
	}

	private void initListener()
	{
		btn_to_pay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes only this screen; enter animation 0 means the revealed screen gets none,
				// while this one leaves with out_from_right.
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}
		});
	}
}
