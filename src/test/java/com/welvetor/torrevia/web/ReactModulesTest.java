/*
 * Calls the app's React Native native modules the way the JS bridge would, on a BaseReactActivity
 * opened for the myasset component. A ReactApplicationContext made in the test is resumed with
 * that screen, so the modules get it as their current activity. Promises are replaced by Answer,
 * which records the resolved value or a reject code. Results from screens the modules start are
 * fed back through reactContext.onActivityResult with the request code Robolectric recorded. Each
 * test starts signed out against a freshly started StubServer holding one user.
 */
package com.welvetor.torrevia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.change.ChangeBusinessActivity;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.rn.components.ReactNavigationNative;
import com.welvetor.torrevia.rn.components.ReactUserInfoNative;
import com.welvetor.torrevia.rn.core.BaseReactActivity;
import com.welvetor.torrevia.rn.module.ReactChangeModule;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SHA1;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/**
 * The native modules that the React Native pages call, on an open React screen: the engine's JS
 * side can't run here, so each method is called as the bridge would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    /**
     * The user setUp creates on the stub backend; the server gets the password in its SHA1.crypt
     * form.
     */
    private static final String TEL = "13712345678";
    private static final String PASSWORD = "pass1234";

    private BaseReactActivity screen;
    private ReactApplicationContext reactContext;

    @Before
    public void openReactScreen() throws Exception {
        // signed out, as after an expired session
        SessionData.get().clear();
        Application.getInstance().setUserStatus(0);
        // Points the app's requests at the stub server.
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        StubServer.backend().createUser(TEL, SHA1.crypt(PASSWORD));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseReactActivity.class);
        intent.putExtra("reactComponentName", "myasset");
        intent.putExtra("reactComponentTitle", "我的资产");
        screen = Robolectric.buildActivity(BaseReactActivity.class, intent).setup().get();
        // The test makes its own context instead of using the screen's, because it must keep a
        // handle on the context to pass activity results into it.
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume makes screen the context's current activity, which the modules start
        // screens from.
        reactContext.onHostResume(screen);
        // Drops anything started while opening, so each test sees only what its module starts.
        shadowOf(screen).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    @Test
    public void userInfoLogsInThroughTheLoginScreenAndGivesTheUser() throws Exception {
        ReactUserInfoNative userInfo = new ReactUserInfoNative(reactContext);
        Answer before = new Answer();
        // When signed out, isLogin resolves with null rather than rejecting.
        userInfo.isLogin(before);
        assertTrue(before.resolved);
        assertNull(before.value);

        Answer login = new Answer();
        // The promise stays pending until the login screen's result comes back.
        userInfo.login(login);
        ShadowActivity.IntentForResult forLogin = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), forLogin.intent.getComponent().getClassName());
        Login loginScreen = Robolectric.buildActivity(Login.class, forLogin.intent).setup().get();
        ((EditText) loginScreen.findViewById(R.id.phone_no)).setText(TEL);
        ((EditText) loginScreen.findViewById(R.id.password)).setText(PASSWORD);
        loginScreen.findViewById(R.id.login_btn).performClick();
        HttpTestSupport.await(loginScreen::isFinishing);
        // The context passes the result to the activity listeners the modules registered, matched
        // by the request code the module used; this is the path that resolves the login answer.
        reactContext.onActivityResult(screen, forLogin.requestCode, shadowOf(loginScreen).getResultCode(), null);

        assertTrue(login.resolved);
        // The value is a JSON string, not a map.
        JSONObject user = new JSONObject((String) login.value);
        assertEquals(StubServer.backend().user(TEL).id, user.getString("userId"));
        assertEquals(TEL, user.getString("phoneNo"));
        Answer info = new Answer();
        userInfo.getInfo(info);
        // getInfo gives the same string login resolved with.
        assertEquals(login.value, info.value);
    }

    @Test
    public void navigationOpensTheScreenOfAnAppLink() throws Exception {
        new ReactNavigationNative(reactContext).gotoUrl("jtjr://msgCenter");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPagePushedFromReactShowsItsTitle() throws Exception {
        // the page's name, then its title, in the order ReactComponentInfo takes them
        new ReactNavigationNative(reactContext).pushReact("productdetail", "产品详情", true, null, 0);
        // AppHost.start turns the intent the module started into a running screen, whose texts are
        // then read.
        Activity page = AppHost.start(shadowOf(screen).getNextStartedActivity());
        assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("产品详情"));
    }

    @Test
    public void changeRechargeOpensTheChangeScreenAndTellsItsResult() throws Exception {
        Answer done = new Answer();
        new ReactChangeModule(reactContext).changeRecharge(done);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChangeBusinessActivity.class.getName(), started.intent.getComponent().getClassName());
        // The change screen is told its task through the "type" extra.
        assertEquals("recharge", started.intent.getStringExtra("type"));

        // RESULT_OK is passed in without running the change screen; the module then resolves true.
        reactContext.onActivityResult(screen, started.requestCode, Activity.RESULT_OK, null);
        assertTrue(done.resolved);
        assertEquals(Boolean.TRUE, done.value);
    }

    /** What a module hands back to the page. */
    static final class Answer implements Promise {
        boolean resolved;
        Object value;
        String rejectCode;

        @Override
        public void resolve(Object value) {
            this.resolved = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            rejectCode = code;
        }

        @Override
        public void reject(String code, Throwable e) {
            rejectCode = code;
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            rejectCode = code;
        }

        @Override
        public void reject(String message) {
            // With only a message, the message is kept as the code.
            rejectCode = message;
        }

        @Override
        public void reject(Throwable reason) {
            // A Throwable is kept as its toString text, and null gives "null".
            rejectCode = String.valueOf(reason);
        }
    }
}
