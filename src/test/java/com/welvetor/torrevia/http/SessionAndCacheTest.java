/*
 * Runs the session and cache behaviour against the server that AppHost starts for each test. The
 * first test plants a session the server will refuse, then checks that a failed user-info load
 * clears the session, the status and the gesture lock. The second test loads the same command
 * twice with the same cache key, showing that the first load only fills the cache and the second
 * answers from the cache before the server.
 */
package com.welvetor.torrevia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.UserInfoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Against the backend stand-in: a session the server no longer knows, and answers kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndCacheTest {

    /**
     * The Application's context, used both by the loaders and for the preferences and cache read
     * back in the checks.
     */
    private Context context;

    @Before
    public void setUp() {
        HttpTestSupport.freshProcess();
        // The server is started after the statics are reset, so the address it sets is the one in
        // use for the whole test.
        AppHost.startServer();
        context = Application.getInstance().getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
        HttpTestSupport.freshProcess();
    }

    @Test
    public void aStaleSessionLogsTheAppOut() throws Exception {
        // The server does not know this user id and token, so any request using them is refused.
        SessionData.get().setVal(SessionData.KEY_USERID, "100001");
        SessionData.get().setVal(SessionData.KEY_TOKEN, "expired-token");
        Application.getInstance().setUserStatus(1);
        Application.getInstance().setScreenUnlocked(true);
        // The gesture lock is switched on with a pattern, so the check afterwards can show the
        // logout switched it off and cleared the pattern.
        SharedPreferences prefs = context.getSharedPreferences("torrevia", 0);
        prefs.edit().putInt("set_gesture_lock_status", 1).putString("gesture_lock_pwd", "12369").commit();

        final List<String> told = new ArrayList<String>();
        UserInfoLoader loader = new UserInfoLoader(context);
        loader.setCallback(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onLoadEnd() {
                told.add("end");
            }

            @Override
            public void onLoadFailed() {
                told.add("failed");
            }
        });
        loader.getUserInfoRequest();
        // Waits for either callback. Whichever fires first is the one checked.
        assertTrue(AppHost.runUntil(() -> !told.isEmpty(), 20000));

        // A stale session ends in onLoadFailed, not onLoadEnd.
        assertEquals("failed", told.get(0));
        assertEquals(0, Application.getInstance().getUserStatus());
        assertNull(SessionData.get().getVal(SessionData.KEY_TOKEN));
        assertNull(SessionData.get().getVal(SessionData.KEY_USERID));
        assertEquals(false, Application.getInstance().isScreenUnlocked());
        assertEquals(0, prefs.getInt("set_gesture_lock_status", -1));
        // The pattern is left as an empty string rather than removed, because the read would
        // return its null default if the key were gone.
        assertEquals("", prefs.getString("gesture_lock_pwd", null));
    }

    @Test
    public void aCachedAnswerIsShownFirstOnTheNextLoad() throws Exception {
        final List<Boolean> fromCache = new ArrayList<Boolean>();
        final List<Object> data = new ArrayList<Object>();
        BaseDataLoader.DataLoaderCallback callback = new EmptyDataLoaderCallback() {
            @Override
            public void onQueryComplete(BaseDataLoader loader, boolean bFromCache) {
                fromCache.add(bFromCache);
                // Keeps the data of each answer in arrival order, in step with the source flags.
                data.add(((BaseHttpResponseData) loader.getData()).getData());
            }
        };
        ReqObj home = new ReqObj();
        home.setCmd(HttpTagDispatch.HttpTag.GET_HOME_INFO_NOTLOGIN);

        // FROM_SRV_AND_CACHE with an empty cache makes a single server call, so only one callback
        // fires, and it is not from the cache.
        new CacheDataLoader("home_init", callback).loadData(BaseDataLoader.LOADER_FROM_SRV_AND_CACHE,
                HttpReqFactory.getInstance().post(home, context));
        // The answer is cached under the loader's tag, "home_init". Waiting on the cache itself
        // guarantees it has been written before the second load.
        assertTrue(AppHost.runUntil(() -> ACache.get(context).getAsObject("home_init") != null, 20000));
        assertEquals(1, fromCache.size());
        assertEquals(false, fromCache.get(0));

        new CacheDataLoader("home_init", callback).loadData(BaseDataLoader.LOADER_FROM_SRV_AND_CACHE,
                HttpReqFactory.getInstance().post(home, context));
        // The second load calls back twice: first from the cache, then from the server, for 3
        // callbacks in all across both loads.
        assertTrue(AppHost.runUntil(() -> fromCache.size() == 3, 20000));
        assertEquals(true, fromCache.get(1));
        assertEquals(false, fromCache.get(2));
        // The cached answer comes back as the same type the server answer had, and not as null.
        assertEquals(data.get(0).getClass(), data.get(1).getClass());
        assertTrue(data.get(1) != null);
    }
}
