/*
 * Counts down on a TextView, showing the seconds left through a format string while the view
 * cannot be clicked, then restoring a finish label and re-enabling clicks when the countdown ends.
 */
package com.welvetor.torrevia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.welvetor.torrevia.R;

public class SmsTimer extends CountDownTimer {
    private TextView textView;
    private String finishText;
    private String timerDesc;

    public SmsTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.finishText = "重新获取";
        this.timerDesc = this.textView.getContext().getString(R.string.sms_dialog_timer_desc);
    }

    @Override
    public void onTick(long l) {
        textView.setClickable(false);
        // Seconds are truncated, so 59999 ms shows 59; the setters only change text shown from the
        // next tick or at finish.
        textView.setText(String.format(timerDesc, l / 1000 + ""));
    }

    @Override
    public void onFinish() {
        textView.setText(finishText);
        textView.setEnabled(true);
        textView.setClickable(true);
    }


    public void setBtnFinshTxt(String text){
        this.finishText = text;
    }

    public void setTimer_desc(String desc){
        this.timerDesc = desc;
    }
}
