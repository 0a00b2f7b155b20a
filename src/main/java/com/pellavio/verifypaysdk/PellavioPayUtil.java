/*
 * Builds an explicit intent for PellavioPayActivity that carries the trade number, theme and
 * environment under that activity's extra keys, then starts it for a result from the held
 * activity. The held activity must be the one whose onActivityResult checks REQUEST_CODE, because
 * the result comes back there.
 */
package com.pellavio.verifypaysdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry of the verify-pay channel: toPay opens the channel's pay screen for the trade number,
 * whose result comes back to the caller's onActivityResult under REQUEST_CODE with the extras
 * "code" ("0" paid, "1" cancelled, "10" paying, other: failed) and "message".
 */
public class PellavioPayUtil {

	/**
	 * Callers compare the requestCode in onActivityResult with this value to pick out the pay
	 * result.
	 */
	public static final int REQUEST_CODE = 1001;

	private Activity activity;

	public PellavioPayUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param tradeNo the channel's trade number
	 * @param theme   the pay screen's colour theme
	 * @param env     the channel environment
	 */
	public void toPay(String tradeNo, String theme, String env) {
		Intent intent = new Intent(activity, PellavioPayActivity.class);
		intent.putExtra(PellavioPayActivity.EXTRA_TRADE_NO, tradeNo);
		intent.putExtra(PellavioPayActivity.EXTRA_THEME, theme);
		intent.putExtra(PellavioPayActivity.EXTRA_ENV, env);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
