/*
 * Builds itself in code as a padded, coloured bar that holds one fixed line of text, and handles
 * its own clicks by starting the wireless settings screen.
 */
package com.welvetor.torrevia.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;

/**
 * The bar shown at the top of a screen while there is no network; a tap on it opens the system's
 * network settings. The screens show and hide it.
 */
public class NetTipsBar extends LinearLayout implements View.OnClickListener {

	public NetTipsBar(Context context) {
		super(context);
		init(context);
	}

	public NetTipsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.color.net_tips_bar_bg);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		// Gives 10 dp of padding above and below and 15 dp at the sides: at density 2 that is 20
		// px and 30 px.
		setPadding(padding * 3 / 2, padding, padding * 3 / 2, padding);
		TextView tips = new TextView(context);
		tips.setText(R.string.net_tips_bar_text);
		tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tips.setTextColor(getResources().getColor(R.color.font_color_h1));
		addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The bar is its own listener, so the whole bar is the tap target.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK lets the settings screen start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// When no matching settings screen exists, the tap does nothing.
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No settings screen on this device.
		}
	}
}
