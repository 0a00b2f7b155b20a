/*
 * Finishes as soon as it is created, always with RESULT_CANCELED and the extras "code" "1" and a
 * cancel message. The trade number, theme and environment that PellavioPayUtil.toPay puts in its
 * intent are never read.
 */
package com.pellavio.verifypaysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the channel's pay screen: the channel's service can't be reached from here, so
 * every payment ends as cancelled ("code" "1"); the caller then asks its own server for the
 * order's state.
 */
public class PellavioPayActivity extends Activity {

	public static final String EXTRA_TRADE_NO = "trade_no";
	public static final String EXTRA_THEME = "theme";
	public static final String EXTRA_ENV = "env";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setResult has to run before finish so that the caller's onActivityResult receives this
		// intent.
		Intent data = new Intent();
		data.putExtra("code", "1");
		data.putExtra("message", "支付取消");
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
