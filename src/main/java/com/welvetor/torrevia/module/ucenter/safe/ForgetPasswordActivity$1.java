/*
 * Countdown for the verification-code button of ForgetPasswordActivity: each tick keeps the button
 * disabled and shows the remaining seconds, and the finish resets the text and re-enables it, with
 * countFinshed tracking which phase applies.
 */
package com.welvetor.torrevia.module.ucenter.safe;

import android.os.CountDownTimer;

import com.welvetor.torrevia.R;

class ForgetPasswordActivity$1 extends CountDownTimer {
    final /* synthetic */ ForgetPasswordActivity this$0;

    ForgetPasswordActivity$1(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.this$0 = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.this$0.btn_validate_code.setEnabled(false);
        // Integer division floors, so 59,999 ms left shows "59秒".
        this.this$0.btn_validate_code.setText((millisUntilFinished / 1000) + "秒");
        this.this$0.countFinshed = false;
    }

    @Override
    public void onFinish() {
        this.this$0.btn_validate_code.setEnabled(true);
        this.this$0.btn_validate_code.setText(this.this$0.getString(R.string.obtain_again));
        this.this$0.countFinshed = true;
    }
}
