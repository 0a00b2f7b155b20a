/*
 * Drives a SmartRefreshLayout with the app's refresh header through synthetic touch events on a
 * hand-built, hand-measured view tree. pull() sends a finger-down, a run of moves and a release,
 * then advances the main looper's clock so the layout's animations and state changes finish. After
 * each step the test checks the layout's RefreshState, the number of refresh callbacks, and the
 * status text in the header. The screen ends a refresh through finishRefresh(false) for failure or
 * finishRefresh() for success, and the header's text follows.
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrevia.core.R;
import com.torrevia.core.ui.refresh.JybNormalRefreshHeader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pull to refresh as the home and account tabs set it up: the app's clover header on the refresh
 * layout. Pulling past the header calls the refresh listener once; the screen's result shows in
 * the header, and the next pull refreshes again.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void pullCallsListenerAndHeaderShowsResult() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final SmartRefreshLayout refreshLayout = new SmartRefreshLayout(activity);
        ScrollView content = new ScrollView(activity);
        TextView page = new TextView(activity);
        page.setText("首页");
        content.addView(page);
        // The -1 sizes are MATCH_PARENT, so the scroll view fills the refresh layout as the
        // content under the header.
        refreshLayout.addView(content, new ViewGroup.LayoutParams(-1, -1));
        JybNormalRefreshHeader header = new JybNormalRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but still needs to count.
        final int[] refreshes = {0};
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshes[0]++;
            }
        });
        activity.setContentView(refreshLayout);
        // Measured and laid out by hand at 1080 by 1920 so the layout has a real size and the
        // touch coordinates fall inside it.
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 1080, 1920);
        // The header's text view reports the refresh status, read here from the core library's
        // resources.
        TextView label = (TextView) header.findViewById(R.id.tv_income);

        // A 100-pixel drag is too short: the layout returns to None and the listener is not
        // called.
        pull(refreshLayout, 100);
        assertEquals(RefreshState.None, refreshLayout.getState());
        assertEquals(0, refreshes[0]);

        // A 900-pixel drag passes the header, so the layout enters Refreshing and the listener
        // runs once.
        pull(refreshLayout, 900);
        assertEquals(RefreshState.Refreshing, refreshLayout.getState());
        assertEquals(1, refreshes[0]);
        assertEquals("加载中...", label.getText().toString());

        // The request failed: the screen ends the refresh as failed.
        refreshLayout.finishRefresh(false);
        // 100 ms is enough for the header to show the failure text, while the layout has not yet
        // closed the header.
        idle(100);
        assertEquals("加载失败", label.getText().toString());
        // After a further 2000 ms the header has closed and the state is back to None, which lets
        // the next pull start a new refresh.
        idle(2000);
        assertEquals(RefreshState.None, refreshLayout.getState());

        pull(refreshLayout, 900);
        assertEquals(2, refreshes[0]);
        refreshLayout.finishRefresh();
        idle(100);
        assertEquals("加载成功", label.getText().toString());
    }

    /** Drags a finger down by the given pixels from the top of the layout and lets go. */
    private static void pull(View view, int pixels) {
        touch(view, MotionEvent.ACTION_DOWN, 100);
        // Moves advance 20 pixels at a time, from y 100 up to 100 plus the distance: a 100-pixel
        // pull sends moves at 100, 120, up to 200, so six moves.
        for (int y = 100; y <= 100 + pixels; y += 20) {
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        touch(view, MotionEvent.ACTION_UP, 100 + pixels);
        // Advances the looper by 2000 ms so the release and any header animation have run before
        // the caller checks the state.
        idle(2000);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event uses the same fixed x of 500, its own creation time as both down and event
        // time, and no meta keys; only y changes.
        MotionEvent event = MotionEvent.obtain(now, now, action, 500, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs the tasks that fall due, so delayed
        // tasks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
