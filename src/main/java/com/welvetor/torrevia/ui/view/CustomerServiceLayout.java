/*
 * Inflates the customer-service layout into itself and reacts to taps on two rows: one opens
 * IMLoginActivity, the other calls a phone number read from preferences. The hours text is a
 * prefix string followed by the stored hours.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.other.IMLoginActivity;

public class CustomerServiceLayout extends LinearLayout implements View.OnClickListener {

	private String phone_number;
	private String service_time;
	
	public CustomerServiceLayout(Context context) {
		super(context);
		setupViews();
	}

	public CustomerServiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	private void setupViews() {
		// Inflating with this as root attaches the layout as children and returns this view, so v
		// and this are the same object.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_service, this);
		v.findViewById(R.id.layout_online_service).setOnClickListener(this);
		v.findViewById(R.id.layout_hotline).setOnClickListener(this);
		// Phone and hours are read once at construction from the "torrevia" preferences, falling
		// back to string resources. Later changes show only in a new instance.
		phone_number = getContext().getSharedPreferences("torrevia", Context.MODE_PRIVATE)
				.getString("service_phone", getContext().getString(R.string.hotline_no_new));
		service_time = getContext().getSharedPreferences("torrevia", Context.MODE_PRIVATE)
				.getString("service_time", getContext().getString(R.string.default_service_time));
		TextView tv = (TextView) v.findViewById(R.id.layout_service_time);
		tv.setText(getContext().getString(R.string.cs_layout_online_service_time_prefix) + service_time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_online_service:
			Intent intent = new Intent(getContext(), IMLoginActivity.class);
			getContext().startActivity(intent);
			break;
			
		case R.id.layout_hotline:
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission.
			getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number)));
			break;
		}
	}

}
