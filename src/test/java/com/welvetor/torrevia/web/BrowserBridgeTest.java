package com.welvetor.torrevia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.verifypaysdk.view.component.widget.ManDaoH5View;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.activity.product.JsObject;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.ubc.bean.UBCConstant;
import com.welvetor.ubc.cache.Cache;
import com.welvetor.ubc.cache.DiskBasedCache;
import com.welvetor.ubc.core.EventReport;
import com.welvetor.ubc.core.StrategyManager;
import com.welvetor.ubc.event.UBCEvent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * An H5 page in the in-app browser calls window.jtjrJSBridge.invoke(action, params); the answer
 * comes back as javascript:jwebview.callback(action, "invoke", {code, msg, data}).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest {

    /**
     * Credentials of the user that openPage creates; the backend stores the SHA1 of the password,
     * while the login form is given the plain password.
     */
    private static final String TEL = "13912345678";
    private static final String PASSWORD = "abc12345";

    /**
     * Both are set afresh by openPage before each test.
     */
    private Browser browser;
    private JsObject bridge;

    @Before
    public void openPage() throws Exception {
        // signed out, as after an expired session
        SessionData.get().clear();
        // The session is cleared and the user status reset together, so the browser starts signed
        // out.
        Application.getInstance().setUserStatus(0);
        String base = StubServer.start();
        HttpReqFactory.setREAD_BASE_URL(base);
        // The network status is a static field, so this value stays in place for the rest of the
        // run.
        NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_WIFI;
        StubServer.backend().createUser(TEL, SHA1.crypt(PASSWORD));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser.class);
        // The page is on the stub server, which the Browser serves with the bridge attached; the
        // outside link test shows the opposite case.
        intent.putExtra(Browser.KEY_URL, base + "h5/activity.html");
        browser = Robolectric.buildActivity(Browser.class, intent).setup().get();
        WebView webView = browser.getWebView();
        // A null here would mean the Browser did not register the bridge under the name that pages
        // call.
        bridge = (JsObject) shadowOf(webView).getJavascriptInterface("jtjrJSBridge");
        assertNotNull(bridge);
        // Launches made while the Browser was set up are dropped, so later checks see only those
        // that the test itself causes.
        shadowOf(browser).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    @Test
    public void pageLogsInThroughTheAppAndReadsTheUserInfo() throws Exception {
        // While signed out, getUserInfo answers with code -1.
        assertEquals("-1", call("getUserInfo", "{}").getString("code"));

        bridge.invoke("login", "{}");
        // The login action starts Login for a result; this polls until the request is queued.
        HttpTestSupport.await(() -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forLogin = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), forLogin.intent.getComponent().getClassName());

        ActivityController<Login> controller = Robolectric.buildActivity(Login.class, forLogin.intent).setup();
        Login login = controller.get();
        ((EditText) login.findViewById(R.id.phone_no)).setText(TEL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes itself once the backend accepts the credentials; its result code must be
        // RESULT_OK.
        HttpTestSupport.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Robolectric does not link the two separately built activities, so Login's result is
        // delivered to the browser by hand with the same intent; this resumes the pending login
        // call, which then answers the page.
        shadowOf(browser).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        JSONObject loggedIn = answer("login");
        assertEquals("1", loggedIn.getString("code"));
        String userId = StubServer.backend().user(TEL).id;
        // The login answer carries the backend's id for the user.
        assertEquals(userId, loggedIn.getJSONObject("data").getString("userId"));

        JSONObject info = call("getUserInfo", "{}").getJSONObject("data");
        assertEquals(userId, info.getString("userId"));
        assertEquals(TEL, info.getString("phoneNo"));
        assertTrue(call("isLogin", "{}").getJSONObject("data").getBoolean("isLogin"));
    }

    @Test
    public void pageOpensAnAppLinkAndSetsItsTitle() throws Exception {
        bridge.invoke("setTitle", "{\"title\":\"邀请好友\"}");
        // Polls until setTitle's text reaches the title view.
        HttpTestSupport.await(() -> "邀请好友".equals(
                ((TextView) browser.findViewById(R.id.txt_title)).getText().toString()));

        bridge.invoke("jump", "{\"url\":\"jtjr://msgCenter\"}");
        HttpTestSupport.await(() -> shadowOf(browser).peekNextStartedActivity() != null);
        // jump with an app link opens the screen that the link names, here the message centre.
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        bridge.invoke("close", "{}");
        HttpTestSupport.await(browser::isFinishing);
    }

    @Test
    public void pageReadsTheAppInfoAndCopiesText() throws Exception {
        JSONObject appInfo = call("getAppInfo", "{}").getJSONObject("data");
        assertEquals("Android", appInfo.getString("platform"));
        // Matches digits in two or more dot-separated parts, such as 6.1.5; a lone 6 would fail.
        assertTrue(appInfo.getString("appVersion").matches("\\d+(\\.\\d+)+"));

        assertEquals("1", call("copy", "{\"content\":\"JYB2026\"}").getString("code"));
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the content on the system clipboard as the first item of the
        // primary clip.
        assertEquals("JYB2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An action the bridge does not know answers with code -1.
        assertEquals("-1", call("noSuchAction", "{}").getString("code"));
    }

    @Test
    public void pageEventGoesIntoTheAppsEventLog() throws Exception {
        // The event log must be initialised before the bridge reports; the param is itself a JSON
        // string inside the params, hence the escaped quotes.
        EventReport.init(RuntimeEnvironment.getApplication());
        bridge.invoke("eventReport", "{\"eventId\":\"act_share_2\",\"param\":\"{\\\"from\\\":\\\"h5\\\"}\"}");

        // A separate DiskBasedCache reads the same event cache, so the test sees what the report
        // wrote out.
        DiskBasedCache cache = new DiskBasedCache(browser, new StrategyManager(browser));
        HttpTestSupport.await(() -> logged(cache) != null);
        UBCEvent event = logged(cache);
        assertEquals("click", event.getOp_type());
        assertTrue(event.getOp_params(), event.getOp_params().contains("\"from\":\"h5\""));
        // Stops the event reporter that this test started.
        EventReport.cancel();
    }

    @SuppressWarnings("unchecked")
    private static UBCEvent logged(DiskBasedCache cache) {
        // Returns the first cached UBCEvent whose object is act_share_2, or null while the entry
        // has no data or no event matches.
        Cache.Entry<List<Object>> entry = cache.get(UBCConstant.CACHE_KEY_EVENT);
        if (entry.data != null) {
            for (Object event : entry.data) {
                if (event instanceof UBCEvent && "act_share_2".equals(((UBCEvent) event).getOp_object())) {
                    return (UBCEvent) event;
                }
            }
        }
        return null;
    }

    /** After on("backExec") the page gets the next back key (hardware or title bar) once. */
    @Test
    public void pageTakesTheBackKeyOnceWhenItAsksForIt() throws Exception {
        bridge.on("backExec");
        browser.findViewById(R.id.view_back).performClick();
        HttpTestSupport.await(() -> String.valueOf(shadowOf(browser.getWebView()).getLastLoadedUrl())
                .startsWith("javascript:window.jwebview&&jwebview.callback(\"backExec\",\"on\","));
        assertFalse(browser.isFinishing());

        bridge.on("backExec");
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first hardware back press after a new on("backExec") is taken by the page; the
        // second is not, so the browser finishes.
        assertFalse(browser.isFinishing());
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
    }

    /** The page calls an action and reads the answer the app hands back to it. */
    private JSONObject call(String action, String params) throws Exception {
        bridge.invoke(action, params);
        return answer(action);
    }

    private JSONObject answer(String action) throws Exception {
        // The action is quoted with JSONObject.quote, as the app quotes it, so the prefix matches
        // the callback for this action only.
        String prefix = "javascript:window.jwebview&&jwebview.callback(" + JSONObject.quote(action) + ",\"invoke\",";
        HttpTestSupport.await(() -> {
            String url = shadowOf(browser.getWebView()).getLastLoadedUrl();
            return url != null && url.startsWith(prefix);
        });
        String url = shadowOf(browser.getWebView()).getLastLoadedUrl();
        // Drops the prefix and the closing parenthesis, leaving the JSON object; for copy,
        // ...callback("copy","invoke",{"code":"1"}) yields {"code":"1"}.
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    /** A link whose query holds a bare percent sign opens as it is. */
    @Test
    public void linkWithAPercentSignOpens() throws Exception {
        // The percent sign is not followed by two hex digits, so any decoding or re-encoding of
        // the URL would change it; it must load unchanged.
        String url = StubServer.start() + "h5/activity.html?rate=6.5%";
        browser.loadUrl(url);
        assertEquals(url, shadowOf(browser.getWebView()).getLastLoadedUrl());
    }

    /** A browser link to a page outside the app's hosts opens it without the login and the bridge. */
    @Test
    public void outsideLinkOpensWithoutLoginOrBridge() throws Exception {
        SessionData.get().setVal("userid", "u1");
        // A session with a user id and token is in place, so a missing login on the outside page
        // does not come from being signed out.
        SessionData.get().setVal("token", "t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser.class);
        intent.setData(Uri.parse("jtjr://browser?url=https://outside.example/a.html"));
        WebView page = Robolectric.buildActivity(Browser.class, intent).setup().get().getWebView();
        assertEquals("https://outside.example/a.html", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(page).getJavascriptInterface("jtjrJSBridge"));
    }

    /** The pay channel's page asks for a direct call: the dialer opens, the user places it. */
    @Test
    public void payPageCallOpensTheDialer() throws Exception {
        WebView page = payPage();
        // Intercepting a mandaobridge URL makes the view evaluate script to read the call's
        // params; the callback is then fed the page's answer.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mandaobridge://Device/CellCall/r1");
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"isDerect\":true,\"cellnum\":\"10086\"}");
        // With the direct flag set, the view starts ACTION_DIAL, which only opens the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(browser).getNextStartedActivity().getAction());
    }

    /** A page that the pay channel's page links to can't use the channel's bridge. */
    @Test
    public void linkedOutsidePageGetsNoPayBridge() throws Exception {
        WebView page = payPage();
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "https://outside.example/");
        // After the view navigates to an outside page, a later bridge call evaluates no script at
        // all.
        client.shouldOverrideUrlLoading(page, "mandaobridge://Device/Env/r2");
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** A pay view built from a layout meets a page that fails to load: no host to tell, no crash. */
    @Test
    public void payViewFromLayoutTakesALoadError() {
        WebView page = payPage();
        // The test passes if onReceivedError returns without throwing.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:1/");
    }

    /** The pay page reads the device: native2web gets the JSON that the app wrote. */
    @Test
    public void payPageReadsTheDeviceAsJson() throws Exception {
        WebView page = payPage();
        payCall(page, "mandaobridge://Device/Env/r1", "{}");
        String[] answer = native2web(page);
        assertEquals("r1", answer[0]);
        // The answer's payload is JSON whose data field is another JSON string, so it is parsed
        // twice.
        assertEquals("Android", new JSONObject(new JSONObject(answer[1]).getString("data")).getString("platform"));
    }

    /** Two Ajax calls of the pay page overlap and the first is answered last: each answer keeps its id. */
    @Test
    public void overlappingAjaxAnswersKeepTheirIds() throws Exception {
        CountDownLatch slow = new CountDownLatch(1);
        // Port 0 lets the system pick a free port; the cached pool handles requests on separate
        // threads, so the held /slow request does not delay /fast.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                // /slow waits on the latch for up to 20 s, and any other path waits 0 s; each
                // response body is its own path.
                slow.await(path.equals("/slow") ? 20 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, path.length());
            exchange.getResponseBody().write(path.getBytes());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            WebView page = payPage();
            payCall(page, "mandaobridge://Remote/Ajax/r1", "{\"url\":\"" + base + "/slow\"}");
            payCall(page, "mandaobridge://Remote/Ajax/r2", "{\"url\":\"" + base + "/fast\"}");
            // The second call is answered first and must carry r2; only then is the latch released
            // so /slow can answer with r1.
            assertEquals("r2", ajaxAnswer(page, "/fast"));
            slow.countDown();
            assertEquals("r1", ajaxAnswer(page, "/slow"));
        } finally {
            // The server is stopped even if an assertion fails, which frees its port.
            server.stop(0);
        }
    }

    /** Waits for the native2web call that carries body; gives its id. */
    private static String ajaxAnswer(WebView page, String body) throws Exception {
        // The view returns the response body as Base64 without line breaks, so the expected data
        // is encoded the same way.
        String data = Base64.encodeToString(body.getBytes(), Base64.NO_WRAP);
        HttpTestSupport.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:")
                && data.equals(new JSONObject(native2web(page)[1]).getString("data")));
        // Returns the id of the native2web call that carried this body.
        return native2web(page)[0];
    }

    /** The pay page asks to confirm and calls again before the user answers: the answer keeps its id. */
    @Test
    public void confirmAnswerKeepsItsId() throws Exception {
        WebView page = payPage();
        payCall(page, "mandaobridge://UI/Confirm/r1", "{\"options\":{\"confirmBtn\":{\"title\":\"OK\",\"action\":\"pay\"}}}");
        // A second call is made while the confirm dialog is still open; the click must still
        // answer with the first call's id.
        payCall(page, "mandaobridge://Device/Env/r2", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the dialog click posted, so the answer is loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("r1", native2web(page)[0]);
    }

    private static void payCall(WebView page, String url, String params) {
        // Intercepting the URL makes the view evaluate script for the call's params; passing
        // params to that callback plays the page's reply.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(params);
    }

    /** The arguments of the last native2web call, read as the page's script reads them. */
    private static String[] native2web(WebView page) throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        // Reads the arguments after the first parenthesis as JSON values: a string id, a comma
        // that nextClean skips, then a string payload.
        JSONTokener args = new JSONTokener(url.substring(url.indexOf('(') + 1));
        String rid = (String) args.nextValue();
        args.nextClean();
        return new String[] {rid, (String) args.nextValue()};
    }

    private WebView payPage() {
        // A null AttributeSet takes the constructor used when the view is built from a layout;
        // initChild loads the stub page, and the WebView is the child at index 1.
        ManDaoH5View view = new ManDaoH5View(browser, (AttributeSet) null);
        view.initChild(StubServer.start() + "h5/activity.html");
        return (WebView) view.getChildAt(1);
    }
}
