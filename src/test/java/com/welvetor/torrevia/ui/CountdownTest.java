package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CountdownLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order screen's sale countdown: it shows the time left, second by second, and calls back when
 * it reaches zero (the screen then reloads the product and lets the user buy).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTest {

    @Test
    public void saleCountdownShowsTimeLeftAndCallsBackAtZero() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CountdownLayout countdown = new CountdownLayout(activity);
        activity.setContentView(countdown);
        final int[] finished = {0};
        countdown.setTimeInMillis(65);
        countdown.setCountdownCallback(new CountdownLayout.CountdownCallback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        countdown.start();

        idle(0);
        assertEquals("01:05", shown(countdown));
        idle(5000);
        assertEquals("01:00", shown(countdown));
        idle(59000);
        assertEquals("00:01", shown(countdown));
        assertEquals(0, finished[0]);
        idle(1000);
        assertEquals(1, finished[0]);
    }

    private static String shown(CountdownLayout countdown) {
        return ((TextView) countdown.findViewById(R.id.tv_minute)).getText() + ":"
                + ((TextView) countdown.findViewById(R.id.tv_second)).getText();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
