/*
 * Drives the validate-code button on RegisterActivity during the wait before another code can be
 * requested, and records on the activity whether that wait is still running.
 */
package com.welvetor.torrevia.module.ucenter;

import android.os.CountDownTimer;

/**
 * Counts down on the validate-code button until a new code may be requested.
 */
class RegisterCountDownTimer extends CountDownTimer{

    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, so the button cannot be pressed while the count runs.
        activity.mValidateCodeBtn.setEnabled(false);
        // Integer division drops the fraction. For example, 59400 ms left shows as 59.
        activity.mValidateCodeBtn.setText((millisUntilFinished / 1000) + "秒");
        activity.countFinshed = false;
    }

    @Override
    public void onFinish() {
        activity.mValidateCodeBtn.setText("重新获取");
        activity.mValidateCodeBtn.setEnabled(true);
        // Set back to true so the activity can see that the wait is over.
        activity.countFinshed = true;
    }

}
