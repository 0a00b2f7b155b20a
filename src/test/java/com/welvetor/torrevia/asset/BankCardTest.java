/*
 * Drives the bank-card screens against the test Backend through AssetFlow. It covers a card added
 * from my cards or from the card selector, a number with a wrong check digit, unbinding from the
 * card's detail, and switching fast pay off behind the trade password. Each test seeds a verified
 * user and steps from screen to screen with AssetFlow.next. It then confirms the result both on
 * screen and in the user's server-side cards, which are read under the backend's lock.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cashmgr.AddBankCard;
import com.welvetor.torrevia.activity.cashmgr.BankCardDetail;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.cashmgr.MyBankCard;
import com.welvetor.torrevia.activity.cashmgr.MyBankCardSelector;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.system.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** Bank cards: add one and see it listed, a wrong number refused, unbind one. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /** My bank cards, opened as the account tab opens it, once its list has loaded. */
    private static MyBankCard openMyCards() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankCard.class);
        // The extras carry the logged-in user's name and identity number, taken from Application.
        intent.putExtra("cust_name", Application.getInstance().getUserIdentityInfo().getUser_name());
        intent.putExtra("identity_no", Application.getInstance().getUserIdentityInfo().getId_no());
        final MyBankCard cards = (MyBankCard) AssetFlow.start(intent);
        // bank_list is null until the loaded content is in place, so waiting on it returns a ready
        // screen.
        AssetFlow.await(() -> cards.findViewById(R.id.bank_list) != null);
        return cards;
    }

    /** Types the card number and the bank's phone number and submits; returns the check screen. */
    private static CheckBankCardActivity submitCard(AddBankCard add, String number, String tel) throws Exception {
        ((EditText) add.findViewById(R.id.bank_no)).setText(number);
        ((EditText) add.findViewById(R.id.edit_phone_no)).setText(tel);
        AssetFlow.tap(add.findViewById(R.id.submit));
        // next gives the activity that the tap started from add, here the card check screen.
        return AssetFlow.next(add);
    }

    @Test
    public void aCardAddedFromMyCardsIsListed() throws Exception {
        Backend backend = AssetFlow.server();
        // The two-argument form leaves the user without a card, since after one add the server
        // holds exactly one.
        Backend.User user = AssetFlow.verifiedUser(backend, 0);
        MyBankCard cards = openMyCards();
        AssetFlow.tap(cards.findViewById(R.id.layout_add_bank_card));
        AddBankCard add = AssetFlow.next(cards);

        // Cards.number builds a card number from this prefix; the bank the list shows for it (招商银行
        // here) follows from the prefix.
        String number = Cards.number("622588");
        final CheckBankCardActivity check = submitCard(add, number, user.tel);
        AssetFlow.await(check::isFinishing);
        // The screen's texts serve as the failure message, so a refused card shows why.
        assertEquals(AssetFlow.texts(check).toString(), Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(check).getResultCode());
        // returnResult delivers check's result to add, which then finishes in turn.
        AssetFlow.returnResult(add, check);
        assertTrue(add.isFinishing());

        AssetFlow.comeBack(cards);
        final ListView list = (ListView) cards.findViewById(R.id.bank_list);
        // Row 0 is not a card (after the unbind below, one row remains), so a count above 1 means
        // the new card is listed at row 1.
        AssetFlow.await(() -> list.getAdapter().getCount() > 1);
        List<String> row = AssetFlow.rows(list).get(1);
        assertTrue(row.toString(), row.contains("招商银行"));
        // Server state is read under the backend's monitor, the lock the tests hold whenever they
        // read it.
        synchronized (backend) {
            assertEquals(1, user.cards.size());
            assertEquals(number, user.cards.get(0).accNbr);
        }
    }

    @Test
    public void aNumberFailingTheCheckDigitIsRefused() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 0);
        AddBankCard add = AssetFlow.open(AssetFlow.host(), "jtjr://addBankCard");

        String number = Cards.number("622202");
        // Keeps the first 15 digits and adds one to the 16th, mod 10: a last digit 7 becomes 8 and
        // a 9 becomes 0. The number needs at least 16 digits, and anything after the 16th is
        // dropped.
        String wrong = number.substring(0, 15) + (char) ('0' + (number.charAt(15) - '0' + 1) % 10);
        CheckBankCardActivity check = submitCard(add, wrong, user.tel);
        // The refusal appears on the check screen, and nothing reaches the server.
        AssetFlow.awaitText(check, "请输入正确的银行卡号");
        synchronized (backend) {
            assertTrue(user.cards.isEmpty());
        }
    }

    @Test
    public void unbindACardFromItsDetailAndTheListEmpties() throws Exception {
        Backend backend = AssetFlow.server();
        // The form with true seeds the user with a card, which the list shows at row 1 and the
        // detail names as 工商银行.
        Backend.User user = AssetFlow.verifiedUser(backend, 0, true);
        MyBankCard cards = openMyCards();
        final ListView list = (ListView) cards.findViewById(R.id.bank_list);
        AssetFlow.await(() -> list.getAdapter().getCount() > 1);
        AssetFlow.assertDrawn(list);
        // The row view is built from the adapter at position 1 and passed with position and id 1,
        // as a tap on the card's row would pass it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final BankCardDetail detail = AssetFlow.next(cards);
        AssetFlow.await(() -> detail.findViewById(R.id.unbind) != null);
        AssetFlow.assertShows(detail, "工商银行");

        AssetFlow.tap(detail.findViewById(R.id.unbind));
        // The unbind asks for confirmation in a dialog; 确定 confirms it.
        AssetFlow.clickInDialog("确定");
        AssetFlow.awaitText(detail, "银行卡已解绑");
        synchronized (backend) {
            assertTrue(user.cards.isEmpty());
        }
        AssetFlow.comeBack(cards);
        // Back on the list, only row 0 is left once the card is gone.
        AssetFlow.await(() -> list.getAdapter().getCount() == 1);
    }

    /** A card added from the card selector comes back to it, and the selector closes. */
    @Test
    public void aCardAddedFromTheSelectorClosesIt() throws Exception {
        Backend.User user = AssetFlow.verifiedUser(AssetFlow.server(), 0);
        MyBankCardSelector selector = (MyBankCardSelector) AssetFlow.start(
                new Intent(RuntimeEnvironment.getApplication(), MyBankCardSelector.class));
        AssetFlow.click(selector.findViewById(R.id.add_bank_card));
        AddBankCard add = AssetFlow.next(selector);
        // The request code of add's start is read from the selector's shadow so the result can be
        // handed back to the selector by hand below.
        int requestCode = shadowOf(selector).getNextStartedActivityForResult().requestCode;
        CheckBankCardActivity check = submitCard(add, Cards.number("622588"), user.tel);
        AssetFlow.await(check::isFinishing);
        AssetFlow.returnResult(add, check);
        // Handed back as Android does (AddBankCard reuses the intent, which the host does not copy).
        shadowOf(selector).callOnActivityResult(requestCode, shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        // The selector closes on the successful result it was handed.
        assertTrue(selector.isFinishing());
    }

    /** Fast pay switched off on the card's detail, after the trade password, is off on the server. */
    @Test
    public void fastPaySwitchedOffAfterTheTradePassword() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 0, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardDetail.class);
        // The detail screen is opened by the account id of the user's seeded card.
        intent.putExtra("acc_id", user.cards.get(0).accId);
        BankCardDetail detail = (BankCardDetail) AssetFlow.start(intent);
        AssetFlow.await(() -> detail.findViewById(R.id.switch_fast_pay) != null);
        AssetFlow.click(detail.findViewById(R.id.switch_fast_pay));
        ConfirmWithdraw confirm = AssetFlow.next(detail);
        ((EditText) AssetFlow.dialogFragment(confirm).getDialog().findViewById(R.id.pay_password))
                .setText(AssetFlow.TRADE_PASSWORD);
        // No submit is tapped: the test relies on the password typed into the dialog fragment
        // being enough for the confirm screen to finish.
        AssetFlow.await(confirm::isFinishing);
        // Hands the confirmation's result back to the detail screen.
        AssetFlow.returnResult(detail, confirm);
        // The server is polled under its lock until the card's payment field reads "0", the off
        // state the Javadoc names.
        AssetFlow.await(() -> {
            synchronized (backend) {
                return "0".equals(user.cards.get(0).payment);
            }
        });
    }
}
