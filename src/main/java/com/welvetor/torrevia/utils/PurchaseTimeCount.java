/*
 * Wraps CountDownTimer and forwards each tick and the finish to a CountDownCallback. The remaining
 * time it reports is counted down by a fixed interval per tick.
 */
package com.welvetor.torrevia.utils;

import android.os.CountDownTimer;

public class PurchaseTimeCount extends CountDownTimer {

    private long remainingMillis;
    private long interval;
    private CountDownCallback callback;

    public PurchaseTimeCount(long millisInFuture, long countDownInterval, CountDownCallback callback) {
        super(millisInFuture, countDownInterval);
        this.remainingMillis = millisInFuture;
        this.interval = countDownInterval;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if(callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The reported value ignores millisUntilFinished. With 60000 and 1000, the first tick
        // reports 59000. It is only decremented while a callback exists.
        if(callback != null) {
            remainingMillis-=interval;
            callback.onTick(remainingMillis);
        }
    }

    public interface CountDownCallback {

        void onFinish();

        void onTick(long remainingMillis);

    }
}
