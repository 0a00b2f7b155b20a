/*
 * Builds a gesture pad in memory on a 3 by 3 grid of nodes and feeds it one stroke of touch events
 * through onTouchEvent, without an activity or layout. The callback records what the pad reports:
 * success or failure when it checks against a stored code, or the drawn code when it only records
 * one. The tests show that a stored code unlocks only with the same nodes in the same order, and
 * that passing a node twice counts it once.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.welvetor.torrevia.module.ucenter.safe.lock.GestureDrawline;
import com.welvetor.torrevia.module.ucenter.safe.lock.GesturePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How the gesture pad turns a drawing into a code and compares it with the stored one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GestureCompareTest {

    /** What the pad reported: "ok", "fail", or "input:" and the code. */
    private String draw(boolean verify, String stored, int... nodes) {
        Context context = RuntimeEnvironment.getApplication();
        List<GesturePoint> points = new ArrayList<GesturePoint>();
        // Node n sits at column (n-1)%3 and row (n-1)/3, in a 60-pixel square at a 90-pixel pitch;
        // for example node 6 has left 180 and top 90, so it spans 180 to 240 across and 90 to 150
        // down.
        for (int i = 0; i < 9; i++) {
            int left = 90 * (i % 3);
            int top = 90 * (i / 3);
            points.add(new GesturePoint(left, left + 60, top, top + 60, new ImageView(context), i + 1));
        }
        // A StringBuilder, so the anonymous callback can append to it even though a local it
        // captures must be final.
        final StringBuilder result = new StringBuilder();
        GestureDrawline line = new GestureDrawline(context, points, verify, stored,
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        result.append("input:").append(inputCode);
                    }

                    @Override
                    public void checkedSuccess() {
                        result.append("ok");
                    }

                    @Override
                    public void checkedFail() {
                        result.append("fail");
                    }
                });
        long down = SystemClock.uptimeMillis();
        // Sends one event more than there are nodes: a down on the first node, a move on each node
        // after it, and an up that repeats the last node.
        for (int i = 0; i <= nodes.length; i++) {
            // Math.min pins the extra final index to the last node, so the up lands where the last
            // move did.
            int node = nodes[Math.min(i, nodes.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action,
                    90 * (node % 3) + 30, 90 * (node / 3) + 30, 0);
            // Calls onTouchEvent directly, bypassing dispatch, so the pad needs no parent or
            // layout pass to take the stroke.
            line.onTouchEvent(event);
            event.recycle();
        }
        return result.toString();
    }

    @Test
    public void onlyTheSameNodesInTheSameOrderUnlock() {
        assertEquals("ok", draw(true, "12369", 1, 2, 3, 6, 9));
        // The reversed order fails, as do a prefix and an extra node, so the comparison is on the
        // whole ordered sequence.
        assertEquals("fail", draw(true, "12369", 9, 6, 3, 2, 1));
        assertEquals("fail", draw(true, "12369", 1, 2, 3, 6));
        assertEquals("fail", draw(true, "12369", 1, 2, 3, 6, 9, 8));
        // With an empty stored code a drawing still fails, so an empty code does not unlock.
        assertEquals("fail", draw(true, "", 1, 2, 3, 6, 9));
    }

    @Test
    public void aNodePassedTwiceCountsOnceAndSettingHandsTheCodeOn() {
        // Returning to node 1 adds nothing, so the stroke 1, 2, 1, 3, 6 is read as 1236 and
        // matches.
        assertEquals("ok", draw(true, "1236", 1, 2, 1, 3, 6));
        // With verify false the pad does not compare; it hands the drawn nodes on as a digit
        // string.
        assertEquals("input:14789", draw(false, "", 1, 4, 7, 8, 9));
    }
}
