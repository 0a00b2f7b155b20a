/*
 * Shows the activity_vip_setting1 layout on top of BaseActivity's setup and adds no behaviour of
 * its own.
 */
package com.welvetor.torrevia.activity.mine;

import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;

public class VipSetting1 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_setting1);
		
	}
}
