/*
 * Tests behaviour-event reporting: events held in the disk cache while offline and sent after a
 * restart with a network, the cache's size limit, mobile upload traffic counted across starts, and
 * a restored session id. Network state is set through Robolectric's ConnectivityManager shadow,
 * the server side is StubServer, and cached events are read back through stored. tearDown cancels
 * EventReport, stops the stub server and restores the static report URL, so no test leaves them
 * changed for the next.
 */
package com.welvetor.torrevia.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.activity.setting.SettingFeedback;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.bean.UBCConstant;
import com.welvetor.ubc.bean.UBCNetData;
import com.welvetor.ubc.cache.Cache;
import com.welvetor.ubc.cache.DiskBasedCache;
import com.welvetor.ubc.core.EventReport;
import com.welvetor.ubc.core.StrategyManager;
import com.welvetor.ubc.event.UBCEvent;
import com.welvetor.ubc.util.MonitorUtil;
import com.welvetor.ubc.util.UBCAspectJ;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;

/**
 * Behaviour events: recorded while the phone is offline they are kept in the event cache on disk;
 * when the app starts its event queue again with a network, it sends them to the server, which
 * takes them, and drops them from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    /**
     * The report URL as loaded, kept so tearDown can put back the static field the first test
     * overwrites.
     */
    private static final String REPORT_URL = HttpReqFactory.URL_DEVICE_REGISTER;

    @After
    public void tearDown() throws Exception {
        EventReport.cancel();
        StubServer.stop();
        HttpReqFactory.URL_DEVICE_REGISTER = REPORT_URL;
    }

    @Test
    public void eventsRecordedOfflineAreStoredAndSentWhenTheServerIsReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads go to the stub server, and events, which are posted to URL_DEVICE_REGISTER, go to
        // its base URL.
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        HttpReqFactory.URL_DEVICE_REGISTER = StubServer.getBaseUrl();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back once the events are stored.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the phone is offline while the events are recorded.
        shadowOf(cm).setActiveNetworkInfo(null);

        EventReport.init(app);
        AppFunctionDispatch dispatch = new AppFunctionDispatch(app);
        // Each call records one event whose op_object is the name given.
        dispatch.onUBCEventReport("home_banner_1", null, null);
        dispatch.onUBCEventReport("home_banner_2", null, null);
        dispatch.onUBCEventReport("home_notice_3", null, null);

        // A second cache over the same app storage reads what EventReport wrote.
        final DiskBasedCache cache = new DiskBasedCache(app, new StrategyManager(app));
        HttpTestSupport.await(() -> stored(cache).size() == 3);
        assertTrue(StubServer.backend().ubcEvents().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Cancelling and initialising again starts the queue anew, now with a network, which is
        // when cached events are sent.
        EventReport.cancel();
        EventReport.init(app);

        // Order is not checked: each event only has to be a click on one of the three objects.
        HttpTestSupport.await(() -> StubServer.backend().ubcEvents().size() == 3);
        List<String> objects = new ArrayList<>();
        for (JsonObject event : StubServer.backend().ubcEvents()) {
            objects.add(event.get("op_object").getAsString());
            assertEquals("click", event.get("op_type").getAsString());
        }
        assertTrue(objects.contains("home_banner_1"));
        assertTrue(objects.contains("home_banner_2"));
        assertTrue(objects.contains("home_notice_3"));
        // The cache empties only after the server has taken the events.
        HttpTestSupport.await(() -> stored(cache).isEmpty());
    }

    /** The strategy's cache_max_len (100 by default): events past it are dropped, not stored. */
    @Test
    public void eventCacheKeepsAtMostItsMaximum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StrategyManager strategy = new StrategyManager(app);
        DiskBasedCache cache = new DiskBasedCache(app, strategy);
        // Cleared first so events from other tests do not count.
        cache.clear();
        // cache_max_len is held as a string; with the default of 100, the loop puts 105 entries
        // and 100 must remain.
        int max = Integer.parseInt(strategy.getStrategy().getCache_max_len());
        for (int i = 0; i < max + 5; i++) {
            Cache.Entry<UBCEvent> entry = new Cache.Entry<>();
            entry.data = new UBCEvent();
            cache.put(UBCConstant.CACHE_KEY_EVENT, entry);
        }
        assertEquals(max, stored(cache).size());
    }

    /**
     * Upload traffic on the mobile network counts toward the monthly threshold: the count is kept
     * for the next start, stops uploads once past the threshold, and starts over after 30 days.
     */
    @Test
    public void mobileTrafficIsKeptAndStartsOverAfterThirtyDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ACache cache = ACache.get(app, UBCConstant.CACHE_DIR);
        // Saved traffic is removed so the count starts at 0.
        cache.remove(UBCConstant.CACHE_KEY_NET_DATA);
        MonitorUtil.init(app);

        MonitorUtil.setDataSize(3);
        MonitorUtil.setDataSize(2);
        UBCNetData kept = (UBCNetData) cache.getAsObject(UBCConstant.CACHE_KEY_NET_DATA);
        // 3 + 2 = 5 is already in the cache right after counting, so it is there for the next
        // start.
        assertEquals(5f, kept.getMobileDataSize(), 0f);

        StrategyManager strategy = new StrategyManager(app);
        // One day in milliseconds: 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        kept.setMobileDataSize(5000);
        // 5000 used a day ago: init takes the count back, still within its 30 days, and the
        // threshold strategy reports it as past the limit.
        kept.setMobileNetLastTime(System.currentTimeMillis() - day);
        cache.put(UBCConstant.CACHE_KEY_NET_DATA, kept);
        MonitorUtil.init(app);
        assertTrue(strategy.doThresholdStrategy());

        // 31 days ago is past 30, so init starts the count over at 0 and the threshold no longer
        // applies.
        kept.setMobileNetLastTime(System.currentTimeMillis() - 31 * day);
        cache.put(UBCConstant.CACHE_KEY_NET_DATA, kept);
        MonitorUtil.init(app);
        assertEquals(0f, MonitorUtil.getMoblieData(), 0f);
        assertFalse(strategy.doThresholdStrategy());
    }

    /** A new process takes up the saved path and session id; a page opened after that (cache cleared) keeps the id. */
    @Test
    public void pagesAfterARestoredPathKeepItsSessionId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The aspect's singleton is cleared by reflection, so a fresh instance reads the saved
        // path and session id, as a new process would.
        Field aspect = UBCAspectJ.class.getDeclaredField("sInstance");
        aspect.setAccessible(true);
        aspect.set(null, null);
        // Offline, so each page event stays in the cache to be read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final DiskBasedCache cache = new DiskBasedCache(app, new StrategyManager(app));
        cache.clear();
        EventReport.init(app);
        // The path and session id are saved before the first page opens, so the fresh instance
        // takes them up.
        ACache.get(app).put("node", "{\"mine\":\"mine\"}");
        ACache.get(app).put("sid", "sid-1");
        // Only create runs, and that records the page's event under its pageId.
        Robolectric.buildActivity(SettingFeedback.class, new Intent().putExtra("pageId", "feedback")).create();
        // Removing the saved values before the second page shows that the id is kept by the
        // instance and not read again.
        ACache.get(app).remove("node");
        ACache.get(app).remove("sid");
        Robolectric.buildActivity(SettingFeedback.class, new Intent().putExtra("pageId", "feedback2")).create();
        // One event per page, and each must carry sid-1.
        HttpTestSupport.await(() -> stored(cache).size() == 2);
        for (Object event : stored(cache)) {
            assertEquals("sid-1", ((UBCEvent) event).getSid());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> stored(DiskBasedCache cache) {
        Cache.Entry<List<Object>> entry = cache.get(UBCConstant.CACHE_KEY_EVENT);
        // A missing stored list reads as empty; the entry itself is taken to be non-null.
        return entry.data == null ? new ArrayList<Object>() : entry.data;
    }
}
