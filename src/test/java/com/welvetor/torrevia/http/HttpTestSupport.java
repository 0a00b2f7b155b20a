/*
 * Holds the helpers that the http and core tests share. freshProcess resets the two statics that
 * would otherwise carry a session or a server address from one test to the next in the same JVM.
 * load sends a command through the app's CacheDataLoader and blocks until a callback fires. await
 * spins the Robolectric main looper until a condition holds.
 */
package com.welvetor.torrevia.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

import java.util.concurrent.Callable;

/** What the http and core tests share besides AppHost. */
public final class HttpTestSupport {

    private HttpTestSupport() {
    }

    /**
     * What a new process starts with: no session read yet and the built-in server address (both are
     * statics, which outlive one test in the same JVM).
     */
    public static void freshProcess() {
        // Clearing the instance lets the next SessionData.get() load its values again from
        // storage, as a new process would.
        SessionData.inst = null;
        HttpReqFactory.setREAD_BASE_URL(HttpReqFactory.URL_ONLINE);
    }

    /** Sends the command through the app's own loader and returns the answer as the caller gets it. */
    public static BaseHttpResponseData load(ReqObj req) {
        // Holds either the response data or the HttpCode from the error callback. The instanceof
        // check below tells them apart.
        final Object[] result = new Object[1];
        CacheDataLoader loader = new CacheDataLoader(req.getCmd(), new EmptyDataLoaderCallback() {
            @Override
            public void onQueryComplete(BaseDataLoader loader, boolean bFromCache) {
                result[0] = loader.getData();
            }

            @Override
            public void onQueryError(BaseDataLoader query, HttpEngine.HttpCode error, String errorstr) {
                result[0] = error;
            }
        });
        loader.loadData(BaseDataLoader.LOADER_FROM_SRV,
                HttpReqFactory.getInstance().post(req, Application.getInstance().getApplication()));
        // The result of runUntil is not checked. On a timeout, result[0] stays null and the check
        // below fails with "request failed: null".
        AppHost.runUntil(() -> result[0] != null, 20000);
        // An error callback stores an HttpCode, which fails here with that code in the message.
        if (!(result[0] instanceof BaseHttpResponseData)) {
            throw new AssertionError("request failed: " + result[0]);
        }
        return (BaseHttpResponseData) result[0];
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, so a looper that never idles still ends the wait after
        // 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 20 s");
            }
            // Each pass runs the tasks queued on the main looper, then sleeps 10 ms so background
            // threads can post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs work that was posted alongside the result,
        // so the caller sees a settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
