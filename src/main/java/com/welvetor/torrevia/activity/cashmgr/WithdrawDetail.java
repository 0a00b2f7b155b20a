/*
 * Shows the details of one withdrawal, identified by the tx_no intent extra. A loading view is
 * shown first and the presenter is asked for the details; results come back through handleSuccess
 * or handleError. Only on success is the real layout set and the views injected, then the step
 * view, amounts, account row, times and feedback button are filled in from the response. Errors
 * either log the user out or show a toast and a failure view whose retry repeats the same request.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.module.mvp.model.StepFlowItem;
import com.welvetor.torrevia.module.mvp.model.WithdrawDetailResp;
import com.welvetor.torrevia.module.mvp.presenter.WithdrawDetailPresenter;
import com.welvetor.torrevia.module.mvp.view.IGetChargeDetailView;
import com.welvetor.torrevia.ui.view.ChargeStepView;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.List;

public class WithdrawDetail extends BaseActivity implements IGetChargeDetailView{

	@InjectView(R.id.charge_txt)
	TextView charge_txt;
	@InjectView(R.id.charge_amount)
	TextView charge_amount;
	@InjectView(R.id.current_charge_step)
	ChargeStepView stepView;
	@InjectView(R.id.charge_step_desp)
	TextView charge_step_desp;
	@InjectView(R.id.withdraw_step_layout)
	View withdraw_step_layout;
	@InjectView(R.id.arrival_time_layout)
	View arrival_time_layout;
	@InjectView(R.id.btn_feedback)
	Button btn_feedback;
	
	private List<StepFlowItem> chargeFlowItems;
	/**
	 * The presenter receives this activity as its view, so its callbacks arrive in handleSuccess
	 * and handleError.
	 */
	private WithdrawDetailPresenter presenter = new WithdrawDetailPresenter(this);
	private String txNo;

	private WithdrawDetailResp chargeDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txNo = getIntent().getStringExtra("tx_no");
		initLoadingView();
		if(!TextUtils.isEmpty(txNo)){
			presenter.getWithdrawDetail(txNo);
		}else {
			// Without a transaction number there is nothing to request, so the failure view gets
			// no retry listener.
			loadingFailed(null);
		}
	}

	private void initView(WithdrawDetailResp data){
		chargeDetail = data;
		setContentView(R.layout.activity_withdraw_detail);
		// Injection has to follow setContentView; before this point every injected field is null.
		ButterKnife.inject(this);
		chargeFlowItems = chargeDetail.getProcess_flows();
		// When there are no process flows the step section is hidden and initWithdrawStep is
		// skipped, so charge_txt, charge_amount and charge_step_desp keep their layout defaults.
		if(chargeFlowItems != null && chargeFlowItems.size() > 0){
			initWithdrawStep();
		}else{
			withdraw_step_layout.setVisibility(View.GONE);
		}
		initWithdrawInfo();
		initListener();
	}

	private void initWithdrawStep() {
		stepView.updateStep(chargeFlowItems, chargeDetail.getStatus(), "2");
		String processName = getProcessNameByStatus(chargeDetail.getStatus());
		if(!TextUtils.isEmpty(processName)){
			charge_txt.setVisibility(View.VISIBLE);
			charge_txt.setText(processName);
		}else{
			charge_txt.setVisibility(View.GONE);
		}
		// The withdraw amount goes through StringUtil.fen2yuan and has the monetary unit string
		// appended.
		charge_amount.setText(StringUtil.fen2yuan(chargeDetail.getWithdraw_amount()) + getString(R.string.monetary_unit));
		if(!TextUtils.isEmpty(chargeDetail.getErr_msg())){
			charge_step_desp.setVisibility(View.VISIBLE);
			charge_step_desp.setText(chargeDetail.getErr_msg());
		}else{
			// INVISIBLE keeps the description's space in the layout, unlike GONE.
			charge_step_desp.setVisibility(View.INVISIBLE);
		}
	}

	private void initWithdrawInfo() {
		initItem(R.id.withdraw_amount, getString(R.string.real_withdraw_amount),
				StringUtil.fen2yuan(chargeDetail.getPayment_amount()) + getString(R.string.monetary_unit));
		// The fee is shown as received, without fen2yuan or the unit suffix.
		initItem(R.id.withdraw_fee, getString(R.string.label_fees), chargeDetail.getFee_amount());
		initItem(R.id.to_card, getString(R.string.withdraw_to),
				SensetiveInfoUtils.getBankAccNbr(chargeDetail.getWithdraw_bank(), chargeDetail.getWithdraw_acc_nbr(), chargeDetail.getWithdraw_acc_name()));
		initItem(R.id.create_time, getString(R.string.submit_time), chargeDetail.getApply_time());
		// The arrival row appears only when a completion time is present.
		if (!TextUtils.isEmpty(chargeDetail.getComplete_time())) {
			arrival_time_layout.setVisibility(View.VISIBLE);
			// The highlight colour is used only when the completion time string equals "1"; any
			// other value uses font_color_h2.
			int color = "1".equals(chargeDetail.getComplete_time()) ?
					R.color.highlight_text_color : R.color.font_color_h2;
			initItem(R.id.arrival_time, getString(R.string.charge_arrival_time),
					chargeDetail.getComplete_time(), color);
		} else {
			arrival_time_layout.setVisibility(View.GONE);
		}
		
	}

	
	private void initListener() {
		// Service hours come from the "torrevia" preferences, with a default string as fallback.
		String service_time = getSharedPreferences("torrevia", 0).getString(
				"service_time",
				this.getString(R.string.default_service_time));
		btn_feedback.setText(getString(R.string.btn_online_service).
				replaceAll("#service_time", service_time));
		btn_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid repeat tap is ignored; otherwise IMLoginActivity is opened.
				if (!ButtonClickControl.isFastDoubleClick()) {
					go(IMLoginActivity.class);
				}
			}
		});
	}
	
	/**
	 * Maps statuses "0" to "4" to their status strings; for example, "3" gives withdraw_status_3,
	 * while "5" or null gives null, which makes initWithdrawStep hide charge_txt.
	 */
	private String getProcessNameByStatus(String status) {
		return "0".equals(status) ?
				getString(R.string.withdraw_status_0) : 
				"1".equals(status) ?
						getString(R.string.withdraw_status_1) :
						"2".equals(status) ?
								getString(R.string.withdraw_status_2)	: 
								"3".equals(status) ? 
										getString(R.string.withdraw_status_3)	:
										"4".equals(status) ? 
												getString(R.string.withdraw_status_4) : null;
	}

	@Override
	public void handleError(String code, String msg, String howto) {
		// Runs for every error code before the branch below.
		processExtraAction(code, msg, howto);
		// Code "10000008" logs the user out and shows neither a toast nor a retry view.
		if("10000008".equals(code)){
			logout();
		}else{
			if(!TextUtils.isEmpty(msg)){
				showToast(msg);
			}else{
				showToast(getString(R.string.string_http_service_error));
			}
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.getWithdrawDetail(txNo);
				}
			});
		}
	}

	@Override
	public void handleSuccess(Object resp) {
		// Any other response, including null, shows the failure view with a retry that requests
		// the same txNo again.
		if(resp != null && resp instanceof WithdrawDetailResp){
			initView((WithdrawDetailResp)resp);
		}else{
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.getWithdrawDetail(txNo);
				}
			});
		}
	}
	
}
