/*
 * Runs the sale countdown and the SMS-code button on a bare activity and moves time forward with
 * the main looper's clock through idle. shown reads the minute and second views joined by a colon.
 * The code-button test steps through the button's cycle by hand: performClick, then requestFailed
 * or startCountDown, and checks the button's state and label after each step.
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CountdownLayout;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two countdowns: the order screen's sale countdown shows the time left and calls back at zero
 * (the screen then reloads the product); the SMS-code button locks for 60 seconds after a code is
 * sent and then can be pressed again.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    @Test
    public void saleCountdownShowsTimeLeftAndCallsBackAtZero() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CountdownLayout countdown = new CountdownLayout(activity);
        activity.setContentView(countdown);
        final int[] finished = {0};
        // 65 reads as 01:05 below, one minute and five seconds.
        countdown.setTimeInMillis(65);
        // Counting the callbacks shows that onFinish fires once, and only when zero is reached.
        countdown.setCountdownCallback(new CountdownLayout.CountdownCallback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        countdown.start();

        // idle(0) runs the tasks already due, so the first value is drawn.
        idle(0);
        assertEquals("01:05", shown(countdown));
        idle(5000);
        assertEquals("01:00", shown(countdown));
        // 5 + 59 = 64 s have passed, leaving 1 s: 00:01 is shown and the callback has not fired.
        idle(59000);
        assertEquals("00:01", shown(countdown));
        assertEquals(0, finished[0]);
        // The 65th second reaches zero and the callback runs exactly once.
        idle(1000);
        assertEquals(1, finished[0]);
    }

    @Test
    public void codeButtonLocksForSixtySecondsAfterRequestAndReenables() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ValidateCodeLayout codeLayout = new ValidateCodeLayout(activity);
        activity.setContentView(codeLayout);
        // The button exists only after this content layout is set, so it is looked up afterwards.
        codeLayout.setContentView(R.layout.validate_code_layout);
        final int[] requests = {0};
        codeLayout.setHolder(new ValidateCodeLayout.ValidateHolder() {
            @Override
            public void getValidateCodeRequest(View view) {
                requests[0]++;
            }
        });
        Button obtain = (Button) codeLayout.findViewById(R.id.btn_obtain_status);

        // The first request fails: the button can be pressed again at once.
        obtain.performClick();
        // A click both calls the holder's request and disables the button until the outcome is
        // reported.
        assertEquals(1, requests[0]);
        assertFalse(obtain.isEnabled());
        codeLayout.requestFailed();
        assertTrue(obtain.isEnabled());

        // The second is sent: the button counts down and stays locked whatever the form says.
        obtain.performClick();
        assertEquals(2, requests[0]);
        // startCountDown begins the 60 s lock, shown in whole seconds on the button.
        codeLayout.startCountDown();
        idle(0);
        assertEquals("60s", obtain.getText().toString());
        idle(30000);
        assertEquals("30s", obtain.getText().toString());
        codeLayout.setBtnEnabled(true);
        assertFalse(obtain.isEnabled());
        idle(30000);
        // 30 + 30 = 60 s after the start the lock ends: the button is enabled and relabelled for a
        // new request.
        assertTrue(obtain.isEnabled());
        assertEquals("重新获取", obtain.getText().toString());
    }

    private static String shown(CountdownLayout countdown) {
        // Joins the two text views as minutes:seconds.
        return ((TextView) countdown.findViewById(R.id.tv_minute)).getText() + ":"
                + ((TextView) countdown.findViewById(R.id.tv_second)).getText();
    }

    private static void idle(long millis) {
        // Runs every main-thread task that falls due within the next millis of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
