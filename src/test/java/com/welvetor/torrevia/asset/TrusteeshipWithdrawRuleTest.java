/*
 * Creates a signed-in user on a given depository channel, with a name, ID, trade password, card
 * and a balance of 50000, then types 200 on the withdraw screen and submits. Channel "1" goes
 * straight to the bank entry. Channel "2" first opens ConfirmWithdraw, which closes with RESULT_OK
 * once the trade password is entered; that result, handed back to the withdraw screen, leads to
 * the bank entry. Both tests check the amount in hundredths, the card's acc_id in the intent, and
 * that the backend balance is unchanged.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.BalanceWithdraw;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/**
 * A user whose account is at a depository bank withdraws through that bank's entry: XW at once with
 * the amount, PingAn after the trade password; the stand-in's balance is the bank's business then.
 */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipWithdrawRuleTest {

    private static Backend.User managedUser(Backend backend, String bank) throws Exception {
        Backend.User user = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        synchronized (backend) {
            user.name = AssetFlow.NAME;
            user.idNo = AssetFlow.ID_NO;
            user.tradePwd = SHA1.crypt(AssetFlow.TRADE_PASSWORD);
            user.balance = 50000;
            user.custodyChannel = bank;
            // custodyChannel and managed take the same channel value.
            user.managed = bank;
        }
        // Cards.give adds the card whose accId the bank intent must carry.
        Cards.give(backend, user);
        return AssetFlow.signIn(user);
    }

    private static BalanceWithdraw typeAndSubmit(String yuan) throws Exception {
        final BalanceWithdraw withdraw = AssetFlow.open(AssetFlow.host(), "jtjr://balance/withdraw");
        AssetFlow.await(() -> withdraw.findViewById(R.id.et_amount) != null);
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(yuan);
        AssetFlow.click(withdraw.findViewById(R.id.btn_submit));
        return withdraw;
    }

    @Test
    public void xwWithdrawsAtTheBankAtOnce() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = managedUser(backend, "1");
        BalanceWithdraw withdraw = typeAndSubmit("200");
        Intent bank = AssetFlow.nextIntent(withdraw);
        // replaceAll removes everything up to the last dot, leaving the simple class name.
        assertEquals("XWBankTrusteeshipEntry", bank.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // 200 yuan is sent as the string 20000, in hundredths.
        assertEquals("20000", bank.getStringExtra("withdraw_cash"));
        synchronized (backend) {
            assertEquals(user.cards.get(0).accId, bank.getStringExtra("acc_id"));
            // The balance is still 50000, because the withdrawal goes to the bank entry and the
            // backend doesn't debit it.
            assertEquals(50000, user.balance);
        }
    }

    @Test
    public void pingAnWithdrawsAtTheBankAfterTheTradePassword() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = managedUser(backend, "2");
        BalanceWithdraw withdraw = typeAndSubmit("200");
        ConfirmWithdraw confirm = AssetFlow.next(withdraw);
        ((EditText) AssetFlow.dialogFragment(confirm).getDialog().findViewById(R.id.pay_password))
                .setText(AssetFlow.TRADE_PASSWORD);
        // No button is pressed: setting the password text ends the confirmation, and the test
        // waits for it through isFinishing.
        AssetFlow.await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Delivers the confirmation result to the withdraw screen, which then starts the bank
        // entry.
        AssetFlow.returnResult(withdraw, confirm);

        Intent bank = AssetFlow.nextIntent(withdraw);
        assertEquals("PingAnBankTrusteeshipEntry", bank.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("20000", bank.getStringExtra("withdraw_cash"));
        synchronized (backend) {
            assertEquals(user.cards.get(0).accId, bank.getStringExtra("acc_id"));
            assertEquals(50000, user.balance);
        }
    }
}
