/*
 * Shows a transparent, spinner-only screen that bridges to the Udesk chat screen. If the user
 * status is non-zero it registers user info with UdeskSDKManager, launches chat and closes at
 * once. Otherwise it opens Login for a result and launches chat only when login returns RESULT_OK.
 * The shouldFinish flag makes the screen close itself when it comes back to the foreground after
 * any pause.
 */
package com.welvetor.torrevia.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import cn.udesk.UdeskSDKManager;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.ZhuiyiRobotHandler;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;

import java.util.HashMap;
import java.util.Map;

public class IMLoginActivity extends BaseActivity {
	private ProgressBar progressBar;
	private boolean shouldFinish;

	/**
	 * Matched in onActivityResult to recognise the result coming back from Login.
	 */
	private static int REQUEST_CODE_LOGIN = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		// Assigned before super.onCreate, so it already holds false while the base class's
		// onCreate runs.
		withToolBar = false;
		super.onCreate(bundle);
		setContentView(R.layout.default_progress_dialog);
		progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
		progressBar
				.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(
						this).build());
		// Alpha 0 makes the window fully transparent, so only the spinner shows over the previous
		// screen.
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		setTitle("");
		startUdesk();
	}

	private void startUdesk() {

		// a user status of 0 means not logged in
		if (Application.getInstance().getUserStatus() != 0) {
			updateUserInfo();
			UdeskSDKManager.getInstance().toLanuchChatAcitvity(this,
					new ZhuiyiRobotHandler(this));
			// Finishing right after launching chat keeps this spinner screen off the back stack,
			// so going back from chat skips it.
			finish();
		} else {
			Intent intent = new Intent(this, Login.class);
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
			overridePendingTransition(R.anim.push_in_bottom, 0);
		}
	}

	/**
	 * sdk_token is the session "userid" when it is non-null and non-empty, otherwise the device
	 * id. For example, userid "1234" gives sdk_token "1234" and, when logged in, nick_name "1234".
	 * The description is added only when the name is non-empty.
	 */
	public static void updateUserInfo() {
		Map<String, String> infoMap = new HashMap<String, String>();
		Object userId = SessionData.get().getVal("userid");
		String sdkToken;
		if (userId != null && !TextUtils.isEmpty(userId.toString())) {
			sdkToken = userId.toString();
		} else {
			sdkToken = Application.getInstance().getDeviceId();
		}
		infoMap.put("sdk_token", sdkToken);
		if (Application.getInstance().getUserStatus() != 0) {
			String description = Application.getInstance().getName();
			if (!TextUtils.isEmpty(description)) {
				infoMap.put("description", description);
			}
			infoMap.put("nick_name", sdkToken);
		}
		UdeskSDKManager
				.getInstance()
				.setUserInfo(
						Application.getInstance().getApplication()
								.getApplicationContext(), sdkToken, infoMap);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result from Login closes this screen, so a cancelled login returns to the caller
		// without opening chat. Only RESULT_OK is passed on to the caller and opens chat.
		if (REQUEST_CODE_LOGIN == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				updateUserInfo();
				UdeskSDKManager.getInstance().toLanuchChatAcitvity(this,
						new ZhuiyiRobotHandler(this));
			}
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Set on every pause, including the one caused by opening Login or chat, or by the screen
		// turning off.
		shouldFinish = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning to the foreground after any pause closes this screen, so it never shows again
		// on its own.
		if (shouldFinish) {
			finish();

		}
	}
}
