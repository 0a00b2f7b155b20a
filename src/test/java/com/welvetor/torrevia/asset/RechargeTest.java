/*
 * Checks the recharge from the balance screen, and the deal detail, against the Backend. Typing
 * 100 creates an unpaid recharge order of 10000. Once the backend marks it paid, a reopened
 * balance and the first flow row show 100.00. The empty case opens the deal detail of a user with
 * no flows and checks that it keeps its empty view. tail reads the last four digits of the user's
 * first card under the backend's lock, for the card label offered as a payment channel.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.EditText;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.balance.BalanceRecharge;
import com.welvetor.torrevia.activity.cashmgr.DealDetail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** Recharge the balance from the balance screen: an order for the amount, paid by a channel. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeOrdersTheAmountAndOncePaidTheBalanceAndFlowShowIt() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 0, true);
        Balance balance = AssetFlow.open(AssetFlow.host(), "jtjr://balance");
        AssetFlow.awaitText(balance, "0.00");

        AssetFlow.tap(balance.findViewById(R.id.btn_recharge));
        BalanceRecharge recharge = AssetFlow.next(balance);
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("100");
        // Submitting asks for a channel, and the offered card is labelled with the last four
        // digits of the user's card.
        AssetFlow.tap(recharge.findViewById(R.id.btn_submit));
        AssetFlow.awaitText(recharge, "请选择支付方式");
        AssetFlow.assertShows(recharge, "工商银行 储蓄卡(" + tail(backend, user) + ")");

        Backend.Order order = null;
        // The loop doesn't stop at a match, so the last recharge order of this user is kept.
        for (Backend.Order each : backend.orders()) {
            if (user.id.equals(each.userId) && "recharge".equals(each.kind)) {
                order = each;
            }
        }
        // Totals are in hundredths of a yuan: 100 typed becomes 10000.
        assertEquals(10000, order.total);
        assertEquals(Backend.ORDER_UNPAID, order.status);
        // The payment is made directly on the backend, and markPaid returns true for the order
        // found.
        assertTrue(backend.markPaid(order.id));

        // A fresh balance screen is opened so that it loads the paid amount.
        Balance again = AssetFlow.open(AssetFlow.host(), "jtjr://balance");
        AssetFlow.awaitText(again, "100.00");
        AssetFlow.click(again.findViewById(R.id.txt_menu));
        final DealDetail deals = AssetFlow.next(again);
        AssetFlow.await(() -> deals.findViewById(R.id.balance_log) != null);
        final AbsListView list = (AbsListView) deals.findViewById(R.id.balance_log);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> row = AssetFlow.rows(list).get(0);
        // The row shows the kind 充值, the signed amount +100.00, and 100.00.
        assertTrue(row.toString(), row.contains("充值") && row.contains("+100.00") && row.contains("100.00"));
    }


    /** The deal detail of an account with no flows shows its empty view and stays open. */
    @Test
    public void dealDetailOfAnAccountWithNoFlowsShowsItsEmptyView() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        Balance balance = AssetFlow.open(AssetFlow.host(), "jtjr://balance");
        AssetFlow.awaitText(balance, "0.00");
        AssetFlow.click(balance.findViewById(R.id.txt_menu));
        final DealDetail deals = AssetFlow.next(balance);
        AssetFlow.await(() -> deals.findViewById(R.id.ll_empty_view) != null && deals.findViewById(R.id.ll_empty_view).isShown());
        // Lets time pass, so any delayed load or close would already have happened.
        AppHost.run(2000);
        assertFalse(deals.findViewById(R.id.balance_log).isShown());
        assertFalse(deals.isFinishing());
    }

    private static String tail(Backend backend, Backend.User user) {
        synchronized (backend) {
            // substring throws if the card number is shorter than four characters.
            String number = user.cards.get(0).accNbr;
            return number.substring(number.length() - 4);
        }
    }
}
