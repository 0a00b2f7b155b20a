/*
 * A LinearLayout with a code input and an "obtain code" button, and a 60-second countdown that
 * locks the button between requests. The constructors inflate nothing, so setContentView must run
 * with a layout holding et_code and btn_obtain_status before any other method uses these views. A
 * click passes the request to the ValidateHolder and disables the button. The caller then calls
 * startCountDown after sending or requestFailed on failure. While the timer runs, the countDowning
 * flag stops setBtnEnabled from enabling the button, and detaching from the window cancels the
 * timer.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ValidateCodeLayout extends LinearLayout {
	public interface ValidateHolder {
		public void getValidateCodeRequest(View view);
	}

	// join point reported to the UBC aspect when the obtain button is clicked
	private static final JoinPoint.StaticPart obtainClickPart;

	static {
		// The static part describes the anonymous listener's onClick for the UBC aspect and is
		// built once for the class, so each click only has to create a join point.
		Factory factory = new Factory("ValidateCodeLayout.java", ValidateCodeLayout.class);
		obtainClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.ui.view.ValidateCodeLayout$2",
				"android.view.View", "v", "", "void"), 86);
	}

	private ValidateHolder holder;

	@BindView(R.id.et_code) EditText et_code;

	@BindView(R.id.btn_obtain_status) Button obtain_status;

	private boolean countDowning ;

	/**
	 * Runs 60 seconds and ticks every second. Each tick shows the whole seconds left: 45300 ms
	 * shows "45s".
	 */
	private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			obtain_status.setEnabled(false);
			obtain_status.setText(millisUntilFinished / 1000 + "s");
			// Setting the flag on every tick keeps it true for the whole countdown.
			countDowning = true;
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button shows the retry text and becomes usable again.
			obtain_status.setText(R.string.retry_obtain_validate_code);
			obtain_status.setEnabled(true);
			countDowning = false;
		}
	};

	public void setHolder(ValidateHolder validateHolder) {
		this.holder = validateHolder;
	}

	public ValidateCodeLayout(Context context) {
		super(context);
	}

	public ValidateCodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		et_code.addTextChangedListener(watcher);
	}

	public void requestFailed() {
		// Enables the button regardless of countDowning.
		obtain_status.setEnabled(true);
	}

	public void setBtnEnabled(boolean enabled) {
		// While the countdown runs, enable or disable requests from outside are ignored, so the
		// button stays locked until onFinish.
		if (!countDowning) {
			obtain_status.setEnabled(enabled);
		}
	}

	public void setContentView(int layout) {
		// The layout is inflated without being attached, so ButterKnife binds against the new
		// child; addView at the end attaches it.
		View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
		ButterKnife.bind(this, view);
		obtain_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tracing enter and exit calls wrap the handler, and the finally block reports
				// the click to both tracers even if the holder throws.
				try {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					JoinPoint joinPoint = Factory.makeJP(obtainClickPart, this, this, v);
					try {
						// With no holder set, a click does nothing beyond tracing, and the button
						// stays enabled.
						if (holder != null) {
							holder.getValidateCodeRequest(v);
							obtain_status.setEnabled(false);
						}
					} finally {
						UBCAspectJ.aspectOf().onClick(joinPoint, v);
						NBSEventTraceEngine.onClickEventExit();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
		addView(view);
	}

	public void startCountDown() {
		mCountDownTimer.start();
		// The flag is set at once rather than waiting for the first tick, so setBtnEnabled cannot
		// enable the button before that tick arrives.
		countDowning = true;
	}

	public String getInput() {
		return et_code.getText().toString();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling the timer stops its ticks from updating a button that is no longer on screen.
		super.onDetachedFromWindow();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

}
