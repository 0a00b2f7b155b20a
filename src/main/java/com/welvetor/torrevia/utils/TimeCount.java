/*
 * Counts down on a Button, disabling it and showing whole seconds left on each tick, then
 * restoring a retry label and enabling it when time runs out.
 */
package com.welvetor.torrevia.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {

    private Button button = null;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() { //计时结束
        button.setText("重新获取");
        button.setEnabled(true);

    }

    @Override
    public void onTick(long millisUntilFinished) { //计时过程中
        button.setEnabled(false); //防止重复点击
        button.setText(millisUntilFinished / 1000 + "秒");
    }
}
