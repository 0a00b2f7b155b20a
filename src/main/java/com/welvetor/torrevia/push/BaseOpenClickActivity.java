/*
 * Invisible activity that handles a notification open. It shows only an empty, transparent window
 * and reads a JSON string supplied by the subclass through getExtraData. The n_extras payload goes
 * to NotificationHandler as a jpush click, and the open is reported to JPush with msg_id and
 * rom_type. The activity then finishes at once. Subclasses decide only where the JSON comes from.
 * The whole onCreate runs inside a JoinPoint that UBCAspectJ receives in a finally block.
 */
package com.welvetor.torrevia.push;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseOpenClickActivity extends BaseActivity {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("BaseOpenClickActivity.java",
				BaseOpenClickActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onCreate",
						"com.welvetor.torrevia.push.BaseOpenClickActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"),
				21);
	}

	protected abstract String getExtraData();

	public void onCreate(Bundle bundle) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, bundle);
		try {
			withToolBar = false;
			super.onCreate(bundle);
			TextView textView = new TextView(this);
			setContentView(textView);
			Window window = getWindow();
			// An alpha of 0 makes the window background fully transparent, so the blank TextView
			// screen is not visible while the activity exists.
			ColorDrawable colorDrawable = new ColorDrawable(
					Color.argb(0, 0, 0, 0));
			window.setBackgroundDrawable(colorDrawable);
			setTitle("");
			String extraData = getExtraData();
			// When the extra data is null or empty, parsing is skipped but the activity still
			// finishes.
			if (!TextUtils.isEmpty(extraData))
				try {
					// Malformed JSON throws JSONException, which is swallowed. Neither report is
					// then sent, and the code falls through to finish.
					Object object = NBSJSONObjectInstrumentation.init(extraData);
					JSONObject json = (JSONObject) object;
					String msgId = json.optString("msg_id");
					// optInt returns 0 when rom_type is missing, and the cast keeps only the low
					// byte: for example, 257 becomes 1.
					byte romType = (byte) json.optInt("rom_type");
					String extras = json.optString("n_extras");
					// optString gives an empty string for a missing key, so each report below is
					// skipped when its field is absent.
					if (!TextUtils.isEmpty(extras)) {
						object = this;
						NotificationHandler.onNotificationClicked2(
								(Context) object, extras, "jpush");
					}
					if (!TextUtils.isEmpty(msgId)) {
						object = this;
						JPushInterface.reportNotificationOpened(
								(Context) object, msgId, romType);
					}
				} catch (JSONException e) {
				}
			// Reached on every path where no exception other than JSONException escapes, so the
			// activity does not stay open.
			finish();
		} finally {
			UBCAspectJ.aspectOf().onCreate(joinPoint);
		}
	}
}
