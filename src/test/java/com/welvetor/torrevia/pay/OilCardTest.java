/*
 * Walks the oil-card screens against the Backend that PayFlow.server sets up. One test adds a card
 * through the add-card screen and sees it in the card list. Another follows a paid oil holding
 * from the card list down to one charge. A third reads the account tab's total after the server
 * clock moves a month. Each test first puts its server-side state in place (a signed-in user, or a
 * card, identity and paid order placed directly on the Backend), then drives the screens with
 * PayFlow's tap, tapRow, next and await. Backend amounts are in hundredths of a yuan, as
 * order.total shows.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.card.AddCard;
import com.welvetor.torrevia.activity.card.CardDetail;
import com.welvetor.torrevia.activity.card.CardIndex;
import com.welvetor.torrevia.activity.mine.ChargeDetail;
import com.welvetor.torrevia.activity.mine.MyAccount;
import com.welvetor.torrevia.activity.mine.PetrolInfoDetail;
import com.welvetor.torrevia.entity.pojo.CardAccount;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

/** Oil cards: the card list of My Account, adding a card, and the list showing it; a card's oil holdings. */
@RunWith(RobolectricTestRunner.class)
public class OilCardTest {

    /**
     * Nineteen digits; the card list shows it grouped in fours, as 1000 1112 3456 7890 123.
     */
    private static final String SINOPEC_CARD = "1000111234567890123";

    @Test
    public void addOilCardAndSeeItListed() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.signIn(backend);

        // Built through a controller rather than AppHost.start, so the test can pause it while the
        // add-card screen is in front and resume it afterwards.
        ActivityController<CardIndex> index = Robolectric.buildActivity(CardIndex.class,
                new Intent(RuntimeEnvironment.getApplication(), CardIndex.class)).setup();
        final CardIndex cards = index.get();
        // tap needs the add button to exist, so its presence is awaited first.
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.findViewById(R.id.add_card_btn) != null;
            }
        });
        PayFlow.tap(cards, cards.findViewById(R.id.add_card_btn));
        AddCard add = PayFlow.next(cards);
        // Pausing matches the card list going behind the add-card screen; the list is checked only
        // after the resume below.
        index.pause();

        ((EditText) add.findViewById(R.id.et_card_no)).setText(SINOPEC_CARD);
        ((EditText) add.findViewById(R.id.et_card_no_confirm)).setText(SINOPEC_CARD);
        Thread.sleep(1100); // the add button ignores a tap within 1 s of the app's last guarded tap
        PayFlow.tap(add, add.findViewById(R.id.btn_bind_card));
        // The add goes through the server, so the success dialog is awaited, not asserted at once.
        PayFlow.await(() -> PayFlow.dialogTexts().contains(add.getString(R.string.add_gascard_success)));
        assertEquals(1, user.gasCards.size());
        assertEquals(SINOPEC_CARD, user.gasCards.get(0).cardNo);

        // Back on the card list after the add; the new card has to appear after this resume.
        index.resume();
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) cards.findViewById(R.id.listView);
                // More than one row is needed: the new card at position 0 and at least one more
                // row, so a list with a single row keeps the wait going.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        ListView list = (ListView) cards.findViewById(R.id.listView);
        // The adapter's first item is the card record itself, compared by its raw number.
        assertEquals(SINOPEC_CARD, ((CardAccount) list.getAdapter().getItem(0)).getCard_no());
        List<String> shown = PayFlow.texts(cards);
        // The row shows the 19 digits grouped 4-4-4-4-3.
        assertTrue(shown.toString(), shown.contains("1000 1112 3456 7890 123"));
    }

    /**
     * 1200 yuan of oil in 12 monthly charges for the card: the card, its holding, the holding's
     * card and charges (the first sent to the oil company on the day it is paid), and one charge.
     */
    @Test
    public void aPaidOilHoldingShowsItsCardAndChargePlanDownToOneCharge() throws Exception {
        Backend backend = PayFlow.server();
        // newUser rather than signIn: the oil card and identity go on the server before the user
        // signs in.
        Backend.User user = PayFlow.newUser(backend);
        PayFlow.oilCard(user, SINOPEC_CARD);
        PayFlow.verify(user);
        PayFlow.signIn(user);
        // Product P2001 once, for this card; 120000 hundredths is the 1200 yuan of the plan.
        Backend.Order order = PayFlow.bought(backend, "P2001", 1, SINOPEC_CARD);
        assertEquals(120000, order.total);

        CardIndex cards = (CardIndex) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CardIndex.class));
        // Waits for the list and for more than one row before reading position 0.
        PayFlow.await(() -> cards.findViewById(R.id.listView) != null
                && ((ListView) cards.findViewById(R.id.listView)).getAdapter().getCount() > 1);
        ListView list = (ListView) cards.findViewById(R.id.listView);
        // The first charge has gone to the card, the other eleven are still to go.
        List<String> row = PayFlow.texts(list.getAdapter().getView(0, null, list));
        // 1200 in 12 charges is 100 each; one charge sent leaves 11 × 100 = 1100 to go.
        assertTrue(row.toString(), row.contains("待返还1100元") && row.contains("已充值100元"));
        // Picks the card's row by the grouped number the user sees.
        PayFlow.tapRow(cards, list, "1000 1112 3456 7890 123");
        CardDetail card = PayFlow.next(cards);
        // The card screen shows the 1100 still to go once its data arrives.
        PayFlow.await(() -> PayFlow.texts(card).contains("1100元"));
        ListView holdings = (ListView) card.findViewById(R.id.listView);
        // One purchase gives the card exactly one holding row.
        assertEquals(1, holdings.getAdapter().getCount());
        assertTrue(PayFlow.texts(holdings.getAdapter().getView(0, null, holdings)).contains("累计充值100元"));

        PayFlow.tapRow(card, holdings, "累计充值100元");
        PetrolInfoDetail detail = PayFlow.next(card);
        PayFlow.await(() -> detail.findViewById(R.id.all_charge_plan) != null);
        List<String> shown = PayFlow.texts(detail);
        // The holding screen shows the 100 per charge and the card number after its company label,
        // and not the bind-card tips text.
        assertTrue(shown.toString(), shown.contains("100元") && shown.contains("中石化 " + SINOPEC_CARD)
                && !shown.contains(detail.getString(R.string.bind_card_init_tips)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_charge_plan_layout).getVisibility());

        Thread.sleep(1100); // the plan link ignores a tap within 1 s of the app's last guarded tap
        // 12 charges with one sent leaves 11.
        assertTrue(shown.toString(), shown.contains("剩余11次"));
        PayFlow.tap(detail, detail.findViewById(R.id.all_charge_plan));
        MyAccount plan = PayFlow.next(detail);
        PayFlow.await(() -> plan.findViewById(R.id.account_flow) != null);
        ListView charges = (ListView) plan.findViewById(R.id.account_flow);
        // Footer rows count in the adapter but are not charges, so they are taken off.
        assertEquals(12, charges.getAdapter().getCount() - charges.getFooterViewsCount());
        // The first charge, sent on the day it was paid, is in progress; the next one is still
        // waiting.
        assertTrue(PayFlow.texts(charges.getAdapter().getView(0, null, charges)).contains("充值中"));
        assertTrue(PayFlow.texts(charges.getAdapter().getView(1, null, charges)).contains("待充值"));

        // Opens the in-progress charge; its screen shows the 100 and the card number.
        PayFlow.tapRow(plan, charges, "充值中");
        ChargeDetail charge = PayFlow.next(plan);
        PayFlow.await(() -> PayFlow.texts(charge).contains("100元"));
        assertTrue(PayFlow.texts(charge).toString(), PayFlow.texts(charge).contains(SINOPEC_CARD));
    }

    /** A month on, the account tab's 总资产 counts oil holdings of 1200 and 2400 as their cards' 待返还: 3000. */
    @Test
    public void theAccountTotalHoldsOfOilHoldingsWhatIsStillToGo() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.newUser(backend);
        // Card and identity are set on the server first, as in the test above.
        PayFlow.oilCard(user, SINOPEC_CARD);
        PayFlow.verify(user);
        // The main tabs come up before sign-in, and the account tab is later read from this same
        // activity.
        MainTabActivity main = AppHost.toMainTabs();
        PayFlow.signIn(user);
        // 1200 in 12 monthly charges of 100.
        PayFlow.bought(backend, "P2001", 1, SINOPEC_CARD);
        // num 2 doubles it: 2400 in 12 charges of 200.
        PayFlow.bought(backend, "P2001", 2, SINOPEC_CARD);
        // Moves the server's clock on 31 days, so a second monthly charge of each has gone.
        backend.passDays(31);
        PayFlow.signIn(user);
        // Home then back to the account tab, so the total is read on a fresh visit to the tab
        // after the clock moved.
        PayFlow.click(main.findViewById(R.id.tab_home));
        PayFlow.click(main.findViewById(R.id.tab_mine));
        // Two charges of each have gone to the card: 1000 and 2000 are still to go.
        TextView total = (TextView) main.findViewById(R.id.benefit_amount);
        // Shown with two decimals: 1000 + 2000 still to go gives 3000.00.
        PayFlow.await(() -> "3000.00".equals(total.getText().toString()));
    }
}
