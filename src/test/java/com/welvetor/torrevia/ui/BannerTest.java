/*
 * Builds the home banner from its header layout and gives it an icon dot hint view, a 3000 ms play
 * delay and a three-picture looping adapter. It then advances the main looper's clock and records
 * each page the selected listener reports. The recorded pages check the turning order, and
 * focusedDot checks that the highlighted dot tracks the current page.
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.ui.adapter.store.RoundImageLoopAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home banner, set up as the home modules set it up: it turns to the next picture every three
 * seconds, round from the last to the first, and the dots follow.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerTurnsPagesRoundAndDotsFollow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RollPagerView banner = (RollPagerView) LayoutInflater.from(activity).inflate(R.layout.header_home_fragment, null);
        // The first drawable marks the current page and the second marks the others; focusedDot
        // looks for the first.
        IconHintView dots = new IconHintView(activity, R.drawable.page_now_circle_highlight, R.drawable.page_circle_highlight, 12);
        banner.setHintView(dots);
        banner.setPlayDelay(3000);
        banner.setAnimationDurtion(500);
        final List<Integer> selected = new ArrayList<>();
        banner.addOnPageSelectedListen(new RollPagerView.OnPageSelectedListener() {
            @Override
            public void select(int position) {
                selected.add(position);
            }
        });
        List<ImgRes> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pictures.add(new ImgRes());
        }
        // Three empty pictures are enough, since only the paging is checked, not the images.
        banner.setAdapter(new RoundImageLoopAdapter(activity, banner, pictures, "index"));
        activity.setContentView(banner);
        // Selections fired while the banner is set up are dropped, so only the timed turns are
        // counted.
        selected.clear();

        // 12500 ms takes in turns at 3000, 6000, 9000 and 12000 ms plus 500 ms, the animation
        // length. That gives four selections: 1, 2, then round to 0, then 1.
        idle(12500);
        assertEquals("[1, 2, 0, 1]", selected.toString());
        // After the fourth turn page 1 is current, so its dot must be the highlighted one.
        assertEquals(1, focusedDot(dots));
    }

    private static int focusedDot(IconHintView dots) {
        // Stays -1 when no dot has the highlight drawable; if several did, the last index would
        // win.
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_now_circle_highlight) {
                focused = i;
            }
        }
        return focused;
    }

    private static void idle(long millis) {
        // Runs every main-thread task that falls due within the next millis of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
