/*
 * Wraps CountDownTimer so that each tick and the finish are passed to a CountDownCallback, and
 * nothing happens when the callback is null. The time it reports is its own count, not the
 * platform's.
 */
package com.welvetor.torrevia.activity;

import android.os.CountDownTimer;

public class PurchaseTimeCount extends CountDownTimer {

    private CountDownCallback callback;

    private long tickInterval;

    private long remainingMillis;

    public PurchaseTimeCount(long millisInFuture, long countDownInterval, CountDownCallback callback) {
        super(millisInFuture, countDownInterval);
        this.remainingMillis = millisInFuture;
        this.tickInterval = countDownInterval;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) {
            // It counts down by one interval per tick and ignores millisUntilFinished: for 60000
            // ms at 1000 ms, the first tick reports 59000. The count only moves while a callback
            // is set.
            remainingMillis -= tickInterval;
            callback.onTick(remainingMillis);
        }
    }

    public interface CountDownCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
