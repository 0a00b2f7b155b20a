/*
 * Runs a countdown on a button: while it ticks, the button is disabled and shows the whole seconds
 * left, and when it finishes, the button is re-enabled with its retry label.
 */
package com.welvetor.torrevia.activity;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {

    private Button button = null;

    /**
     * Despite their names, both arguments go straight to CountDownTimer as the total and tick
     * interval in milliseconds.
     */
    public TimeCount(long minute, long second, Button button) {
        super(minute, second);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 4999 ms shows as 4 seconds.
        button.setText((millisUntilFinished / 1000) + "秒");
    }

}
