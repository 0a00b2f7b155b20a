/*
 * Drives the oil-product screens end to end under Robolectric against the Backend test server.
 * Each test signs a user in through PayFlow and opens a screen from an in-app link dispatched on a
 * bare host Activity. It then steps from screen to screen with PayFlow.next and checks both the
 * texts shown and what the server recorded. Screens fill themselves after they open, so every step
 * first waits with PayFlow.await for its view or list to appear. Amounts on the server are whole
 * hundredths of a yuan, which is why a 1200-yuan order reads 120000.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.card.CardSelector;
import com.welvetor.torrevia.activity.card.CardSelectorFromDetail;
import com.welvetor.torrevia.activity.mine.PetrolInfoDetail;
import com.welvetor.torrevia.activity.purchase.CreateOrderForPetrol;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.activity.purchase.PetrolPurchase;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** Oil products: the petrol page a link opens, the order for one of the user's oil cards. */
@RunWith(RobolectricTestRunner.class)
public class PetrolOrderTest {

    @Test
    public void orderPetrolForAnOilCard() throws Exception {
        // Kept so the order the screens create can be read back from it at the end.
        Backend backend = PayFlow.server();
        // A user with identity and an oil card on the server.
        Backend.User user = PayFlow.newUser(backend);
        // Kept for its cardNo, which the final order must carry.
        Backend.GasCard gas = PayFlow.oilCard(user, "1000111234567890123");
        PayFlow.verify(user);
        PayFlow.signIn(user);

        // The bare Activity only serves as the context the link is dispatched from; the petrol
        // page is the screen it starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppFunctionDispatch(home).gotoUrl("jtjr://prdSelect?type=1");
        final PetrolPurchase petrol = PayFlow.next(home);
        // Waits until the buy button is in the layout before typing an amount or tapping.
        PayFlow.await(() -> petrol.findViewById(R.id.btn_payment_immediately) != null);
        ((EditText) petrol.findViewById(R.id.edit_purchase_number)).setText("100");
        Thread.sleep(1100); // the buy buttons ignore a tap within 1 s of the app's last guarded tap
        PayFlow.tap(petrol, petrol.findViewById(R.id.btn_payment_immediately));
        final CreateOrderForPetrol order = PayFlow.next(petrol);
        PayFlow.await(() -> order.findViewById(R.id.btn_payment_immediately) != null);
        // The server lists the user's oil card on the order page, so it comes chosen.
        assertTrue(PayFlow.texts(order).toString(), PayFlow.texts(order).contains("1000 1112 3456 7890 123"));
        // Opening the selector and picking the same card checks that choosing a card by hand keeps
        // it on the order.
        PayFlow.tap(order, order.findViewById(R.id.bind_card));
        final CardSelector cards = PayFlow.next(order);
        // The selector fills its list after it opens, so the row tap waits for at least one row.
        PayFlow.await(() -> {
            ListView list = (ListView) cards.findViewById(R.id.card_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        PayFlow.tapRow(cards, (ListView) cards.findViewById(R.id.card_list_view), "1000 1112 3456 7890 123");
        // Returning from the selector must leave the picked card on the order page, as the next
        // assertion checks.
        PayFlow.back(order, cards);
        assertTrue(PayFlow.texts(order).toString(), PayFlow.texts(order).contains("1000 1112 3456 7890 123"));
        // Waits out the 1 s tap guard again before the second buy tap.
        Thread.sleep(1100);
        PayFlow.tap(order, order.findViewById(R.id.btn_payment_immediately));
        PayMethodChooser chooser = PayFlow.next(order);
        // The order id reaches the pay chooser as an intent extra; looking it up on the server
        // checks what was recorded, not just what was shown.
        Backend.Order made = backend.order(chooser.getIntent().getStringExtra("order_id"));
        assertEquals("P2001", made.prdId);
        assertEquals(gas.cardNo, made.cardNo);
        // 100 yuan a month for 12 months, less the 10-yuan coupon.
        assertEquals(120000, made.total);
        // The pay amount travels as a string of hundredths: 120000 less the 1000 of the coupon is
        // 119000.
        assertEquals("119000", chooser.getIntent().getStringExtra("pay_amount"));
    }

    /** 150 yuan is off the 100-yuan step: the buy tap corrects it, and the product and price lines follow. */
    @Test
    public void aCorrectedAmountKeepsTheProductAndItsPriceShown() throws Exception {
        PayFlow.signIn(PayFlow.server());
        PetrolPurchase petrol = PayFlow.petrolPage();
        EditText amount = (EditText) petrol.findViewById(R.id.edit_purchase_number);
        amount.requestFocus();
        // 150 is not a multiple of the 100-yuan step, so the buy tap raises it to 200 instead of
        // moving on.
        amount.setText("150");
        PayFlow.tap(petrol, petrol.findViewById(R.id.btn_payment_immediately));
        List<String> shown = PayFlow.texts(petrol);
        // At 200 a month the 12-month plan costs 200 × 12 = 2400 with no saving, so every line
        // must have been recomputed from the corrected 200, not the typed 150.
        assertTrue(shown.toString(), shown.contains("最低100元，按100元递增") && shown.contains("200")
                && shown.contains("油卡直充12个月") && shown.contains("原价2400元，实付2400元，节省0元")
                && shown.contains("每月充值200元"));
    }

    /** The order page's 套餐信息 reads the plan of the amount the petrol page took. */
    @Test
    public void theOrderReadsThePlanOfTheAmount() throws Exception {
        PayFlow.signIn(PayFlow.server());
        final PetrolPurchase petrol = PayFlow.petrolPage();
        EditText amount = (EditText) petrol.findViewById(R.id.edit_purchase_number);
        amount.requestFocus();
        // 300 is on the step, so the tap goes straight on to the order page.
        amount.setText("300");
        Thread.sleep(1100); // the buy buttons ignore a tap within 1 s of the app's last guarded tap
        PayFlow.tap(petrol, petrol.findViewById(R.id.btn_payment_immediately));
        final CreateOrderForPetrol order = PayFlow.next(petrol);
        PayFlow.await(() -> order.findViewById(R.id.prd_info) != null);
        // The plan line multiplies the monthly amount by the 12 periods: 300 × 12 = 3600.
        assertTrue(PayFlow.texts(order).toString(), PayFlow.texts(order).contains("300元×12期，共3600元"));
    }

    /**
     * A paid petrol holding with no card gets one from its detail: the card the user picks is bound
     * on the server; a card the server no longer has is refused with its message.
     */
    @Test
    public void bindAnOilCardToAPetrolHoldingFromItsDetail() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.newUser(backend);
        Backend.GasCard gas = PayFlow.oilCard(user, "1000111234567890123");
        PayFlow.verify(user);
        PayFlow.signIn(user);
        // The holding is made by calling the server directly with a create-order request for one
        // P2001, not through the screens.
        JsonObject item = new JsonObject();
        item.addProperty("prd_id", "P2001");
        item.addProperty("num", "1");
        JsonObject req = new JsonObject();
        req.addProperty("cmd", HttpTagDispatch.HttpTag.CREATE_ORDER.toString());
        // The token comes from the session that signIn filled, so the order belongs to the
        // signed-in user.
        req.addProperty("token", String.valueOf(SessionData.get().getVal("token")));
        req.add("items", new JsonArray());
        req.getAsJsonArray("items").add(item);
        // Sent with an empty header map; the response's data carries the new order_id.
        String orderId = backend.handle(req, new HashMap<String, String>()).data.getAsJsonObject().get("order_id").getAsString();
        // Marked paid before the detail opens, so the detail reads a paid holding that has no card
        // yet.
        backend.markPaid(orderId);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail link names the holding by the order id prefixed with I.
        new AppFunctionDispatch(home).gotoUrl("jtjr://prdDetail?prdType=1&prdInstId=I" + orderId);
        final PetrolInfoDetail detail = PayFlow.next(home);
        PayFlow.await(() -> detail.findViewById(R.id.bind_card) != null && detail.findViewById(R.id.bind_card).isShown());
        assertTrue(PayFlow.texts(detail).toString(), PayFlow.texts(detail).contains("尚未绑定加油卡"));
        Thread.sleep(1100);
        PayFlow.tap(detail, detail.findViewById(R.id.bind_card));
        final CardSelectorFromDetail cards = PayFlow.next(detail);
        final ListView list = (ListView) cards.findViewById(R.id.card_list_view);
        // Exactly one row: the single oil card the user holds.
        PayFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Emptying the user's cards on the server after the list has loaded makes the bind request
        // name a card the server no longer has.
        user.gasCards.clear();
        Thread.sleep(1100);
        PayFlow.tap(cards, cards.findViewById(R.id.btn_bind_card));
        PayFlow.await(() -> PayFlow.dialogTexts().contains("油卡不存在"));
        // A refused bind leaves the order with no card number.
        assertEquals(null, backend.order(orderId).cardNo);
        PayFlow.click(PayFlow.dialogButton("确定"));

        // With the card restored, the same selection binds at the second tap.
        user.gasCards.add(gas);
        Thread.sleep(1100);
        PayFlow.tap(cards, cards.findViewById(R.id.btn_bind_card));
        PayFlow.await(() -> PayFlow.dialogTexts().contains("绑定成功"));
        assertEquals(gas.cardNo, backend.order(orderId).cardNo);

        // Back on the detail, the holding shows its card and, read again, its plan with the first
        // charge sent.
        PayFlow.click(PayFlow.dialogButton("确定"));
        PayFlow.back(detail, cards);
        // Waiting for 剩余11次 shows the detail was read again: 12 monthly charges less the first one
        // sent leaves 11.
        PayFlow.await(() -> PayFlow.texts(detail).contains("剩余11次"));
        assertTrue(PayFlow.texts(detail).toString(), !PayFlow.texts(detail).contains("尚未绑定加油卡"));
    }
}
