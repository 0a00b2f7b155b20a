package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.card.AddCard;
import com.welvetor.torrevia.activity.card.CardIndex;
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

/** Oil cards: the card list of My Account, adding a card, and the list showing it. */
@RunWith(RobolectricTestRunner.class)
public class OilCardTest {

    private static final String SINOPEC_CARD = "1000111234567890123";

    @Test
    public void addOilCardAndSeeItListed() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.signIn(backend);

        ActivityController<CardIndex> index = Robolectric.buildActivity(CardIndex.class,
                new Intent(RuntimeEnvironment.getApplication(), CardIndex.class)).setup();
        final CardIndex cards = index.get();
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.findViewById(R.id.add_card_btn) != null;
            }
        });
        PayFlow.tap(cards, cards.findViewById(R.id.add_card_btn));
        AddCard add = PayFlow.next(cards);
        index.pause();

        ((EditText) add.findViewById(R.id.et_card_no)).setText(SINOPEC_CARD);
        ((EditText) add.findViewById(R.id.et_card_no_confirm)).setText(SINOPEC_CARD);
        Thread.sleep(1100); // the add button ignores a tap within 1 s of the app's last guarded tap
        PayFlow.tap(add, add.findViewById(R.id.btn_bind_card));
        PayFlow.await(() -> PayFlow.dialogTexts().contains(add.getString(R.string.add_gascard_success)));
        assertEquals(1, user.gasCards.size());
        assertEquals(SINOPEC_CARD, user.gasCards.get(0).cardNo);

        index.resume();
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) cards.findViewById(R.id.listView);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        ListView list = (ListView) cards.findViewById(R.id.listView);
        assertEquals(SINOPEC_CARD, ((CardAccount) list.getAdapter().getItem(0)).getCard_no());
        List<String> shown = PayFlow.texts(cards);
        assertTrue(shown.toString(), shown.contains("1000 1112 3456 7890 123"));
    }
}
