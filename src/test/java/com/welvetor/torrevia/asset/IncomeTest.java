package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.IncomeInfoDetail;
import com.welvetor.torrevia.activity.mine.MyIncome;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.session.SessionData;

import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** My income, opened by its link, shows what the user's paid products hold. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /** A paid order of the 30-day product for 100 yuan (bought earlier, as the order screens do). */
    private static void bought(Backend backend) {
        JsonObject item = new JsonObject();
        item.addProperty("prd_id", "P1001");
        item.addProperty("num", "1");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject req = new JsonObject();
        req.addProperty("cmd", HttpTagDispatch.HttpTag.CREATE_ORDER.toString());
        req.addProperty("userid", String.valueOf(SessionData.get().getVal("userid")));
        req.addProperty("token", String.valueOf(SessionData.get().getVal("token")));
        req.add("items", items);
        Backend.Answer answer = backend.handle(req, new HashMap<String, String>());
        assertEquals(answer.msg, Backend.CODE_OK, answer.code);
        assertTrue(backend.markPaid(answer.data.getAsJsonObject().get("order_id").getAsString()));
    }

    @Test
    public void myIncomeShowsThePaidProductAndItsDetail() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        bought(backend);
        MyIncome income = AssetFlow.open(AssetFlow.host(), "jtjr://myProfit");
        AssetFlow.awaitText(income, "100.00");
        final ListView list = (ListView) income.findViewById(R.id.list_income);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> row = AssetFlow.rows(list).get(0);
        assertTrue(row.toString(), row.contains("稳盈30天"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        IncomeInfoDetail detail = AssetFlow.next(income);
        AssetFlow.awaitText(detail, "稳盈30天");
    }
}
