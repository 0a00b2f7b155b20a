/*
 * Shared steps for the asset tests, all driven on Robolectric's main looper. A test starts with
 * server(), which resets the tap throttle, the crash handler and the kept controllers. It then
 * signs a user in with signIn or verifiedUser, opens screens with open or next, and taps with
 * click or tap. Screens brought up by start keep their controllers in CONTROLLERS until the next
 * server() call, so comeBack works only for those screens. await is the one waiting loop: it
 * advances the main looper and gives real time to other threads until a condition holds or 20 s
 * pass.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SHA1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Backend;
import server.StubServer;

/**
 * What the asset tests share: the backend stand-in chosen as the app's server, a user signed in on
 * the login screen, links opened from a screen as the app opens them, the main looper run while
 * requests are on their way, and the texts of screens and dialogs.
 */
final class AssetFlow {

    /**
     * The plain password every created user gets; the server keeps SHA1.crypt of it.
     */
    static final String PASSWORD = "abc12345";
    /**
     * The plain trade password; verifiedUser stores its digest unless told not to.
     */
    static final String TRADE_PASSWORD = "147258";
    static final String NAME = "张三";
    static final String ID_NO = "110101199003071233";

    /**
     * Static and never reset, so numbers from newTel differ across tests even when the clock
     * digits repeat.
     */
    private static int telSeq = 0;

    /**
     * Maps each screen brought up by start to its controller so comeBack can drive its lifecycle;
     * server() clears it.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS =
            new HashMap<Activity, ActivityController<? extends Activity>>();

    private AssetFlow() {
    }

    /** Starts stubs/server and chooses it as the app's server (AppHost, as the server setting does). */
    static Backend server() throws Exception {
        // Reset first so a tap time left by an earlier test cannot drop this test's first tap.
        forgetLastTap();
        // A crash of the app fails the test with its own cause (Tinker's handler, which the app
        // installs, has no system handler to pass it to on the JVM).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new RuntimeException(e);
        });
        // Controllers of an earlier test's screens are dropped so comeBack cannot reach them.
        CONTROLLERS.clear();
        AppHost.startServer();
        // The device is online: the system tells the app's network receiver (NetStatusReceiver), as it
        // does when the connection comes up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs what the broadcast queued before the test goes on.
        idle();
        return StubServer.backend();
    }

    /**
     * The app drops a tap that comes within 1 s of the last one (ButtonClickControl, a static time
     * of the wall clock). A user's taps are seconds apart, a test's milliseconds, and the time stays
     * from the test before: so each tap of a test is taken as a user's, a while after the last.
     */
    private static void forgetLastTap() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // instance. A value of 0 makes any tap look far from the last one.
        Field last = ButtonClickControl.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** A new phone number the server has not seen. */
    static String newTel() {
        telSeq++;
        // The number has eleven digits: "1370", then the last three digits of the nano clock, then
        // the sequence padded to four. For example, a clock ending in 042 and sequence 7 give
        // "13700420007".
        return String.format("1370%03d%04d", (int) (System.nanoTime() % 1000), telSeq);
    }

    /** Registers a user on the server and signs in on the login screen. */
    static Backend.User signIn(Backend backend) throws Exception {
        // The user is created with the digest of the plain password, then signed in by typing the
        // plain one.
        Backend.User user = backend.createUser(newTel(), SHA1.crypt(PASSWORD));
        return signIn(user);
    }

    /**
     * A user with a name and ID, a trade password and the given balance (fen), signed in on the
     * login screen.
     */
    static Backend.User verifiedUser(Backend backend, long balance) throws Exception {
        return verifiedUser(backend, balance, false);
    }

    /** The same, with one ICBC card bound when withCard. */
    static Backend.User verifiedUser(Backend backend, long balance, boolean withCard) throws Exception {
        return verifiedUser(backend, balance, withCard, true);
    }

    /** The same, without a trade password unless withTradePassword. */
    static Backend.User verifiedUser(Backend backend, long balance, boolean withCard, boolean withTradePassword)
            throws Exception {
        Backend.User user = backend.createUser(newTel(), SHA1.crypt(PASSWORD));
        // The user fields are set together under the backend's lock; when withTradePassword is
        // false, the trade password is left null.
        synchronized (backend) {
            user.name = NAME;
            user.idNo = ID_NO;
            user.tradePwd = withTradePassword ? SHA1.crypt(TRADE_PASSWORD) : null;
            user.balance = balance;
        }
        if (withCard) {
            // The card is bound on the server before the login starts.
            Cards.give(backend, user);
        }
        return signIn(user);
    }

    /** Signs the user in on the login screen by typing and tapping. */
    static Backend.User signIn(Backend.User user) throws Exception {
        final String tel = user.tel;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
        intent.putExtra("from_home", true);
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.phone_no)).setText(tel);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        // Signed in means the session holds the phone and the app's identity info is loaded for
        // that same phone. The login screen finishing alone would not show the identity info has
        // loaded.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tel.equals(SessionData.get().getVal("phone"))
                        && Application.getInstance().getUserIdentityInfo() != null
                        && tel.equals(Application.getInstance().getUserIdentityInfo().getTel());
            }
        });
        // The screens the login went on to are left behind: each test opens its own.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Each intent the login started is taken off the application's queue, and the looper
            // runs between them since running it may start more, so a later next() picks up none
            // of them.
            idle();
        }
        return user;
    }

    /**
     * Sends a command to the server with the signed-in user's session, as the app's screens send
     * it; fails unless the server answers it.
     */
    static JsonObject command(Backend backend, HttpTagDispatch.HttpTag tag, JsonObject req) {
        // The request gets the command name and the session's user id and token, as the app's
        // screens add them.
        req.addProperty("cmd", tag.toString());
        req.addProperty("userid", String.valueOf(SessionData.get().getVal("userid")));
        req.addProperty("token", String.valueOf(SessionData.get().getVal("token")));
        // Handled in process by Backend.handle with an empty header map, not over HTTP.
        Backend.Answer answer = backend.handle(req, new HashMap<String, String>());
        // Any code but CODE_OK fails the test with the server's message.
        assertEquals(answer.msg, Backend.CODE_OK, answer.code);
        // Gives null when the answer has no data, so only commands that return data can be read
        // from.
        return answer.data == null ? null : answer.data.getAsJsonObject();
    }

    /** A paid order of amount yuan (in steps of 100) of a product, bought earlier by the signed-in user. */
    static Backend.Order bought(Backend backend, String prdId, int hundreds) {
        JsonObject item = new JsonObject();
        item.addProperty("prd_id", prdId);
        // num counts 100-yuan steps, so 1 makes a 100-yuan order.
        item.addProperty("num", String.valueOf(hundreds));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject req = new JsonObject();
        req.add("items", items);
        String orderId = command(backend, HttpTagDispatch.HttpTag.CREATE_ORDER, req).get("order_id").getAsString();
        // The order is marked paid directly on the server, with no payment screen; false from
        // markPaid fails the test.
        assertTrue(backend.markPaid(orderId));
        return backend.order(orderId);
    }

    /** A screen of the app to open links from, as the home page does. */
    static FragmentActivity host() {
        // A plain FragmentActivity with no layout of its own, enough to start links from.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Opens an app link from the given screen and brings up the screen it starts. */
    static <T extends Activity> T open(Activity from, String url) throws Exception {
        new AppFunctionDispatch(from).gotoUrl(url);
        // Waits for the screen the link started and brings it up through start.
        return next(from);
    }

    /** Taps the view as a user does, a moment after the last tap (the app drops taps within 1 s). */
    static void click(View view) {
        // Moves the main looper's clock a second ahead before the tap, so delayed work from the
        // last tap has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // performClick calls the listener even on a disabled or hidden view, so such views fail
        // here instead.
        assertTrue("not clickable: " + view, view.isEnabled() && view.isShown());
        try {
            forgetLastTap();
            view.performClick();
            // Nor does the tap hold back the next test's first one.
            forgetLastTap();
        } catch (Exception e) {
            // The reflection exceptions of forgetLastTap become unchecked, so click needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
        // Runs what the tap posted before returning.
        idle();
    }

    /** Fails unless the view is drawn where the screen is laid out at the display's size: shown, not 0 px. */
    static void assertDrawn(View view) {
        View root = view.getRootView();
        android.util.DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Measures the whole window at exactly the display's width and height, so each view is
        // judged at the size the screen gives it.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        assertTrue("not drawn: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** Taps the control as a user does where the screen draws it: shown, not 0 px, with its word on it. */
    static void tap(View view) {
        assertDrawn(view);
        // A control with blank text is refused here; click makes no such check.
        assertTrue("no word on " + view, view instanceof TextView
                && ((TextView) view).getText().toString().trim().length() > 0);
        click(view);
    }

    static void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 20 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The limit is on the wall clock, since work off the main thread runs in real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            // Each round moves the looper's clock 100 ms, firing delayed tasks such as timeouts,
            // then sleeps 10 ms of real time for other threads.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A final idle runs what the condition's change posted.
        idle();
    }

    /** Waits until the screen shows the text (in its window or in a dialog over it). */
    static void awaitText(final Activity activity, final String text) throws Exception {
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Dialogs count too, since a refusal or result may show in a dialog and not in
                    // the screen's window.
                    return texts(activity).contains(text) || dialogTexts().contains(text);
                }
            });
        } catch (AssertionError e) {
            // The timeout is rethrown with the texts on the screen and in dialogs, to show what
            // was there instead.
            throw new AssertionError("\"" + text + "\" not shown; screen: " + texts(activity)
                    + ", dialogs: " + dialogTexts());
        }
    }

    /** Fails unless the screen (or a dialog over it) shows the text now. */
    static void assertShows(Activity activity, String text) {
        if (!texts(activity).contains(text) && !dialogTexts().contains(text)) {
            throw new AssertionError("\"" + text + "\" not shown; screen: " + texts(activity)
                    + ", dialogs: " + dialogTexts());
        }
    }

    /** Waits until the activity starts another screen and brings that screen up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        try {
            // The one-element array lets the callable hand the intent back.
            awaitStarted(from, started);
        } catch (AssertionError e) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName()
                    + "; screen: " + texts(from) + ", dialogs: " + dialogTexts());
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns it.
        return (T) start(started[0]);
    }

    /** Waits until the activity starts another screen and gives its intent (the screen is not brought up). */
    static Intent nextIntent(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        awaitStarted(from, started);
        return started[0];
    }

    private static void awaitStarted(final Activity from, final Intent[] started) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the activity's queue and the application's queue of started screens are
                // checked. Each call takes the intent off its queue, so one start is seen once.
                started[0] = shadowOf(from).getNextStartedActivity();
                if (started[0] == null) {
                    started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
    }

    static Activity start(Intent intent) throws Exception {
        // Only explicit intents can be brought up, since the class to build comes from the
        // component.
        assertNotNull(intent.getComponent());
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Kept so comeBack can drive this screen later.
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The user comes back to a screen that another one covered (it is paused, then resumed). */
    static void comeBack(Activity activity) {
        // Only screens brought up by start are in the map.
        ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
        // The order Android takes when a covered screen comes back: pause, stop, restart, start,
        // resume.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * The screen that was started for a result ends: its result goes back to the screen that
     * started it, as Android hands it on.
     */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
        // Takes the caller's next request for a result off its queue, then delivers the finished
        // screen's code and intent with that request's intent so the request code matches.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", request);
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps the view of the dialog showing now that has the id, where the dialog draws it. */
    static void clickInDialog(int id) {
        // The first showing dialog with a view of that id is used; tap requires the view to be
        // drawn and to carry text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View view = dialog.getWindow().getDecorView().findViewById(id);
                if (view != null) {
                    tap(view);
                    return;
                }
            }
        }
        throw new AssertionError("no such view in a dialog; dialogs: " + dialogTexts());
    }

    /** Taps the button of the dialog showing now that bears the text. */
    static void clickInDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                // Found by text and tapped with click, which does not check the button's size.
                View button = AppHost.find(dialog.getWindow().getDecorView(), text);
                if (button != null) {
                    click(button);
                    return;
                }
            }
        }
        throw new AssertionError("no dialog button \"" + text + "\"; dialogs: " + dialogTexts());
    }

    /** Every text shown on the screen (visible views only). */
    static List<String> texts(Activity activity) {
        // All texts in the window's view tree, as AppHost.texts collects them.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** The texts of each row of a list, as its adapter draws them (headers included). */
    static List<List<String>> rows(AbsListView list) {
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew from the adapter with no view to reuse, so rows off screen
            // are included and the list's own children are left untouched.
            out.add(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The texts of the dialogs showing now. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                // Hidden dialogs and dialogs without a window are skipped.
                out.addAll(AppHost.texts(dialog.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** The dialog fragment showing on a screen, or null. */
    static DialogFragment dialogFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Gives the first dialog fragment whose dialog is showing; one that is added but not
            // showing is passed over.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
