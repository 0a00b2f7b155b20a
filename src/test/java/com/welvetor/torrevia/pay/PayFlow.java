/*
 * Shared steps of the pay tests: start the app's server and get its Backend, make and sign in
 * users, and put cards, identity and paid orders straight on the Backend. They also drive screens
 * as a user does. Every step that makes the app act runs the main looper afterwards, through idle
 * or await, so posted work and server answers have landed before the test reads the screen. await
 * fails at once with the crash that server() routes here from RxJava's error handler, and server()
 * clears any earlier one. next takes the started intent off the shadow's queue, so each started
 * screen is picked up once.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.purchase.PetrolPurchase;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.utils.SHA1;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
import server.StubServer;

/**
 * What the pay tests share: the backend stand-in as the app's server, a user signed in through the
 * login screen, the main looper run while requests are on their way, and the next screen an
 * activity starts brought up as Android would.
 */
final class PayFlow {

    /**
     * Typed on the login screen; the server keeps only its SHA1.crypt hash, set in newUser.
     */
    static final String PASSWORD = "abc12345";

    /**
     * Counts the numbers handed out in this run, so each newTel differs from the last.
     */
    private static int telSeq = 0;

    /** The last crash on the main thread, which await reports. */
    private static Throwable crash;

    private PayFlow() {
    }

    /**
     * The backend stand-in as the app's server (AppHost.startServer), with the network announced
     * and crashes on the main thread reported by await.
     */
    static Backend server() {
        // A crash on the main thread fails the test with its own stack (the JVM has no default
        // handler for Tinker's crash handler to hand it on to, which then hides it).
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Keeps the wrapped cause when there is one, so the failure shows the exception
                // the app threw rather than RxJava's wrapper.
                crash = e.getCause() != null ? e.getCause() : e;
            }
        });
        // The field is static, so a crash left by an earlier test in the same JVM is cleared here.
        crash = null;
        AppHost.startServer();
        // The system announces the network (Robolectric's default one, connected).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast before the test goes on.
        idle();
        return StubServer.backend();
    }

    /** A new phone number the server has not seen. */
    static String newTel() {
        telSeq++;
        // "1390", then three digits of the clock's nanoseconds and four of the counter, 11 digits
        // in all; for example, nanoTime % 1000 = 57 and telSeq 3 give 13900570003.
        return String.format("1390%03d%04d", (int) (System.nanoTime() % 1000), telSeq);
    }

    /** Registers a user on the server and signs in on the login screen by typing and tapping. */
    static Backend.User signIn(Backend backend) throws Exception {
        return signIn(newUser(backend));
    }

    /** A user registered on the server (PASSWORD is the login password). */
    static Backend.User newUser(Backend backend) {
        // The server stores the hash, so signIn can type PASSWORD as plain text.
        return backend.createUser(newTel(), SHA1.crypt(PASSWORD));
    }

    /** Signs the user in on the login screen by typing and tapping. */
    static Backend.User signIn(Backend.User user) throws Exception {
        final String tel = user.tel;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
        intent.putExtra("from_home", true);
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((TextView) login.findViewById(com.welvetor.torrevia.R.id.phone_no)).setText(tel);
        ((TextView) login.findViewById(com.welvetor.torrevia.R.id.password)).setText(PASSWORD);
        click(login.findViewById(com.welvetor.torrevia.R.id.login_btn));
        // Sign-in has finished once the session holds this user's phone; the login request runs
        // asynchronously, hence the wait.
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
        // The account id comes from the user's id, so it differs from user to user.
        card.accId = "A" + user.id;
        card.accNbr = "6222020200112233445";
        card.accName = "张三";
        card.bankCode = "ICBC";
        card.bankName = "工商银行";
        card.tel = user.tel;
        card.idNo = "110101199003077774";
        card.payment = "1";
        // Gives the user the same identity number the card carries.
        verify(user);
        user.cards.add(card);
        return card;
    }

    /** An oil card (gas type "0") of the user's own on the server. */
    static Backend.GasCard oilCard(Backend.User user, String cardNo) {
        Backend.GasCard gas = new Backend.GasCard();
        gas.cardNo = cardNo;
        gas.gasType = "0";
        gas.cardType = "1";
        gas.tel = user.tel;
        // The card goes straight into the user's gasCards list, skipping the add-card screen and
        // its checks.
        user.gasCards.add(gas);
        return gas;
    }

    /** The user's real name and identity number, as the identity screen leaves them on the server. */
    static void verify(Backend.User user) {
        user.name = "张三";
        user.idNo = "110101199003077774";
    }

    /**
     * A paid order of a product, bought earlier by the signed-in user (num steps of its amount,
     * for the oil card cardNo when not null), as the order screens send it.
     */
    static Backend.Order bought(Backend backend, String prdId, int num, String cardNo) {
        JsonObject item = new JsonObject();
        item.addProperty("prd_id", prdId);
        item.addProperty("num", String.valueOf(num));
        // extdata.card_no ties the order to the oil card; without a card number the item has no
        // extdata.
        if (cardNo != null) {
            JsonObject extdata = new JsonObject();
            extdata.addProperty("card_no", cardNo);
            item.add("extdata", extdata);
        }
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject req = new JsonObject();
        // Built as the app's order screens send it, with the session's userid and token, so a user
        // must already be signed in.
        req.addProperty("cmd", HttpTagDispatch.HttpTag.CREATE_ORDER.toString());
        req.addProperty("userid", String.valueOf(SessionData.get().getVal("userid")));
        req.addProperty("token", String.valueOf(SessionData.get().getVal("token")));
        req.add("items", items);
        // Goes to the Backend directly, not through the app, with no headers.
        Backend.Answer answer = backend.handle(req, new HashMap<String, String>());
        // A refused order fails the test with the server's message.
        assertTrue(answer.msg, Backend.CODE_OK.equals(answer.code));
        String orderId = answer.data.getAsJsonObject().get("order_id").getAsString();
        // The order must be marked paid on the server, so it counts as a paid purchase; markPaid
        // has to answer true.
        assertTrue(backend.markPaid(orderId));
        return backend.order(orderId);
    }

    /** The app started from the launcher, and the petrol page its home grid's 油卡充值 opens. */
    static PetrolPurchase petrolPage() throws Exception {
        MainTabActivity main = AppHost.toMainTabs();
        // Finds the feature grid's cell by its text and taps it as drawn.
        tapRow(main, (AbsListView) main.findViewById(R.id.new_feature_area), "油卡充值");
        final PetrolPurchase petrol = next(main);
        // The petrol page counts as ready once its pay button exists.
        await(() -> petrol.findViewById(R.id.btn_payment_immediately) != null);
        return petrol;
    }

    /** The screen that started child for a result gets it back, as when child finishes. */
    static void back(Activity parent, Activity child) {
        // The child must already be finishing, as it is before Android returns its result.
        assertTrue(child.isFinishing());
        // Hands the child's result code and result intent to the parent's result handling, with
        // the child's own intent as the request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        // Runs whatever the parent posts on getting the result.
        idle();
    }

    static void click(View view) {
        // A disabled or hidden view fails the test, although performClick alone would still fire
        // its listener.
        assertTrue("not clickable: " + view, view.isEnabled() && view.isShown());
        view.performClick();
        // Runs the work the click posted before returning.
        idle();
    }

    /**
     * Taps a control as the user sees it: the screen is laid out as its next frame (scrolled to
     * the control when it lies below the fold), and the control must be on screen, of non-zero
     * size and carry a word (its text, a text inside it, or its description).
     */
    static void tap(Activity screen, View view) {
        // A control with no text, no inner text and no description fails here, so a test cannot
        // tap something the user could not name.
        assertTrue("no word on " + view, word(view).length() > 0);
        click(drawn(screen, view));
    }

    /** Taps the drawn row of a list (or grid) that shows text; returns its position. */
    static int tapRow(Activity screen, AbsListView list, String text) {
        // Lays the screen out first, so the list has children to look through.
        AppHost.texts(screen);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Brings position i into view and lays out again. The scan covers every visible child,
            // so a match above i can be found as well.
            list.setSelection(i);
            AppHost.texts(screen);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (texts(row).contains(text)) {
                    // Visible child c is adapter position first visible + c; for example, first
                    // visible 3 and c = 2 give position 5.
                    int position = list.getFirstVisiblePosition() + c;
                    // Asserts the row is drawn on screen before it is clicked.
                    drawn(screen, row);
                    // Fires the list's item-click listener with the row, its position and its
                    // adapter id.
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    idle();
                    return position;
                }
            }
        }
        // Every position was brought into view and none showed the text.
        throw new AssertionError("no row shows " + text);
    }

    /** The view as the next frame draws it: shown, on screen and of non-zero size. */
    private static View drawn(Activity screen, View view) {
        // Lays out the screen, so the view's bounds are those of the next frame.
        AppHost.texts(screen);
        Rect rect = new Rect();
        // Off screen: asks the parents to scroll the view's whole rectangle into view at once,
        // then lays out again.
        if (!view.getGlobalVisibleRect(rect)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            AppHost.texts(screen);
        }
        // Still off screen, or laid out with zero width or height, fails the test.
        assertTrue("not drawn: " + view, view.isShown() && view.getGlobalVisibleRect(rect)
                && rect.width() > 0 && rect.height() > 0);
        return view;
    }

    /**
     * The word a user would read on the view: its own trimmed text first, then its content
     * description, then the first non-blank text inside it; empty when it has none.
     */
    private static String word(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            return ((TextView) view).getText().toString().trim();
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            return view.getContentDescription().toString();
        }
        for (String text : texts(view)) {
            if (text.trim().length() > 0) {
                return text.trim();
            }
        }
        return "";
    }

    static void idle() {
        // Runs the main looper's tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 20 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, 20 s from the call.
        long end = System.currentTimeMillis() + 20000;
        // The condition is tried before anything runs, so one that is already true returns
        // straight away after a final idle.
        while (!condition.call()) {
            // A crash recorded by server()'s handler is reported before the timeout, with the
            // crash as its cause.
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            AppHost.run(100);
        }
        // Runs what the last step posted once the condition holds.
        idle();
    }

    /** Waits until the activity starts another screen and brings that screen up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(final Activity from) throws Exception {
        // A one-element array lets the anonymous callable hand the intent out.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the shadow's queue, so a later next
                // on the same activity waits for a newer start.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The unchecked cast follows the caller's expected type; a different screen fails with
        // ClassCastException where the caller assigns it.
        return (T) AppHost.start(started[0]);
    }


    /** Every text shown on the screen (visible views only), for asserting what the user sees. */
    static List<String> texts(Activity activity) {
        return AppHost.texts(activity);
    }

    static List<String> texts(View view) {
        return AppHost.texts(view);
    }

    /** The texts of the dialogs on screen (a CustomDialogFragment's, for one), or an empty list. */
    static List<String> dialogTexts() {
        // Dialogs that were shown but then dismissed are skipped, so a closed dialog's text never
        // counts.
        List<String> out = new ArrayList<String>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.addAll(AppHost.texts(dialog.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** A button of a dialog on screen, by its text. */
    static View dialogButton(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Only showing dialogs are searched; the result is null when none of them shows the
            // text.
            View button = dialog.isShowing() ? AppHost.find(dialog.getWindow().getDecorView(), text) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }
}
