package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.IncomeInfoDetail;
import com.welvetor.torrevia.activity.mine.MyIncome;

import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** My income, opened by its link, shows what the user's paid products hold. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    @Test
    public void myIncomeShowsThePaidProductAndItsDetail() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1001", 1);
        MyIncome income = AssetFlow.open(AssetFlow.host(), "jtjr://myProfit");
        AssetFlow.awaitText(income, "100.00");
        final ListView list = (ListView) income.findViewById(R.id.list_income);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> row = AssetFlow.rows(list).get(0);
        assertTrue(row.toString(), row.contains("稳盈30天"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        IncomeInfoDetail detail = AssetFlow.next(income);
        AssetFlow.awaitText(detail, "稳盈30天");
        // The holding's shares (one of 100 yuan) and what was paid.
        List<String> shown = AssetFlow.texts(detail);
        assertEquals(shown.toString(), "1", shown.get(shown.indexOf("购买份数") + 1));
        assertEquals(shown.toString(), "100元", shown.get(shown.indexOf("支付金额") + 1));
    }
}
