/*
 * Shows a transparent window with only a progress spinner and closes itself. It closes when a
 * result with request code 0 arrives, passing RESULT_OK on to its caller, or when it resumes after
 * any pause. Nothing in this class starts another screen.
 */
package com.welvetor.torrevia.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;

public class IMLoginActivityAli extends BaseActivity {
	private ProgressBar progressBar;
	private boolean shouldFinish;

	/**
	 * Compared in onActivityResult; any result carrying request code 0 closes this screen.
	 */
	private static int REQUEST_CODE_LOGIN = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		withToolBar = false;
		super.onCreate(bundle);
		setContentView(R.layout.default_progress_dialog);
		progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
		progressBar
				.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(
						this).build());
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		setTitle("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result still closes the screen but leaves the caller's result unset.
		if (REQUEST_CODE_LOGIN == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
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

		// Together with the onResume check, any pause means the next resume closes this screen.
		shouldFinish = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (shouldFinish) {
			finish();
		}
	}
}
