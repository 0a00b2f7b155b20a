/*
 * Base Activity for full-screen screens that works out the user's login state from session values
 * and a stored preference. It also reads string preferences, starts activities by class, and opens
 * BigC on the earnings page. That page's URL carries the session's user id and token, the encoded
 * app version and a platform marker.
 */
package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.session.SessionData;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 全屏Activity基类
 */
public class FullScreenActivity extends Activity {
	protected static final int NOT_LOGIN = 0;
	protected static final int BIGC_LOGINED = 1;
	protected static final int NORMAL_LOGINED = 2;

	/**
	 * A missing or empty userid always means NOT_LOGIN. Otherwise cust_flag equal to "1", in the
	 * session or in stored preferences, gives BIGC_LOGINED, and anything else gives
	 * NORMAL_LOGINED.
	 */
	protected int getUserStatus() {
		int stat = NOT_LOGIN;
		String flag = getSharePref("torrevia", "cust_flag", "");

		Object o = SessionData.get().getVal("userid");

		if (o == null || "".equals(o))
			stat = NOT_LOGIN;
		else if ("1".equals(SessionData.get().getVal("cust_flag")) || "1".equals(flag))
			stat = BIGC_LOGINED;
		else
			stat = NORMAL_LOGINED;

		return stat;
	}

	public String getSharePref(String pref, String key, String def) {
		SharedPreferences sp = getSharedPreferences(pref, MODE_PRIVATE);
		return sp.getString(key, def);
	}

	public void go(Class<?> cls) {
		if (cls != null) {
			this.startActivity(new Intent(this, cls));
		}
	}

	/**
	 * 跳转到“加油客”
	 */
	public void entryBigC() {
		Intent intent = new Intent(this, BigC.class);
		String userid = (String) SessionData.get().getVal("userid");
		String token = (String) SessionData.get().getVal("token");
		String url = IpConfig.bigc_domain + getResources().getString(R.string.url_my_earning);
		String appver = "";
		// If encoding fails the version stays empty and the URL is still built.
		try {
			appver = URLEncoder.encode(MobileUtil.getVersionName(this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			SLog.e("" + e.getMessage());
		}

		// The user id and token are appended unencoded; a missing session value becomes the text
		// "null" through string concatenation.
		url += "?userid=" + userid + "&token=" + token + "&ver=" + appver + "&platform=android";

		intent.putExtra("title", "加油客");
		intent.putExtra("url", url);
		this.startActivity(intent);
		// BigC slides in from the bottom, and the 0 means this screen plays no exit animation.
		overridePendingTransition(R.anim.push_in_bottom, 0);
	}

}
