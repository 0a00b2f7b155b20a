/*
 * Drives the add-card screen through three refused numbers in turn, then checks that the server
 * holds no oil card for the user. Each round types the number into both fields through submit,
 * taps add and reads the dialog that answers. The dialog is dismissed before the next round, so
 * the next check sees only the new dialog's text. The length and match refusals are asserted right
 * after the tap. The third refusal is awaited because it comes back from the server.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.card.AddCard;
import com.welvetor.torrevia.utils.AppFunctionDispatch;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/**
 * The card number rules of adding an oil card: 16 or 19 digits, typed the same twice, and a
 * number of a card company (the server's check); a refused number adds no card.
 */
@RunWith(RobolectricTestRunner.class)
public class OilCardRulesTest {

    /** Types the number twice and taps add, over a second after the last tap (the button ignores a tap within 1 s of the one before, by the wall clock). */
    private static void submit(AddCard add, String cardNo, String again) throws InterruptedException {
        Thread.sleep(1100);
        ((EditText) add.findViewById(R.id.et_card_no)).setText(cardNo);
        ((EditText) add.findViewById(R.id.et_card_no_confirm)).setText(again);
        // click, not tap: the button only has to be enabled and shown, with no layout pass or
        // scrolling first.
        PayFlow.click(add.findViewById(R.id.btn_bind_card));
    }

    @Test
    public void wrongLengthMismatchAndUnknownCardAreRefused() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.signIn(backend);
        // A bare Activity hosts the link dispatch, which starts the add-card screen from the
        // scheme link; next waits for that start and brings the screen up.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppFunctionDispatch(home).gotoUrl("jtjr://addGasCard");
        final AddCard add = PayFlow.next(home);

        // Ten digits, typed the same both times, so only the 16-or-19 length rule can refuse it.
        submit(add, "1000111234", "1000111234");
        assertTrue(PayFlow.dialogTexts().toString(), PayFlow.dialogTexts().contains("卡号长度不正确"));

        PayFlow.click(PayFlow.dialogButton("确定"));
        // Nineteen digits each, differing only in the last one: the length passes and the match
        // rule refuses.
        submit(add, "1000111234567890123", "1000111234567890124");
        assertTrue(PayFlow.dialogTexts().toString(), PayFlow.dialogTexts().contains("两次输入的卡号不一致"));

        PayFlow.click(PayFlow.dialogButton("确定"));
        // Right length and typed the same twice, so only the server's card-company check is left
        // to refuse it.
        submit(add, "1234567890123456789", "1234567890123456789");
        PayFlow.await(() -> PayFlow.dialogTexts().contains("请输入正确的油卡卡号"));

        // None of the three rounds left a card on the server.
        assertEquals(0, user.gasCards.size());
    }
}
