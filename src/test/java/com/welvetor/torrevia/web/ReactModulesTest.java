/*
 * Tests the native modules and the renew view manager that React pages call, on a
 * BaseReactActivity that Robolectric opens with a stub HTTP server behind the app. Setup clears
 * the session, points the request base URL at the stub server, registers one user and opens the
 * React screen. It then binds a separate ReactApplicationContext to that screen. Each test calls a
 * module method directly, reads the intent it started from the screen's shadow and, where a result
 * is due, passes it back through reactContext.onActivityResult. Each test then checks what reached
 * the Answer promise or the backend.
 */
package com.welvetor.torrevia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.change.ChangeBusinessActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.rn.components.ReactNavigationNative;
import com.welvetor.torrevia.rn.components.ReactUserInfoNative;
import com.welvetor.torrevia.rn.core.BaseReactActivity;
import com.welvetor.torrevia.rn.module.ReactChangeModule;
import com.welvetor.torrevia.rn.view.ReactRenewInfoView;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SHA1;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.Backend;
import server.StubServer;

/**
 * The native modules that the React Native pages call, on an open React screen: the engine's JS
 * side can't run here, so each method is called as the bridge would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    /**
     * The backend stores the password as SHA1.crypt(PASSWORD), while the login screens get the
     * plain value typed in, so both forms come from this one constant.
     */
    private static final String TEL = "13712345678";
    private static final String PASSWORD = "pass1234";

    private BaseReactActivity screen;
    /**
     * Not the screen's own context: onHostResume in setup makes the screen its current activity,
     * so modules built on it start activities from the screen.
     */
    private ReactApplicationContext reactContext;

    @Before
    public void openReactScreen() throws Exception {
        // signed out, as after an expired session
        SessionData.get().clear();
        Application.getInstance().setUserStatus(0);
        // The server is started first, and the address it returns becomes the base URL for every
        // request the app makes in these tests.
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        StubServer.backend().createUser(TEL, SHA1.crypt(PASSWORD));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseReactActivity.class);
        // The component name and title extras tell the screen which React page it hosts.
        intent.putExtra("reactComponentName", "myasset");
        intent.putExtra("reactComponentTitle", "我的资产");
        screen = Robolectric.buildActivity(BaseReactActivity.class, intent).setup().get();
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.onHostResume(screen);
        // Drops whatever the screen started while it opened, so each test's getNextStartedActivity
        // sees only what the module under test started.
        shadowOf(screen).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after every test; setup starts a fresh server and user before the next one.
        StubServer.stop();
    }

    @Test
    public void userInfoLogsInThroughTheLoginScreenAndGivesTheUser() throws Exception {
        ReactUserInfoNative userInfo = new ReactUserInfoNative(reactContext);
        Answer before = new Answer();
        // While signed out, isLogin still resolves, with a null value.
        userInfo.isLogin(before);
        assertTrue(before.resolved);
        assertNull(before.value);

        Answer login = new Answer();
        userInfo.login(login);
        // The module starts Login for a result from the screen; its request code is kept so the
        // result can be routed back to the module.
        ShadowActivity.IntentForResult forLogin = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), forLogin.intent.getComponent().getClassName());
        Login loginScreen = Robolectric.buildActivity(Login.class, forLogin.intent).setup().get();
        ((EditText) loginScreen.findViewById(R.id.phone_no)).setText(TEL);
        ((EditText) loginScreen.findViewById(R.id.password)).setText(PASSWORD);
        loginScreen.findViewById(R.id.login_btn).performClick();
        // Login finishes only after its asynchronous request returns, so the test waits on
        // isFinishing.
        HttpTestSupport.await(loginScreen::isFinishing);
        // Robolectric delivers no results between activities, so Login's result code goes to the
        // React context by hand, with the original request code.
        reactContext.onActivityResult(screen, forLogin.requestCode, shadowOf(loginScreen).getResultCode(), null);

        assertTrue(login.resolved);
        // The module resolves with a JSON string, not a map; userId must equal the id the backend
        // gave the user.
        JSONObject user = new JSONObject((String) login.value);
        assertEquals(StubServer.backend().user(TEL).id, user.getString("userId"));
        assertEquals(TEL, user.getString("phoneNo"));
        Answer info = new Answer();
        userInfo.getInfo(info);
        // After login, getInfo resolves with exactly the same string.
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
        // AppHost.start opens the pushed page from its intent, so the page's shown texts can be
        // checked.
        Activity page = AppHost.start(shadowOf(screen).getNextStartedActivity());
        assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("产品详情"));
    }

    @Test
    public void changeRechargeOpensTheChangeScreenAndTellsItsResult() throws Exception {
        Answer done = new Answer();
        new ReactChangeModule(reactContext).changeRecharge(done);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChangeBusinessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("recharge", started.intent.getStringExtra("type"));

        // A RESULT_OK from the change screen makes the module resolve with Boolean.TRUE.
        reactContext.onActivityResult(screen, started.requestCode, Activity.RESULT_OK, null);
        assertTrue(done.resolved);
        assertEquals(Boolean.TRUE, done.value);
    }

    @Test
    public void twoRenewViewsEachShowTheirOwnPropsAndRenewTheirOwnHolding() throws Exception {
        // Logs in through the screen itself rather than a module, and waits until the session
        // holds the phone number.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_no)).setText(TEL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        HttpTestSupport.await(() -> TEL.equals(SessionData.get().getVal("phone")));
        // one paid holding, bought as the order screens send it
        JsonObject item = new JsonObject();
        item.addProperty("prd_id", "P1001");
        item.addProperty("num", "1");
        JsonObject req = new JsonObject();
        req.add("items", new JsonArray());
        req.getAsJsonArray("items").add(item);
        req.addProperty("name", "张三");
        req.addProperty("identity_no", "110101199003077774");
        req.addProperty("cmd", HttpTagDispatch.HttpTag.CREATE_ORDER.toString());
        // The user id and token come from the session that the login just filled, passed as
        // strings.
        req.addProperty("userid", String.valueOf(SessionData.get().getVal("userid")));
        req.addProperty("token", String.valueOf(SessionData.get().getVal("token")));
        // Sent to the backend directly, without HTTP and with no headers, only to set up a holding
        // to renew.
        Backend.Answer answer = StubServer.backend().handle(req, new HashMap<String, String>());
        // On failure the backend's message becomes the assertion message.
        assertEquals(answer.msg, Backend.CODE_OK, answer.code);
        String orderId = answer.data.getAsJsonObject().get("order_id").getAsString();
        // The view's renew call targets a paid holding, so the order is marked paid first.
        assertTrue(StubServer.backend().markPaid(orderId));

        // one manager renders both, each view taking its props as it is created
        ReactRenewInfoView manager = new ReactRenewInfoView();
        // no engine runs here: the context's instance has no queues, which the views don't use
        ClassLoader loader = CatalystInstance.class.getClassLoader();
        // Every method of both proxies answers without an engine: the instance returns the queues
        // proxy for any call, and the queues proxy returns null. This lets the context be
        // initialized with an instance.
        Object queues = Proxy.newProxyInstance(loader, new Class<?>[]{ReactQueueConfiguration.class}, (p, m, a) -> null);
        reactContext.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(loader,
                new Class<?>[]{CatalystInstance.class}, (p, m, a) -> queues));
        // Views take the screen as their activity through this themed context.
        ThemedReactContext themed = new ThemedReactContext(reactContext, screen);
        View first = manager.createViewInstance(themed);
        manager.setOrderId(first, orderId);
        manager.setPrdInstId(first, "I" + orderId);
        manager.setAutoRenew(first, false);
        // A second view from the same manager with other ids shows whether props leak between
        // instances.
        View second = manager.createViewInstance(themed);
        manager.setOrderId(second, "O2");
        manager.setPrdInstId(second, "I2");
        manager.setAutoRenew(second, false);

        // later the first view's props change and its switch is tapped
        manager.setExpireDate(first, "2030-01-01");
        assertEquals("2030-01-01", ((TextView) first.findViewById(R.id.expire_date)).getText().toString());
        // Only the first view got an expire date, so the second must still show an empty text.
        assertEquals("", ((TextView) second.findViewById(R.id.expire_date)).getText().toString());
        first.findViewById(R.id.switch_renew).performClick();
        // The switch tap sends the request in the background; the test waits until the backend
        // stores "1" under renew plus the first view's order id.
        HttpTestSupport.await(() -> "1".equals(StubServer.backend().user(TEL).props.get("renew." + orderId)));
    }

    /** What a module hands back to the page. */
    static final class Answer implements Promise {
        /**
         * Set only by resolve; a rejection leaves it false.
         */
        boolean resolved;
        Object value;
        /**
         * Holds the code, or the message or reason text where a reject call has no code.
         */
        String rejectCode;

        @Override
        public void resolve(Object value) {
            this.resolved = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            // Only the code is kept; the message is dropped.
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
            rejectCode = message;
        }

        @Override
        public void reject(Throwable reason) {
            // String.valueOf turns a null reason into the text "null" instead of throwing.
            rejectCode = String.valueOf(reason);
        }
    }
}
