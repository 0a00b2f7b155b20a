/*
 * Final step of the transfer flow. It inflates the layout, binds the views and fills the two tip
 * texts with the user's and the service phone numbers. It then posts a TransferPayEvent on the
 * default EventBus, so subscribers learn that this step was reached. The back view is hidden,
 * which leaves the done button as the way out.
 */
package com.welvetor.torrevia.activity.transferpay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.event.TransferPayEvent;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import org.greenrobot.eventbus.EventBus;

public class TransferPayProgressActivity extends BaseActivity {
	@InjectView(R.id.tv_step_two_tips)
	TextView mStepTwoTips;
	@InjectView(R.id.tv_step_three_tips)
	TextView mStepThreeTips;
	@InjectView(R.id.btn_done)
	Button mBtnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transferpay_progress);
		ButterKnife.inject(this);
		setupView();
		// The event is posted after setup on every onCreate, so recreating the activity posts it
		// again.
		EventBus.getDefault().post(new TransferPayEvent());
	}

	private void setupView() {
		item_toolbar.findViewById(R.id.view_back).setVisibility(View.GONE);
		// Falls back to the hotline string resource when no service phone is stored under this
		// key.
		String servicePhone = getSharedPreferences("torrevia",
				Context.MODE_PRIVATE).getString(
						"service_phone", getString(R.string.hotline_no_new));
		// The session is expected to hold a phone value, since it is converted with toString when
		// the tip is built.
		Object phone = SessionData.get().getVal("phone");
		mBtnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		mStepTwoTips.setText(getString(R.string.transferpay_progress_step_one_desc , SensetiveInfoUtils.getPhoneNum(phone.toString())));
		// The service phone is inserted as read, with no formatting applied.
		mStepThreeTips.setText(getString(R.string.transferpay_progress_step_three_desc , servicePhone));
	}
}
