package com.welvetor.torrevia.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

import java.util.concurrent.Callable;

import server.StubServer;

/** Points the app at the backend stand-in and runs the main looper while a request is on its way. */
public final class HttpTestSupport {

    private HttpTestSupport() {
    }

    public static String startServer() {
        String base = StubServer.start();
        HttpReqFactory.setREAD_BASE_URL(base);
        return base;
    }

    /**
     * What a new process starts with: no session read yet and the built-in server address (both are
     * statics, which outlive one test in the same JVM).
     */
    public static void freshProcess() {
        SessionData.inst = null;
        HttpReqFactory.setREAD_BASE_URL(HttpReqFactory.URL_ONLINE);
    }

    /** Sends the command through the app's own loader and returns the answer as the caller gets it. */
    public static BaseHttpResponseData load(ReqObj req) throws Exception {
        final Object[] result = new Object[1];
        CacheDataLoader loader = new CacheDataLoader(req.getCmd(), new BaseDataLoader.DataLoaderCallback() {
            @Override
            public void onQueryComplete(BaseDataLoader loader, boolean bFromCache) {
                result[0] = loader.getData();
            }

            @Override
            public void onQueryError(BaseDataLoader query, HttpEngine.HttpCode error, String errorstr) {
                result[0] = error;
            }

            @Override
            public void onStartQuery(BaseDataLoader loader) {
            }

            @Override
            public void onQuerying(BaseDataLoader loader) {
            }

            @Override
            public void onQueryCanceled(BaseDataLoader loader) {
            }
        });
        loader.loadData(BaseDataLoader.LOADER_FROM_SRV,
                HttpReqFactory.getInstance().post(req, Application.getInstance().getApplication()));
        await(() -> result[0] != null);
        if (!(result[0] instanceof BaseHttpResponseData)) {
            throw new AssertionError("request failed: " + result[0]);
        }
        return (BaseHttpResponseData) result[0];
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
