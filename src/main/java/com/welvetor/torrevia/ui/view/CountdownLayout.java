/*
 * Shows a countdown split into days, hours, minutes and seconds, each as a two-digit field in an
 * inflated child layout. setTimeInMillis takes a duration in seconds, stores it in the shared
 * milliseconds field and hides the leading units that are zero. start then runs a CountDownTimer.
 * Each tick writes the four fields from that same field and then subtracts one second from it.
 * When the timer ends the callback is told, and detaching the view cancels the timer. So
 * setTimeInMillis must come before start, because start takes its duration from the milliseconds
 * field.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;

import java.text.DecimalFormat;

public class CountdownLayout extends LinearLayout {
    private long milliseconds;
    private MyCountDownTimer mCountDownTimer;
    private CountdownCallback callback;
    private TextView mTxtDay;
    private TextView mTxtDayUnit;
    private TextView mTxtHour;
    private TextView mTxtHourUnit;
    private TextView mTxtMinute;
    private TextView mTxtMinuteUnit;
    private TextView mTxtSecond;
    private TextView mTxtSecondUnit;
    private DecimalFormat mdecimalFormat;
    /**
     * Each tick subtracts exactly this amount from milliseconds, so the display steps down one
     * second per tick.
     */
    private static final int COUNT_DOWN_INTERVAL = 1000;     //1000毫秒刷新界面
    //单位对应的毫秒值
    private long dayValue = 1000 * 60 * 60 * 24;
    private long hourValue = 1000 * 60 * 60;
    private long minuteValue = 1000 * 60;
    private long secondValue = 1000;
    /**
     * Only start sets this, to true, and isRun returns it.
     */
    private boolean mIsRun;

    public CountdownLayout(Context context) {
        super(context);
        initView(context);
    }

    public CountdownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // The layout is inflated without a parent and then added as this view's only child. The
        // unit TextViews are looked up in that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.countdown_layout,null);
        mTxtDay = (TextView)view.findViewById(R.id.tv_day);
        mTxtDayUnit = (TextView)view.findViewById(R.id.tv_day_unit);
        mTxtHour = (TextView)view.findViewById(R.id.tv_hour);
        mTxtHourUnit = (TextView)view.findViewById(R.id.tv_hour_unit);
        mTxtMinute = (TextView)view.findViewById(R.id.tv_minute);
        mTxtMinuteUnit = (TextView)view.findViewById(R.id.tv_minute_unit);
        mTxtSecond = (TextView)view.findViewById(R.id.tv_second);
        mTxtSecondUnit = (TextView)view.findViewById(R.id.tv_second_unit);
        addView(view);
        // Pads to at least two digits: 5 gives "05", 0 gives "00", and 123 stays "123".
        mdecimalFormat = new DecimalFormat("#00");
    }

    /**
     *
     * @param seconds in second
     */
    public void setTimeInMillis(long seconds){
        // The argument is in seconds, so 90 becomes 90000 ms. The call that follows then hides the
        // zero leading units for that value.
        milliseconds = seconds * 1000l;
        initView();
    }

    /**
     * Writes the fields from the current milliseconds value and leaves visibility unchanged.
     */
    public void updateCountdownLayout(){
        mTxtDay.setText(mdecimalFormat.format(getDay()));
        mTxtHour.setText(mdecimalFormat.format(getHour()));
        mTxtMinute.setText(mdecimalFormat.format(getMinute()));
        mTxtSecond.setText(mdecimalFormat.format(getSecond()));
    }

    /**
     * Hides units from days downward while each one is zero, and stops at the first nonzero unit
     * so the smaller units stay shown. For 3661 s the day is hidden and 01:01:01 remains; for 45 s
     * only the seconds stay; for 0 everything is hidden.
     */
    private void initView(){
        if(getDay() == 0){
            mTxtDay.setVisibility(View.GONE);
            mTxtDayUnit.setVisibility(View.GONE);
            if(getHour() == 0){
                mTxtHour.setVisibility(View.GONE);
                mTxtHourUnit.setVisibility(View.GONE);
                if(getMinute() == 0){
                    mTxtMinute.setVisibility(View.GONE);
                    mTxtMinuteUnit.setVisibility(View.GONE);
                    if(getSecond() == 0){
                        mTxtSecond.setVisibility(View.GONE);
                        mTxtSecondUnit.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Each getter takes the remainder below the next larger unit and divides it by its own unit.
     * For 90061000 ms that gives 1 day, then 3661000 left gives 1 hour, 1 minute and 1 second.
     */
    private int getDay(){
        return  (int) (milliseconds / dayValue);
    }
    private int getHour(){
        return  (int) (milliseconds % dayValue / hourValue);
    }
    private int getMinute(){
        return (int) (milliseconds % hourValue / minuteValue);
    }
    private int getSecond(){
        return (int)(milliseconds % minuteValue / secondValue);
    }

    public void start(){
        mIsRun = true;
        // The timer length is the milliseconds value at the time of the call.
        mCountDownTimer = new MyCountDownTimer(milliseconds, COUNT_DOWN_INTERVAL);
        mCountDownTimer.start();
    }

    public void setCountdownCallback(CountdownCallback callback){
        this.callback = callback;
    }

    public boolean isRun() {
        return mIsRun;
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The fields are written before the decrement, so with a 10 s start the first tick
            // shows 10 and then leaves 9000 ms.
            mTxtDay.setText(mdecimalFormat.format(getDay()));
            mTxtHour.setText(mdecimalFormat.format(getHour()));
            mTxtMinute.setText(mdecimalFormat.format(getMinute()));
            mTxtSecond.setText(mdecimalFormat.format(getSecond()));
            milliseconds = milliseconds - COUNT_DOWN_INTERVAL;        //间隔1000ms执行此方法，将毫秒值每次减小1000
        }

        @Override
        public void onFinish() {
            // With no callback set, finishing does nothing.
            if(callback != null){
                callback.onFinish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer exists only after start has been called.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }

    /**
     * Called once the countdown timer reaches its end.
     */
    public interface CountdownCallback{
        void onFinish();
    }
}
