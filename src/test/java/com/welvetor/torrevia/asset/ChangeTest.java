/*
 * Drives the change page's transfer screens by calling ReactChangeModule directly. open starts the
 * page by its link and resumes a new ReactApplicationContext on it, so the module sees the page as
 * the current activity. It then calls the recharge or withdraw method and waits for the screen
 * that starts. Server amounts are in hundredths of a yuan, so a balance of 30000 shows as 300
 * yuan.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.change.ChangeBusinessActivity;
import com.welvetor.torrevia.activity.purchase.PayMethodDispatch;
import com.welvetor.torrevia.rn.core.BaseReactActivity;
import com.welvetor.torrevia.rn.module.ReactChangeModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/**
 * Change (零钱): the change page (a React page, whose script can't run here) opens the transfer
 * in and out screen through its native module, as its buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTest {

    /** Opens the change page by its link and taps its transfer in (or out) button. */
    private static ChangeBusinessActivity open(boolean in) throws Exception {
        BaseReactActivity page = AssetFlow.open(AssetFlow.host(), "jtjr://change");
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        react.onHostResume(page);
        // A Promise that ignores every call; these tests follow only the activity the module
        // starts.
        Promise answer = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(),
                new Class<?>[] {Promise.class}, (proxy, method, args) -> null);
        if (in) {
            new ReactChangeModule(react).changeRecharge(answer);
        } else {
            new ReactChangeModule(react).changeWithdraw(answer);
        }
        final ChangeBusinessActivity change = AssetFlow.next(page);
        AssetFlow.await(() -> change.findViewById(R.id.btn_submit) != null);
        return change;
    }

    @Test
    public void transferInShowsTheRoomLeftAndOrdersTheAmount() throws Exception {
        Backend backend = AssetFlow.server();
        // 30000 is 300 yuan, and the shown limit of 49700 is what remains of 50000 after it.
        Backend.User user = AssetFlow.verifiedUser(backend, 30000, true);
        ChangeBusinessActivity change = open(true);
        AssetFlow.assertShows(change, "零钱余额300元，单笔限额49700元，T+1到账");

        ((EditText) change.findViewById(R.id.et_amount)).setText("100");
        AssetFlow.click(change.findViewById(R.id.check_agree_item));
        AssetFlow.click(change.findViewById(R.id.btn_submit));
        // Submitting only sends the intent for PayMethodDispatch; starting it here gives access to
        // the order id it carries.
        PayMethodDispatch pay = (PayMethodDispatch) AssetFlow.start(AssetFlow.nextIntent(change));
        String orderId = pay.getIntent().getStringExtra("order_id");
        // 100 yuan typed makes an order of 10000, and until it is paid the balance stays 30000.
        synchronized (backend) {
            assertEquals(10000, backend.order(orderId).total);
            assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
            assertEquals(30000, user.balance);
        }
        // markPaid credits the order: 30000 + 10000 = 40000.
        assertTrue(backend.markPaid(orderId));
        synchronized (backend) {
            assertEquals(40000, user.balance);
        }
    }

    @Test
    public void transferOutWithdrawsToTheCardAfterTheTradePassword() throws Exception {
        Backend backend = AssetFlow.server();
        // 50000 is the 500 yuan shown as transferable; the withdrawal goes to this user's first
        // card.
        Backend.User user = AssetFlow.verifiedUser(backend, 50000, true);
        ChangeBusinessActivity change = open(false);
        AssetFlow.assertShows(change, "可转出余额500元");

        ((EditText) change.findViewById(R.id.et_amount)).setText("200");
        AssetFlow.click(change.findViewById(R.id.btn_submit));
        final ConfirmWithdraw confirm = AssetFlow.next(change);
        ((EditText) AssetFlow.dialogFragment(confirm).getDialog().findViewById(R.id.pay_password))
                .setText(AssetFlow.TRADE_PASSWORD);
        AssetFlow.await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The confirm screen's result goes back to the change screen, which then reports the
        // request.
        AssetFlow.returnResult(change, confirm);
        AssetFlow.awaitText(change, "转出申请已提交");
        synchronized (backend) {
            // 500 − 200 leaves 300 yuan, and the latest flow is the −20000 withdrawal to the first
            // card.
            assertEquals(30000, user.balance);
            Backend.Flow flow = user.flows.get(user.flows.size() - 1);
            assertEquals(-20000, flow.amount);
            assertEquals(user.cards.get(0).accNbr, flow.accNbr);
        }
    }

    /** A user without a verified name taps transfer out: the page is told no at once, not left waiting. */
    @Test
    public void transferOutOfAnUnverifiedUserAnswersThePage() throws Exception {
        // Signed in, but with no verified name, unlike the other tests.
        AssetFlow.signIn(AssetFlow.server());
        BaseReactActivity page = AssetFlow.open(AssetFlow.host(), "jtjr://change");
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        react.onHostResume(page);
        List<String> answers = new ArrayList<>();
        Promise answer = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(),
                new Class<?>[] {Promise.class}, (proxy, method, args) -> {
                    // Records each call as its method name and first argument.
                    answers.add(method.getName() + " " + args[0]);
                    return null;
                });
        new ReactChangeModule(react).changeWithdraw(answer);
        // Exactly one call, resolve with false, and it was already made when changeWithdraw
        // returned.
        assertEquals(Collections.singletonList("resolve false"), answers);
    }
}
