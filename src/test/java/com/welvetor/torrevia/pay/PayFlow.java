package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.utils.SHA1;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import server.Backend;
import server.StubServer;

/**
 * What the pay tests share: the backend stand-in as the app's server, a user signed in through the
 * login screen, the main looper run while requests are on their way, and the next screen an
 * activity starts brought up as Android would.
 */
final class PayFlow {

    static final String PASSWORD = "abc12345";

    private static int telSeq = 0;

    /** The last crash on the main thread, which await reports. */
    private static Throwable crash;

    private PayFlow() {
    }

    /**
     * The backend stand-in as the app's server. The device is a Xiaomi phone (what Application
     * records at start from Build.MANUFACTURER): screens then register for push through MiPush
     * instead of Umeng, whose served AAR lacks the Umeng common classes it needs at run time.
     */
    static Backend server() {
        ShadowBuild.setManufacturer("Xiaomi");
        // A crash on the main thread fails the test with its own stack (the JVM has no default
        // handler for Tinker's crash handler to hand it on to, which then hides it).
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                crash = e.getCause() != null ? e.getCause() : e;
            }
        });
        crash = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE)
                .edit().putString("is_miui", "1").commit();
        String base = StubServer.start();
        HttpReqFactory.setREAD_BASE_URL(base);
        IpConfig.init(base);
        // The system announces the network (Robolectric's default one, connected).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        return StubServer.backend();
    }

    /** A new phone number the server has not seen. */
    static String newTel() {
        telSeq++;
        return String.format("1390%03d%04d", (int) (System.nanoTime() % 1000), telSeq);
    }

    /** Registers a user on the server and signs in on the login screen by typing and tapping. */
    static Backend.User signIn(Backend backend) throws Exception {
        final String tel = newTel();
        Backend.User user = backend.createUser(tel, SHA1.crypt(PASSWORD));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
        intent.putExtra("from_home", true);
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((TextView) login.findViewById(com.welvetor.torrevia.R.id.phone_no)).setText(tel);
        ((TextView) login.findViewById(com.welvetor.torrevia.R.id.password)).setText(PASSWORD);
        click(login.findViewById(com.welvetor.torrevia.R.id.login_btn));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tel.equals(SessionData.get().getVal("phone"));
            }
        });
        return user;
    }

    /** A bank card bound to the user on the server (as the add-card screen leaves one). */
    static Backend.Card bindCard(Backend.User user) {
        Backend.Card card = new Backend.Card();
        card.accId = "A" + user.id;
        card.accNbr = "6222020200112233445";
        card.accName = "张三";
        card.bankCode = "ICBC";
        card.bankName = "工商银行";
        card.tel = user.tel;
        card.idNo = "110101199003077777";
        card.payment = "1";
        user.name = card.accName;
        user.idNo = card.idNo;
        user.cards.add(card);
        return card;
    }

    /** The screen that started child for a result gets it back, as when child finishes. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    static void click(View view) {
        assertTrue("not clickable: " + view, view.isEnabled() && view.isShown());
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 20 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        idle();
    }

    /** Waits until the activity starts another screen and brings that screen up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return (T) start(started[0]);
    }

    static Activity start(Intent intent) throws Exception {
        assertNotNull(intent.getComponent());
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Every text shown on the screen (visible views only), for asserting what the user sees. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** The texts of the dialog shown last (a CustomDialogFragment's, for one), or an empty list. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<String>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
