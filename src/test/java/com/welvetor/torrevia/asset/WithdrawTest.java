/*
 * Follows one withdrawal end to end: from the balance screen, through the amount screen and the
 * trade-password dialog on ConfirmWithdraw, back to the updated balance, the flow list and the
 * flow's detail. The other tests reuse the openWithdraw and submit helpers to reach the password
 * dialog quickly. They check the dialog's size, the amount clamped to the balance, and a wrong
 * password that changes nothing. Balances are in fen on the backend and in yuan on screen: 50000
 * shows as 500.00.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.balance.BalanceWithdraw;
import com.welvetor.torrevia.activity.cashmgr.DealDetail;
import com.welvetor.torrevia.activity.cashmgr.WithdrawDetail;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.other.IMLoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** Withdraw from the balance to the bound card, confirmed with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** Opens the withdraw screen by its link, once the screen has its card and balance. */
    private static BalanceWithdraw openWithdraw() throws Exception {
        // Opening the screen through the link runs the same entry checks as WithdrawEntryRuleTest.
        // The user here passes them, so the withdraw screen opens.
        FragmentActivity home = AssetFlow.host();
        final BalanceWithdraw withdraw = AssetFlow.open(home, "jtjr://balance/withdraw");
        // The amount field exists only once the screen has its card and balance. Typing before
        // that point would find null.
        AssetFlow.await(() -> withdraw.findViewById(R.id.et_amount) != null);
        return withdraw;
    }

    /** Types the amount, taps submit and, on the password screen, types the trade password. */
    private static ConfirmWithdraw submit(BalanceWithdraw withdraw, String yuan) throws Exception {
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(yuan);
        // Submit moves on to ConfirmWithdraw, which next returns as the activity started from the
        // withdraw screen.
        AssetFlow.tap(withdraw.findViewById(R.id.btn_submit));
        return AssetFlow.next(withdraw);
    }

    @Test
    public void withdrawFromTheBalanceShowsTheNewBalanceAndTheFlow() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 50000, true);
        final Balance balance = AssetFlow.open(AssetFlow.host(), "jtjr://balance");
        // The backend balance of 50000 fen appears as 500.00 yuan.
        AssetFlow.awaitText(balance, "500.00");

        AssetFlow.tap(balance.findViewById(R.id.btn_withdraw));
        final BalanceWithdraw withdraw = AssetFlow.next(balance);
        AssetFlow.await(() -> withdraw.findViewById(R.id.et_amount) != null);
        // The available amount on the withdraw screen is shown in whole yuan, with no decimals.
        AssetFlow.assertShows(withdraw, "可提现余额500元");
        final ConfirmWithdraw confirm = submit(withdraw, "200");
        // The confirm screen shows the submitted amount of 200 yuan, with the currency sign,
        // before any password is given.
        AssetFlow.assertShows(confirm, "￥200");
        ((EditText) AssetFlow.dialogFragment(confirm).getDialog().findViewById(R.id.pay_password))
                .setText(AssetFlow.TRADE_PASSWORD);
        // Typing the full password into the dialog submits it with no further tap, and the confirm
        // screen finishes once the backend accepts.
        AssetFlow.await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The confirm screen's result is handed back to the withdraw screen by hand, so the
        // withdraw screen shows its submitted message.
        AssetFlow.returnResult(withdraw, confirm);
        AssetFlow.awaitText(withdraw, "提现申请已提交");
        synchronized (backend) {
            // 50000 − 200 × 100 = 30000 fen. The amount typed in yuan reaches the backend in fen.
            assertEquals(30000, user.balance);
        }

        // The balance screen opened first reloads to 300.00 on its own, with no reopen.
        AssetFlow.awaitText(balance, "300.00");
        // The menu item on the balance screen leads to the deal list.
        AssetFlow.click(balance.findViewById(R.id.txt_menu));
        final DealDetail deals = AssetFlow.next(balance);
        AssetFlow.await(() -> deals.findViewById(R.id.balance_log) != null);
        final AbsListView list = (AbsListView) deals.findViewById(R.id.balance_log);
        // The list is filled asynchronously. Waiting for a non-empty adapter keeps rows() from
        // reading an empty list.
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String tail;
        synchronized (backend) {
            String number = user.cards.get(0).accNbr;
            // The flow row names the card by the last four characters of its account number, so
            // the expected label is built from the backend's own card.
            tail = number.substring(number.length() - 4);
        }
        List<String> row = AssetFlow.rows(list).get(0);
        // The newest flow is the first row. It shows the bank label with the card tail, the amount
        // as a negative with two decimals, and a pending status.
        assertTrue(row.toString(), row.contains("提现至工商银行(" + tail + ")") && row.contains("-200.00")
                && row.contains("处理中"));

        // Clicking a view the adapter builds for row 0 is how the test reaches the row's click
        // handler, which opens the detail screen.
        list.getAdapter().getView(0, null, list).performClick();
        final WithdrawDetail detail = AssetFlow.next(deals);
        AssetFlow.awaitText(detail, "200元");
        // The fee comes out of the amount; the card is the one withdrawn to.
        AssetFlow.assertShows(detail, "1元");
        // 200 − 1 = 199 yuan reaches the card.
        AssetFlow.assertShows(detail, "199元");
        AssetFlow.assertShows(detail, "工商银行(" + tail + ") *三");
        // The card line must actually be drawn, not only present in the layout.
        AssetFlow.assertDrawn(detail.findViewById(R.id.to_card));
        AssetFlow.tap(detail.findViewById(R.id.btn_feedback));
        // The feedback button starts IMLoginActivity, which is checked by the class of the next
        // intent rather than by opening it.
        assertEquals(IMLoginActivity.class.getName(), AssetFlow.nextIntent(detail).getComponent().getClassName());
    }

    /** The trade-password dialog spans the screen, its six boxes drawn across it. */
    @Test
    public void theTradePasswordDialogSpansTheScreenWithItsBoxes() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 50000, true);
        ConfirmWithdraw confirm = submit(openWithdraw(), "200");
        Dialog dialog = AssetFlow.dialogFragment(confirm).getDialog();
        // Idling the looper lets the dialog lay out, so the widths read below are no longer zero.
        AssetFlow.idle();
        View password = dialog.findViewById(R.id.pay_password);
        int screen = confirm.getResources().getDisplayMetrics().widthPixels;
        // The dialog's window is exactly as wide as the display.
        assertEquals(screen, dialog.getWindow().getDecorView().getWidth());
        // The password row must be shown, wider than four fifths of the screen, and at least a
        // sixth of its width in height. On a 1080 px screen that means more than 864 px wide, and
        // a 900 px row needs at least 150 px of height, room for six boxes across.
        assertTrue(password.getWidth() + "x" + password.getHeight(), password.isShown()
                && password.getWidth() > screen * 4 / 5 && password.getHeight() >= password.getWidth() / 6);
    }

    @Test
    public void anAmountOverTheBalanceIsCutToTheBalance() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 50000, true);

        BalanceWithdraw withdraw = openWithdraw();
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);
        amount.setText("600");
        // The field rewrites 600 to the 500-yuan balance as the text changes, before anything is
        // submitted.
        assertEquals("500", amount.getText().toString());
        ConfirmWithdraw confirm = submit(withdraw, amount.getText().toString());
        // The clamped value is what carries through to the confirm screen.
        AssetFlow.assertShows(confirm, "￥500");
    }

    @Test
    public void aWrongTradePasswordIsRefusedAndNothingIsWithdrawn() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 50000, true);

        BalanceWithdraw withdraw = openWithdraw();
        ConfirmWithdraw confirm = submit(withdraw, "200");
        ((EditText) AssetFlow.dialogFragment(confirm).getDialog().findViewById(R.id.pay_password))
                .setText("000000");
        // The refusal message counts the attempts left, which is 4 after this first wrong try.
        AssetFlow.awaitText(confirm, "交易密码错误，还可输入4次");
        // The confirm screen reports a cancelled result, so the withdraw screen would not show a
        // submitted message.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        synchronized (backend) {
            assertEquals(50000, user.balance);
            // A refused password leaves the balance untouched and records no flow.
            assertTrue(user.flows.isEmpty());
        }
    }
}
