/*
 * dip2px rounds to the nearest pixel by adding 0.5 before truncating, so 10dp at density 1.5 gives
 * 15. showToastLong picks the short toast for durations 1 or 2 and the long one for anything else,
 * including 0.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Shows content for the given seconds; 0 or less uses the long toast time.
	 */
	public static void showToastLong(Context context, String content, int duration) {
		Toast.makeText(context, content, duration > 0 && duration <= 2 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
