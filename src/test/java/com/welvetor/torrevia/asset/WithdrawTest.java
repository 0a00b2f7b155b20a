package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.BalanceWithdraw;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** Withdraw from the balance to the bound card, confirmed with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** Opens the withdraw screen by its link, once the screen has its card and balance. */
    private static BalanceWithdraw openWithdraw() throws Exception {
        FragmentActivity home = AssetFlow.host();
        final BalanceWithdraw withdraw = AssetFlow.open(home, "jtjr://balance/withdraw");
        AssetFlow.await(() -> withdraw.findViewById(R.id.et_amount) != null);
        return withdraw;
    }

    /** Types the amount, taps submit and, on the password screen, types the trade password. */
    private static ConfirmWithdraw submit(BalanceWithdraw withdraw, String yuan) throws Exception {
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(yuan);
        AssetFlow.click(withdraw.findViewById(R.id.btn_submit));
        return AssetFlow.next(withdraw);
    }

    @Test
    public void withdrawWithTradePasswordLowersBalanceAndAddsFlow() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 50000, true);

        BalanceWithdraw withdraw = openWithdraw();
        AssetFlow.assertShows(withdraw, "可提现余额500元");
        final ConfirmWithdraw confirm = submit(withdraw, "200");
        AssetFlow.assertShows(confirm, "￥200");
        ((EditText) AssetFlow.dialogFragment(confirm).getDialog().findViewById(R.id.pay_password))
                .setText(AssetFlow.TRADE_PASSWORD);
        AssetFlow.await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        AssetFlow.returnResult(withdraw, confirm);

        AssetFlow.awaitText(withdraw, "提现申请已提交");
        synchronized (backend) {
            assertEquals(30000, user.balance);
            Backend.Flow flow = user.flows.get(user.flows.size() - 1);
            assertEquals(-20000, flow.amount);
            assertEquals("4", flow.type);
        }
    }

    @Test
    public void anAmountOverTheBalanceIsCutToTheBalance() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 50000, true);

        BalanceWithdraw withdraw = openWithdraw();
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);
        amount.setText("600");
        assertEquals("500", amount.getText().toString());
        ConfirmWithdraw confirm = submit(withdraw, amount.getText().toString());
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
        AssetFlow.awaitText(confirm, "交易密码错误，还可输入4次");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        synchronized (backend) {
            assertEquals(50000, user.balance);
            assertTrue(user.flows.isEmpty());
        }
    }
}
