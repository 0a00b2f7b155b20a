/*
 * Checks the amount fields of the recharge and withdraw screens, each opened by app link from a
 * bare host screen once a verified user with a card has signed in. Submit turns on or off from the
 * typed text alone. A third decimal is dropped, not rounded: "12.345" becomes "12.34".
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.BalanceRecharge;
import com.welvetor.torrevia.activity.balance.BalanceWithdraw;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/**
 * The amount fields of recharge and withdraw: yuan with at most two decimals; recharge submits from
 * the server's minimum on, withdraw from any amount above zero, and goes on only above the fee.
 */
@RunWith(RobolectricTestRunner.class)
public class AmountInputRuleTest {

    @Test
    public void rechargeTakesTwoDecimalsAndNothingBelowTheMinimum() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        final BalanceRecharge recharge = AssetFlow.open(AssetFlow.host(), "jtjr://balance/recharge");
        AssetFlow.await(() -> recharge.findViewById(R.id.et_amount) != null);
        EditText amount = (EditText) recharge.findViewById(R.id.et_amount);
        // The hint gives the minimum of 1 yuan; 0.99 keeps submit off and 1 turns it on.
        assertEquals("最低充值1元", amount.getHint().toString());

        amount.setText("0.99");
        assertFalse(recharge.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("1");
        assertTrue(recharge.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void withdrawTakesTwoDecimalsAndNothingAtZero() throws Exception {
        Backend backend = AssetFlow.server();
        // 50000 fen is 500 yuan, well above every amount typed here.
        AssetFlow.verifiedUser(backend, 50000, true);
        final BalanceWithdraw withdraw = AssetFlow.open(AssetFlow.host(), "jtjr://balance/withdraw");
        AssetFlow.await(() -> withdraw.findViewById(R.id.et_amount) != null);
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);

        amount.setText("0");
        assertFalse(withdraw.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("0.01");
        assertTrue(withdraw.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void aWithdrawalAtOrBelowTheFeeIsRefused() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 50000, true);
        final BalanceWithdraw withdraw = AssetFlow.open(AssetFlow.host(), "jtjr://balance/withdraw");
        AssetFlow.await(() -> withdraw.findViewById(R.id.et_amount) != null);
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);

        // 1 yuan is at or below the fee, so the tap shows a refusal and starts no screen. The
        // refusal dialog is then closed with its OK button.
        amount.setText("1");
        AssetFlow.click(withdraw.findViewById(R.id.btn_submit));
        AssetFlow.awaitText(withdraw, "提现金额不能低于手续费");
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
        AssetFlow.clickInDialog("确定");

        // 1.01 clears the fee and goes on to the confirm screen, which shows the amount with the
        // yuan sign.
        amount.setText("1.01");
        AssetFlow.click(withdraw.findViewById(R.id.btn_submit));

        ConfirmWithdraw confirm = AssetFlow.next(withdraw);
        AssetFlow.assertShows(confirm, "￥1.01");
        // Reaching the confirm screen moves no money: the server balance is still 50000 fen.
        synchronized (backend) {
            assertEquals(50000, user.balance);
        }
    }
}
