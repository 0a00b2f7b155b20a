/*
 * Signs in a user set up to need the depository opening and follows the recharge link, through the
 * dialog's force-open button, into the opening screen. The form is filled with one wrong field at
 * a time, and each refusal is awaited by its message. The backend must hold no SMS code for the
 * phone until all three fields are valid, and the final valid form must make it record one.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.trusteeship.pa.PATrusteeshipOpening;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/**
 * A PingAn user who must open the depository account first is sent to the opening screen, which
 * checks the ID number, the bank card number (16 to 19 digits) and the phone before asking for a
 * code.
 */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipOpeningRuleTest {

    /**
     * Fills all four fields, with the name always AssetFlow.NAME, then taps for a code, so each
     * call submits a whole form with the given ID, card and phone.
     */
    private static void type(PATrusteeshipOpening opening, String id, String card, String tel) {
        ((EditText) opening.findViewById(R.id.acc_name)).setText(AssetFlow.NAME);
        ((EditText) opening.findViewById(R.id.acc_id)).setText(id);
        ((EditText) opening.findViewById(R.id.edit_bank_card_no)).setText(card);
        ((EditText) opening.findViewById(R.id.edit_phone_no)).setText(tel);
        AssetFlow.tap(opening.findViewById(R.id.obtain_sms_code));
    }

    @Test
    public void rechargeLeadsToTheOpeningWhichRefusesAWrongIdCardOrPhoneAndThenSendsACode() throws Exception {
        final Backend backend = AssetFlow.server();
        final Backend.User user = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        synchronized (backend) {
            // These two values make recharge require the opening first.
            user.custodyChannel = "2";
            user.trusteeshipStyle = "1";
        }
        AssetFlow.signIn(user);
        FragmentActivity home = AssetFlow.host();
        // The link is dispatched from the host activity rather than opened as a screen, so it goes
        // through the app's routing and its dialog.
        new AppFunctionDispatch(home).gotoUrl("jtjr://balance/recharge");
        AssetFlow.idle();
        AssetFlow.clickInDialog(R.id.btn_force_opened);
        final PATrusteeshipOpening opening = AssetFlow.next(home);
        AssetFlow.await(() -> opening.findViewById(R.id.obtain_sms_code) != null);

        String card = Cards.number("622202");
        // Takes the first 15 digits, one fewer than the 16 the screen accepts.
        String shortCard = card.substring(0, 15);
        type(opening, "110101199003071234", card, user.tel);
        AssetFlow.awaitText(opening, "请输入正确的身份证号");
        type(opening, AssetFlow.ID_NO, shortCard, user.tel);
        AssetFlow.awaitText(opening, "请输入正确的银行卡号");
        // A ten-digit phone number, which the screen refuses.
        type(opening, AssetFlow.ID_NO, card, "1234567890");
        AssetFlow.awaitText(opening, "请输入正确的手机号");
        // None of the three refused forms sent a code.
        assertNull(backend.lastSmsCode(user.tel));
        type(opening, AssetFlow.ID_NO, card, user.tel);
        AssetFlow.await(() -> backend.lastSmsCode(user.tel) != null);
    }
}
