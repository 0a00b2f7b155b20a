/*
 * Checks crash handling across two starts of EventReport. After the first init, an uncaught
 * exception on a worker thread must show up in the disk event cache as an event with op_type "1",
 * and crash_count in the "torrevia" preferences becomes 1. A cancel followed by a new init plays
 * the next start: the crash goes to the stub server and leaves the cache. tearDown puts back the
 * default handler, the queue and the report URL that the test changes.
 */
package com.welvetor.torrevia.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.ubc.bean.UBCConstant;
import com.welvetor.ubc.cache.Cache;
import com.welvetor.ubc.cache.DiskBasedCache;
import com.welvetor.ubc.core.EventReport;
import com.welvetor.ubc.core.StrategyManager;
import com.welvetor.ubc.event.UBCEvent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * A crash on any thread: the app's handler writes it, with its stack trace, to the event log on
 * disk and counts it; on the next start the log goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Holds the report URL from before the test, so tearDown can restore the static field the test
     * points at the stub.
     */
    private static final String REPORT_URL = HttpReqFactory.URL_DEVICE_REGISTER;

    /**
     * The default handler in place before the test, saved so tearDown can put it back.
     */
    private Thread.UncaughtExceptionHandler before;

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(before);
        EventReport.cancel();
        StubServer.stop();
        HttpReqFactory.URL_DEVICE_REGISTER = REPORT_URL;
    }

    @Test
    public void crashIsWrittenToTheLogAndReported() throws Exception {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Application app = RuntimeEnvironment.getApplication();
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        // Reports are sent to the stub's base URL, so crashOnServer can find them.
        HttpReqFactory.URL_DEVICE_REGISTER = StubServer.getBaseUrl();
        EventReport.init(app);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("余额刷新失败");
        });
        worker.start();
        // Joining means the thread has died, and its exception has reached the default handler,
        // before the cache is polled.
        worker.join();

        // A second cache object over the same disk store, used to read what the app wrote.
        final DiskBasedCache cache = new DiskBasedCache(app, new StrategyManager(app));
        HttpTestSupport.await(() -> crashIn(cache) != null);
        assertTrue(crashIn(cache).getOp_params().contains("余额刷新失败"));
        assertEquals(1, app.getSharedPreferences("torrevia", Context.MODE_PRIVATE).getInt("crash_count", 0));

        // Cancel and init play the next app start, and that start uploads the stored crash.
        EventReport.cancel();
        EventReport.init(app);
        HttpTestSupport.await(() -> crashOnServer() != null);
        // The op_params on the server must carry the exception's class and message.
        String trace = crashOnServer().get("op_params").toString();
        assertTrue(trace, trace.contains("IllegalStateException") && trace.contains("余额刷新失败"));
        // After the upload the crash must leave the cache.
        HttpTestSupport.await(() -> crashIn(cache) == null);
    }

    @SuppressWarnings("unchecked")
    private static UBCEvent crashIn(DiskBasedCache cache) {
        Cache.Entry<List<Object>> entry = cache.get(UBCConstant.CACHE_KEY_EVENT);
        if (entry.data != null) {
            for (Object event : entry.data) {
                if (event instanceof UBCEvent && "1".equals(((UBCEvent) event).getOp_type())) {
                    return (UBCEvent) event;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first event the stub received with op_type "1", or null.
     */
    private static JsonObject crashOnServer() {
        for (JsonObject event : StubServer.backend().ubcEvents()) {
            if ("1".equals(event.get("op_type").getAsString())) {
                return event;
            }
        }
        return null;
    }
}
