/*
 * Checks the app's start path and main screens against the stub server, which is started before
 * each test and stopped after it. Launch must go through the splash and the guide to the main
 * tabs, links must open their screens, and each tab must show its fragment. The home and products
 * tabs must fill from the server's data, and the message center must mark a message read on the
 * server. Most tests reach the tabs with AppHost.toMainTabs and then follow each started screen
 * with AppHost.next. AppHost.run advances the main looper by the given milliseconds so that timers
 * and answers land.
 */
package com.welvetor.torrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvetor.torrevia.activity.Brief;
import com.welvetor.torrevia.activity.HomeFragment;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.MyAccountFragment;
import com.welvetor.torrevia.activity.ReactFragment;
import com.welvetor.torrevia.activity.SplashScreen;
import com.welvetor.torrevia.activity.purchase.PetrolPurchase;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.pojo.NoticeItem;
import com.welvetor.torrevia.entity.pojo.PushMsg;
import com.welvetor.torrevia.module.home.InvestmentFragment;
import com.welvetor.torrevia.rn.core.BaseReactActivity;
import com.welvetor.torrevia.ui.view.LooperTipView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Backend;
import server.StubServer;

/** The start chain: launch, splash, guide, main tabs, the router and the message center. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a test that stopped and restarted the server leaves none
        // running for the next.
        AppHost.stopServer();
    }

    @Test
    public void firstRunGoesToTheGuide() {
        Activity splash = AppHost.launch(null);
        assertTrue(splash instanceof SplashScreen);
        // 3.5 s of looper time lets the splash's timer run out. On a first launch, with no guide
        // seen yet, the splash must then start the guide and finish itself.
        AppHost.run(3500);
        Activity next = AppHost.next();
        assertTrue(String.valueOf(next), next instanceof Brief);
        assertTrue(splash.isFinishing());
        assertFalse(next.isFinishing());
        AppHost.run(500);
        ViewPager pages = next.findViewById(R.id.view_pager);
        // The first guide page must carry a background, so the page was built and its drawable
        // set.
        assertNotNull(pages.getChildAt(0).getBackground());
        // Closing the guide is the step that goes on to the main tabs.
        next.findViewById(R.id.close).performClick();
        assertTrue(AppHost.next() instanceof MainTabActivity);
    }

    @Test
    public void skipButtonEndsTheSplashEarly() {
        Activity splash = AppHost.launch(null);
        // Half a second in, the splash's own timer has started nothing yet, so any screen started
        // after the skip tap comes from the tap.
        AppHost.run(500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splash.findViewById(R.id.btn_skip).performClick();
        assertTrue(splash.isFinishing());
        assertNotNull(AppHost.next());
    }

    @Test
    public void launchReachesTheMainTabsWithTheServersHomeData() {
        MainTabActivity main = AppHost.toMainTabs();
        // Waits up to 5 s for a home text that comes from the server's home data, which shows the
        // data was both requested and drawn.
        assertTrue(AppHost.runUntil(() -> AppHost.texts(main).contains("新用户注册即送红包"), 5000));
    }

    @Test
    public void aTorreviaLinkOpensItsScreenAfterTheMainTabs() {
        AppHost.toMainTabs();
        // The link is launched after the main tabs exist. The test accepts both the main tabs and
        // the message center among the started screens, in any order.
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("torrevia://msgCenter")));
        AppHost.run(3500);
        List<String> started = new ArrayList<String>();
        // Takes every started screen until none is left, since the link may pass through the main
        // tabs before the message center.
        for (Activity screen = AppHost.next(); screen != null; screen = AppHost.next()) {
            started.add(screen.getClass().getSimpleName());
        }
        assertTrue(started.toString(), started.contains("MainTabActivity"));
        assertTrue(started.toString(), started.contains("MessageCenterActivity"));
    }

    @Test
    public void eachTabOpens() {
        MainTabActivity main = AppHost.toMainTabs();
        // Tab ids and expected fragment classes are paired by index; the security and service tabs
        // both host a ReactFragment.
        int[] tabs = {R.id.tab_home, R.id.tab_product, R.id.tab_mine, R.id.tab_security, R.id.tab_service};
        Class<?>[] shown = {HomeFragment.class, InvestmentFragment.class, MyAccountFragment.class,
                ReactFragment.class, ReactFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Lets the fragment transaction run before the visible fragment is looked up.
            AppHost.run(500);
            Fragment fragment = visibleTab(main);
            assertNotNull(fragment);
            assertEquals(shown[i], fragment.getClass());
        }
    }

    @Test
    public void leavingTheMainTabsRightAfterTheHomeDataCameLeavesTheMainThreadRunning() {
        // A crash fails the test with its own cause (the app's handlers have no system one to pass it to).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new RuntimeException(e);
        });
        // Goes through the launch by hand instead of toMainTabs, so that this test owns the main
        // tabs' controller and can destroy it.
        AppHost.launch(null);
        AppHost.run(3500);
        AppHost.next().findViewById(R.id.close).performClick();
        // Closing the guide starts the main tabs through the application context, so the intent is
        // taken from the application's shadow.
        Intent tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup();
        assertTrue(AppHost.runUntil(() -> AppHost.texts(main.get()).contains("新用户注册即送红包"), 5000));
        // Two back presses are sent, and the assertion after them expects the screen to be
        // finishing.
        for (int press = 0; press < 2; press++) {
            main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(main.get().isFinishing());
        // Destroys the main tabs right after its home data arrived. The 5 s run afterwards lets
        // every answer or timer still queued for it fire, and a crash in any of them reaches the
        // handler above.
        main.pause().stop().destroy();
        AppHost.run(5000);
    }

    @Test
    public void theHomeGridOpensItsTargetAndTheNoticeShows() {
        MainTabActivity main = AppHost.toMainTabs();
        // All five texts must be present: the grid entries and the total that only the server's
        // data supplies.
        assertTrue(AppHost.runUntil(() -> AppHost.texts(main).containsAll(
                Arrays.asList("新手专享", "油卡充值", "我的红包", "消息中心", "累计交易金额 3862万元")), 5000));
        View notice = main.findViewById(R.id.looperview);
        // The rotating notice must have been laid out with a real size, not just added.
        assertTrue(notice.getWidth() > 0 && notice.getHeight() > 0);
        GridView grid = main.findViewById(R.id.new_feature_area);
        // Taps the fourth grid cell (position 3, id 3), which the test expects to open the message
        // center.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Activity target = AppHost.next();
        assertEquals("MessageCenterActivity", target.getClass().getSimpleName());
    }

    @Test
    public void theProductsTabListsTheServersProductsAndATapOpensItsOrderScreen() {
        MainTabActivity main = AppHost.toMainTabs();
        main.findViewById(R.id.tab_product).performClick();
        // Waits for a product from the server's list before looking at the module rows.
        assertTrue(AppHost.runUntil(() -> AppHost.texts(main).contains("稳盈90天"), 5000));
        RecyclerView modules = main.findViewById(R.id.recy_content);
        assertTrue(AppHost.texts(main).containsAll(Arrays.asList("稳盈30天", "6.5%", "新手专享15天")));

        // The first product opens a BaseReactActivity screen. Its intent must name the order
        // component and carry the product id in the launch options bundle.
        tapProduct(modules, "稳盈90天");
        Activity order = AppHost.next();
        assertTrue(String.valueOf(order), order instanceof BaseReactActivity);
        assertEquals("financemakeorder", order.getIntent().getStringExtra("reactComponentName"));
        assertEquals("P1002", order.getIntent().getBundleExtra("reactLaunchOption").getString("prdId"));
        order.finish();

        // The petrol product sits in the last module, off screen at first. tapProduct only
        // searches rows that are laid out, so the list is scrolled to its end and given time to
        // lay out.
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        AppHost.run(500);
        tapProduct(modules, "油卡直充12个月");
        Activity petrol = AppHost.next();
        assertTrue(String.valueOf(petrol), petrol instanceof PetrolPurchase);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(petrol).contains("油卡直充12个月"), 5000));
    }

    @Test
    public void theProductsTabOffersToLoadAgainWhenTheServerIsDown() {
        MainTabActivity main = AppHost.toMainTabs();
        // Stopped before the tab is first opened, so the tab's first load fails.
        AppHost.stopServer();
        main.findViewById(R.id.tab_product).performClick();
        AppHost.run(100);
        // After 100 ms the fragment exists and its tip can be found in its own view. The view is
        // held so the same one is tapped once the server is back.
        View again = visibleTab(main).getView().findViewById(R.id.tv_refresh_tip);
        assertTrue(AppHost.runUntil(() -> again.isShown(), 5000));
        // With the server up again, the tap must load the list, which shows the tip retries rather
        // than only showing a message.
        AppHost.startServer();
        again.performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.texts(main).contains("稳盈90天"), 5000));
    }

    /** Taps the product row named name in the product tab's module lists on screen. */
    private static void tapProduct(RecyclerView modules, String name) {
        // Searches only the module rows the RecyclerView has laid out now; rows whose view has no
        // product list are skipped.
        for (int i = 0; i < modules.getChildCount(); i++) {
            ListView list = modules.getChildAt(i).findViewById(R.id.list_prd);
            // Each row's adapter position is used as its child index, so the rows of that list are
            // expected to be laid out from position 0.
            for (int row = 0; list != null && row < list.getAdapter().getCount(); row++) {
                if (name.equals(((ModuleItem) list.getAdapter().getItem(row)).getTitle())) {
                    list.performItemClick(list.getChildAt(row), row, row);
                    AppHost.run(500);
                    return;
                }
            }
        }
        // Reached when no laid-out module has a row with that title, which includes a module not
        // yet scrolled into view.
        throw new AssertionError(name + " is not on the products tab");
    }

    @Test
    public void msgCenterLinkOpensTheMessageCenterAndMarksAMessageRead() {
        // The account is set up on the server with one unread message before the app logs in, so
        // the message list the app loads after login holds it.
        String tel = "13800138000";
        Backend.User user = AppHost.account(tel, "abc12345");
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", "T1");
        message.addProperty("title", "红包到账");
        message.addProperty("body", "您有一个新红包，点击查看。");
        message.addProperty("type", "1");
        message.addProperty("url", "jtjr://coupon");
        message.addProperty("time", "2026-12-01 10:00:00");
        // The message is added to the user's server-side message list, and the center must later
        // show its title.
        user.messages.add(message);

        MainTabActivity main = AppHost.toMainTabs();
        // Opens the login screen through the app's link dispatch, as the app's own links do.
        new AppFunctionDispatch(main).gotoUrl("jtjr://login", null);
        Activity login = AppHost.next();
        assertTrue(login instanceof Login);
        ((EditText) login.findViewById(R.id.phone_no)).setText(tel);
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishing shows the server accepted the credentials.
        assertTrue(AppHost.runUntil(login::isFinishing, 5000));

        new AppFunctionDispatch(main).gotoUrl("jtjr://msgCenter", null);
        Activity center = AppHost.next();
        assertTrue(center.getClass().getSimpleName().startsWith("MessageCenter"));
        assertTrue(AppHost.runUntil(() -> {
            ListView shown = center.findViewById(R.id.list_view);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 0;
        }, 5000));
        ListView list = center.findViewById(R.id.list_view);
        assertTrue(AppHost.texts(center).contains("红包到账"));
        // Nothing is marked read before the tap, so the read mark checked at the end can only come
        // from the tap.
        assertFalse(user.readMessages.contains("T1"));

        ListAdapter adapter = list.getAdapter();
        int position = -1;
        // Finds the adapter position of message T1 by its id. The loop stops at the first match,
        // and position stays -1 if there is none.
        for (int i = 0; i < adapter.getCount() && position < 0; i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PushMsg && "T1".equals(((PushMsg) item).getMsg_id())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // The clicked view is the row's child, whose index is the adapter position less the first
        // visible position. For example, position 4 with the list scrolled to 2 uses child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                adapter.getItemId(position));
        // The mark is read from the server's own record for the phone, and waited for up to 5 s
        // because it reaches the server after the tap returns.
        assertTrue(AppHost.runUntil(() -> StubServer.backend().user(tel).readMessages.contains("T1"), 5000));
    }

    private static Fragment visibleTab(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the fragment in the tab container that is added and not hidden matches, so
            // hidden tabs are passed over; the method gives null when none matches.
            if (fragment.getId() == R.id.content && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** A notice whose tips are taken away while it turns keeps running and opens nothing. */
    @Test
    public void theNoticeEmptiedWhileItTurnsKeepsRunning() {
        // A bare AppCompatActivity hosts the notice view alone, away from the app's screens.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LooperTipView notice = new LooperTipView(activity);
        activity.setContentView(notice);
        List<NoticeItem> tips = new ArrayList<>();
        for (String text : new String[] {"新用户注册即送红包", "稳盈90天 年化6.5%"}) {
            NoticeItem tip = new NoticeItem();
            tip.setContent(text);
            tip.setUrl("jtjr://register");
            tips.add(tip);
        }
        notice.setTipList(tips);
        // The tip list is replaced with an empty one right after the two-tip list, before the
        // first turn.
        notice.setTipList(new ArrayList<NoticeItem>());
        // 2.5 s gives the notice time to try to turn to its next tip. With no tips it must neither
        // crash nor hold a link to open.
        AppHost.run(2500);
        assertNull(notice.getCurrentActUrl());
    }
}
