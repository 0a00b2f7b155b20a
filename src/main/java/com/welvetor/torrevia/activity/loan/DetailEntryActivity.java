/*
 * Shows a transparent entry screen that forwards the user elsewhere and then closes. onCreate
 * shows a progress spinner, tags it and performs a click on it so the click tracking aspect
 * records the event. If the intent carries "jump_url", it reports a push click and opens that URL
 * through AppFunctionDispatch; otherwise it forwards the intent to MyLoan. The activity then
 * finishes, and the onCreate tracking call runs in finally whatever happens.
 */
package com.welvetor.torrevia.activity.loan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.push.NotificationHandler;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.util.UBCAspectJ;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DetailEntryActivity extends BaseActivity {
	// Join point describing onCreate for the UBC tracking aspect
	private static JoinPoint.StaticPart onCreateStaticPart = null;
	private ProgressBar progressBar;

	static {
		Factory factory = new Factory("DetailEntryActivity.java", DetailEntryActivity.class);
		onCreateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.welvetor.torrevia.activity.loan.DetailEntryActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 28);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
		try {
			withToolBar = false;
			super.onCreate(savedInstanceState);
			setContentView(R.layout.default_progress_dialog);

			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			progressBar.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(this).build());
			progressBar.setOnClickListener(new View.OnClickListener() {
				// Join point describing onClick for the UBC tracking aspect
				private JoinPoint.StaticPart onClickStaticPart;

				{
					// Built in the anonymous listener's instance initializer, where getClass()
					// returns the anonymous class itself.
					Factory factory = new Factory("DetailEntryActivity.java", getClass());
					onClickStaticPart = factory.makeSJP("method-execution",
							factory.makeMethodSig("1", "onClick",
							"com.welvetor.torrevia.activity.loan.DetailEntryActivity$1", "android.view.View", "v", "",
							"void"), 37);
				}
				
				@Override
				public void onClick(View v) {
					try {
						JoinPoint clickPoint = Factory.makeJP(onClickStaticPart, this, this, v);
						try {
							// Copies a plain tag into the tracking slot only when one is set; the
							// spinner's tracking slot is already filled before the click is
							// performed.
							if (v.getTag() != null) {
				                v.setTag(R.id.track_event_tag, v.getTag());
				            }
						} finally {
							// Runs after the body even if the body throws, and passes the clicked
							// view to the aspect.
							UBCAspectJ.aspectOf().onClick(clickPoint, v);
						}
					} catch (Throwable thrown) {
						// Rethrows through the generic helper so checked throwables can leave
						// onClick, which declares none.
						throw sneakyThrow(thrown);
					}
				}

				// Rethrows any throwable without declaring it
				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
					throw (T) thrown;
				}
			});
			progressBar.setTag(R.id.track_event_tag, getString(R.string.noti));
			// The click is triggered in code, so click tracking runs once with the noti string in
			// the tracking slot and not in response to a tap.
			progressBar.performClick();
			// An alpha of 0 makes the window background fully transparent.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			setTitle("");
			String jumpUrl = getIntent().getStringExtra("jump_url");
			// A null or empty jump_url takes the MyLoan route. The push report sends push_id as a
			// one-key JSON object, such as {"push_id":"42"}. If push_id is missing, Gson by
			// default omits the null value and sends {}.
			if (!TextUtils.isEmpty(jumpUrl)) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("push_id", getIntent().getStringExtra("push_id"));
				NotificationHandler.eventReport(this, new Gson().toJson(hashMap), "evt_click", getIntent().getStringExtra("push_channel"));
				new AppFunctionDispatch(this).gotoUrl(jumpUrl, null);
			} else {
				// Reuses the incoming intent so that all of its extras reach MyLoan.
				Intent intent = getIntent();
				intent.setClass(this, MyLoan.class);
				startActivity(intent);
			}
			
			// Both routes finish here, so this entry screen doesn't stay on the back stack.
			finish();
		} finally {
			UBCAspectJ.aspectOf().onCreate(point);
		}
	}
	
}
