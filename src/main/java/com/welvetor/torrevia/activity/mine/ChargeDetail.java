/*
 * Shows the progress and details of one charge, loaded through GetChargeDetailPresenter. onCreate
 * reads prd_inst_id and flow_num from the intent, shows the loading view and asks the presenter
 * for the detail, and the presenter answers through handleSuccess or handleError. Only on success
 * does initView set the real layout, inject the views and fill in the step indicator, amount, card
 * and time rows and the two buttons, so the injected fields stay null until then. Each failure
 * path shows a retry view whose click repeats the same request with the stored ids.
 */
package com.welvetor.torrevia.activity.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.module.mvp.model.ChargeDetailResp;
import com.welvetor.torrevia.module.mvp.model.StepFlowItem;
import com.welvetor.torrevia.module.mvp.presenter.GetChargeDetailPresenter;
import com.welvetor.torrevia.module.mvp.view.IGetChargeDetailView;
import com.welvetor.torrevia.ui.view.ChargeStepView;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.List;

public class ChargeDetail extends BaseActivity implements IGetChargeDetailView{
	
	@InjectView(R.id.charge_txt)
	TextView charge_txt;
	@InjectView(R.id.charge_amount)
	TextView charge_amount;
	@InjectView(R.id.current_charge_step)
	ChargeStepView stepView;
	@InjectView(R.id.charge_step_desp)
	TextView charge_step_desp;
	@InjectView(R.id.arrival_time_layout)
	View arrival_time_layout;
	@InjectView(R.id.charge_layout)
	View charge_layout;
	@InjectView(R.id.btn_feedback)
	Button btn_feedback;
	@InjectView(R.id.more_link)
	TextView more_link;
	/**
	 * Created when the field is initialised, with this activity passed in as the
	 * IGetChargeDetailView that receives the results.
	 */
	private GetChargeDetailPresenter presenter = new GetChargeDetailPresenter(this);
	private ChargeDetailResp chargeDetail;
	private String prd_inst_id;
	private String flow_num;
	private List<StepFlowItem> chargeFlowItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prd_inst_id = getIntent().getStringExtra("prd_inst_id");
		flow_num = getIntent().getStringExtra("flow_num");
		initLoadingView();
		// If either id is missing, no request is made and the failure state is shown with a null
		// listener, so there is no retry action.
		if(TextUtils.isEmpty(prd_inst_id) || TextUtils.isEmpty(flow_num)) {
			loadingFailed(null);
			return;
		}
		presenter.getChargeDetail(prd_inst_id, flow_num);
	}
	
	private void initView(ChargeDetailResp data) {
		this.chargeDetail = data;
		// The layout is set only here, once data has arrived, and inject must follow it so that
		// every required view id can be found.
		setContentView(R.layout.activity_charge_detail);
		ButterKnife.inject(this);
		chargeFlowItems = chargeDetail.getProcess_flows();
		// A null or empty flow list hides the whole charge_layout and skips initChargeStep, so the
		// step view, status text, amount and message are never filled.
		if(chargeFlowItems != null && chargeFlowItems.size() > 0) {
			initChargeStep();
		} else {
			charge_layout.setVisibility(View.GONE);
		}
		initChargeInfo();
		initListener();
	}

	/*
	 * 初始化加油包流程信息
	 */
	private void initChargeStep() {
		stepView.updateStep(chargeFlowItems, chargeDetail.getCharge_curent_status(), "1");

		// Status codes "0" to "4" map to their own texts; any other value returns null, which
		// hides charge_txt.
		String processName = getProcessNameByStatus(chargeDetail.getCharge_curent_status());
		if(!TextUtils.isEmpty(processName)) {
			charge_txt.setVisibility(View.VISIBLE);
			charge_txt.setText(processName);
		} else {
			charge_txt.setVisibility(View.GONE);
		}
		// The raw charge amount goes through StringUtil.fen2yuan, and the monetary_unit string is
		// appended to the result.
		charge_amount.setText(StringUtil.fen2yuan(chargeDetail.getCharge_amount()) + getString(R.string.monetary_unit));
		
		if(!TextUtils.isEmpty(chargeDetail.getCharge_process_msg())) {
			charge_step_desp.setVisibility(View.VISIBLE);
			charge_step_desp.setText(chargeDetail.getCharge_process_msg());
		} else {
			charge_step_desp.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 初始化加油包信息
	 */
	private void initChargeInfo() {
		initItem(R.id.binded_card_info, getString(R.string.petrol_card), chargeDetail.getCard_no());
		initItem(R.id.create_time, getString(R.string.create_time), chargeDetail.getCharge_create_time());
		// The arrival row is shown only when a completion time exists. A delay status of "1" draws
		// it in highlight_text_color; any other value, null included, uses font_color_h2.
		if(!TextUtils.isEmpty(chargeDetail.getCharge_complete_time())) {
			arrival_time_layout.setVisibility(View.VISIBLE);
			int color = "1".equals(chargeDetail.getCharge_delay_status()) ? R.color.highlight_text_color : R.color.font_color_h2;
			initItem(R.id.arrival_time, getString(R.string.charge_arrival_time), chargeDetail.getCharge_complete_time(), color);
		} else {
			arrival_time_layout.setVisibility(View.GONE);
		}
	}
	
	private void initListener() {
		SharedPreferences prefs = getSharedPreferences("torrevia",
				MODE_PRIVATE);
		// Falls back to the bundled default when no service time has been stored under
		// "torrevia".
		String service_time = prefs.getString("service_time",
				getString(R.string.default_service_time));
		
		// Every match of "#service_time" in the button label is replaced with the stored service
		// time, or with the bundled default when none is stored.
		btn_feedback.setText(getString(R.string.btn_online_service).replaceAll("#service_time", service_time));
		btn_feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap is ignored while ButtonClickControl.isFastDoubleClick() returns true, so
				// a quick double tap does not open the service screen twice.
				if(!ButtonClickControl.isFastDoubleClick())
					go(IMLoginActivity.class);
			}
		});
		more_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the charge rules page under IpConfig.protocol_domain, again only when the
				// tap is not a fast double click.
				if(!ButtonClickControl.isFastDoubleClick())
					startMyBrowser(IpConfig.protocol_domain + "/html/help/jiayou-chong-rule.html");
			}
		});
	}

	private String getProcessNameByStatus(String status) {
		if("0".equals(status)) {
			return getString(R.string.charge_status_0);
		} else if("1".equals(status)) {
			return getString(R.string.charge_status_1);
		} else if("2".equals(status)) {
			return getString(R.string.charge_status_2);
		} else if("3".equals(status)) {
			return getString(R.string.charge_status_3);
		} else if("4".equals(status)) {
			return getString(R.string.charge_status_4);
		}
		return null;
	}
	
	@Override
	public void handleError(String errorCode, String message, String extra) {
		// processExtraAction runs first for every error, including the logout code handled below.
		processExtraAction(errorCode, message, extra);
		// Error code "10000008" logs the user out and returns, with no toast and no retry view.
		if("10000008".equals(errorCode)){
			logout();
			return;
		}
		// The server's message is shown if it is not empty; otherwise the generic service error
		// string is used.
		if(!TextUtils.isEmpty(message)) {
			showToast(message);
		} else {
			showToast(getString(R.string.string_http_service_error));
		}
		// Retrying repeats the request with the same prd_inst_id and flow_num read in onCreate.
		loadingFailed(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.getChargeDetail(prd_inst_id, flow_num);
			}
		});
	}
	
	@Override
	public void handleSuccess(Object data) {
		// A null result or one of any other type is treated as a failure and gets the same retry
		// behaviour as an error.
		if(data != null && data instanceof ChargeDetailResp) {
			initView((ChargeDetailResp)data);
		} else {
			loadingFailed(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					presenter.getChargeDetail(prd_inst_id, flow_num);
				}
			});
		}
	}

}
