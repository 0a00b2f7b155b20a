/*
 * Exercises the gesture lock through the real screens with a stub server running. draw() finds the
 * gesture pad in an activity's view tree and sends it one stroke through dispatchTouchEvent, with
 * coordinates scaled by the display density, then runs the app for a moment. Setting the lock
 * takes two matching drawings on the edit screen and stores the code and a status flag in the
 * app's shared preferences. The verify screen compares later drawings with that code and keeps a
 * failure count in the same preferences.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.lock.GestureVerifyActivity;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureDrawline;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture lock: set from the profile by drawing twice, then checked on the verify screen. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** Draws through the nodes (1 to 9, row by row) with one finger, as on the screen. */
    static void draw(Activity screen, int... nodes) {
        // Searches from the decor view because the pad is looked up by type, not by id.
        GestureDrawline line = find(screen.getWindow().getDecorView());
        assertNotNull("no gesture pad on " + screen.getClass().getSimpleName(), line);
        float density = screen.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)] - 1;
            // The same 90-pitch, 30-offset grid as the in-memory pad test, multiplied by the
            // display density; with density 1, node 6 is touched at (210, 120).
            float x = (90 * (node % 3) + 30) * density;
            float y = (90 * (node / 3) + 30) * density;
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 50 ms apart, all sharing the first event's down time, so the pad sees one
            // continuous stroke.
            MotionEvent event = MotionEvent.obtain(down, down + 50 * i, action, x, y, 0);
            line.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the app for 200 ms after the release so the pad's callback and any screen change
        // have happened before the caller checks.
        AppHost.run(200);
    }

    /**
     * Depth-first search returning the first GestureDrawline found, or null, which draw() turns
     * into a failed assertion naming the screen.
     */
    private static GestureDrawline find(View view) {
        if (view instanceof GestureDrawline) {
            return (GestureDrawline) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GestureDrawline found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        // The preference file where the gesture code, the set flag and the failure count are read
        // back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
    }

    private static Activity profile() {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyProfile.class));
    }

    @Test
    public void drawnTwiceSetsTheLockAndAWrongGestureIsRefused() {
        Activity profile = profile();
        UserSteps.tap(profile, R.id.switch_gesture_pwd);
        Activity edit = UserSteps.next();
        assertTrue(edit instanceof GestureEditActivity);
        draw(edit, 1, 2, 3, 6, 9);
        // The first drawing is only held; the tip asks for it again and nothing is stored yet.
        assertEquals(edit.getString(R.string.gesture_tip_draw_again),
                ((TextView) edit.findViewById(R.id.text_tip)).getText().toString());
        draw(edit, 1, 2, 3, 6, 9);
        assertTrue(UserSteps.finished(edit));
        assertEquals("12369", prefs().getString("gesture_lock_pwd", ""));
        // The set flag defaults to 0 here, so 1 shows the screen wrote it.
        assertEquals(1, prefs().getInt("set_gesture_lock_status", 0));

        Activity again = profile();
        UserSteps.tapAfterASecond(again, R.id.modify_gesture_pwd);
        Activity verify = UserSteps.next();
        assertTrue(verify instanceof GestureVerifyActivity);
        draw(verify, 1, 4, 7, 8, 9);
        assertFalse(UserSteps.finished(verify));
        // A wrong gesture leaves the verify screen open, shows the failure count in the tip and
        // stores it.
        assertEquals("密码错误1次", ((TextView) verify.findViewById(R.id.text_tip)).getText().toString());
        assertEquals(1, prefs().getInt("gesture_failure_times", 0));

        AppHost.run(1500);
        draw(verify, 1, 2, 3, 6, 9);
        assertTrue(UserSteps.finished(verify));
        // The default of -1 makes this pass only if the count was written back as 0 after a
        // correct drawing, not merely left missing.
        assertEquals(0, prefs().getInt("gesture_failure_times", -1));
    }

    @Test
    public void aGestureOfFewerThanFourPointsOrDrawnDifferentlyIsNotSet() {
        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GestureEditActivity.class));
        TextView tip = (TextView) edit.findViewById(R.id.text_tip);
        // Three nodes is below the four-point minimum, so the tip shows the too-short message.
        draw(edit, 1, 2, 3);
        assertEquals(edit.getString(R.string.gesture_tip_too_short), tip.getText().toString());

        AppHost.run(1500);
        draw(edit, 1, 2, 3, 6);
        // A four-node first drawing followed by a different five-node one gives the not-same
        // message, so the screen stays open and no code is stored.
        draw(edit, 1, 2, 3, 6, 9);
        assertEquals(edit.getString(R.string.gesture_tip_not_same), tip.getText().toString());
        assertFalse(UserSteps.finished(edit));
        assertEquals("", prefs().getString("gesture_lock_pwd", ""));
    }
}
