/*
 * Robolectric tests of the home banner's paging and dots, of the store ad row binder, and of
 * DynamicPresenter's asset path check. The banner test inflates the home header and configures it
 * the way the home modules do, with a hint view, a 3000 ms play delay, a 500 ms animation and a
 * looping adapter of three pictures. It then advances the main looper's clock by a fixed span and
 * compares the recorded page selections and the focused dot. The store ad test binds one view
 * holder to two items in turn, as a RecyclerView does when it reuses a row.
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrevia.core.ui.image.DynamicPresenter;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.StoreListEntity;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.ui.adapter.store.DataType200ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.RoundImageLoopAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home banner, set up as the home modules set it up: it turns to the next picture every three
 * seconds, round from the last to the first, and the dots follow. A store ad's banner opens its
 * own link.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerTurnsPagesRoundAndDotsFollow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The root of header_home_fragment is the RollPagerView itself, so the inflated view is
        // cast directly.
        RollPagerView banner = (RollPagerView) LayoutInflater.from(activity).inflate(R.layout.header_home_fragment, null);
        // The first drawable marks the focused dot and the second marks the others; focusedDot
        // tells them apart by the resource each drawable was created from.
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
        banner.setAdapter(new RoundImageLoopAdapter(activity, banner, pictures, "index"));
        // The view is attached after the adapter is set, and selections fired while the view
        // attaches are cleared next, so only the automatic turns are counted.
        activity.setContentView(banner);
        selected.clear();

        // With 3000 ms between turns, 12500 ms of clock time holds four turns starting from page
        // 0: to 1, to 2, round to 0, then to 1.
        idle(12500);
        assertEquals("[1, 2, 0, 1]", selected.toString());
        // After the last turn to page 1, the dot at index 1 must be the one drawn with the
        // highlight resource.
        assertEquals(1, focusedDot(dots));
    }

    /** A store ad without goods, drawn in a row that showed an ad with goods, opens its own link. */
    @Test
    public void aStoreAdWithoutGoodsOpensItsOwnLink() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(StoreListEntity.class, new DataType200ViewBinder());
        adapter.setItems(Arrays.asList(storeAd("http://a.example/1", new ModuleItem()), storeAd("http://a.example/2", null)));
        // A single holder serves both items, so state left over from the ad with goods must not
        // change where the second ad's click leads.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.icon).performClick();
        // The click must start an activity whose url extra is the second ad's own link.
        assertEquals("http://a.example/2", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Builds a store row whose ad has the given url and either a one-item goods list or no goods
     * list at all when goods is null.
     */
    private static StoreListEntity storeAd(String url, ModuleItem goods) {
        StoreListEntity.ItemsActBean ad = new StoreListEntity.ItemsActBean();
        ad.setUrl(url);
        ad.setGoods(goods == null ? null : Arrays.asList(goods));
        StoreListEntity row = new StoreListEntity();
        row.setAds(ad);
        return row;
    }

    /** A banner animation named by a path in the app's assets is copied from there, not downloaded. */
    @Test
    public void anAssetsPathIsTakenFromTheAssets() {
        // The path begins with the app's assets prefix, so the presenter treats it as an asset
        // file instead of a download.
        assertTrue(new DynamicPresenter(RuntimeEnvironment.getApplication()).isAssetFile("assets/lottie/banner.zip"));
    }

    /**
     * Checks every dot and returns the index of the last one whose drawable was created from the
     * highlight resource, or -1 if no dot is highlighted.
     */
    private static int focusedDot(IconHintView dots) {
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
        // Advances the main looper's clock by millis and runs every task that falls due within
        // that span, including the banner's delayed turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
