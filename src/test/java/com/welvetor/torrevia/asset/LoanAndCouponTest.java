package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BonusList;
import com.welvetor.torrevia.activity.loan.LoanPurchaceList;
import com.welvetor.torrevia.activity.loan.MyLoan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** My loans and my coupons, opened by their links. */
@RunWith(RobolectricTestRunner.class)
public class LoanAndCouponTest {

    @Test
    public void myLoansWithoutLoansShowsTheEmptyPlan() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        final MyLoan loans = AssetFlow.open(AssetFlow.host(), "jtjr://myLoan");
        AssetFlow.await(() -> loans.findViewById(R.id.bank_list) != null);
        AssetFlow.awaitText(loans, loans.getString(R.string.no_loan_plan));
    }

    @Test
    public void myLoansMenuOpensThePurchaseRecordWithItsTotalsAndEmptyList() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        final MyLoan loans = AssetFlow.open(AssetFlow.host(), "jtjr://myLoan");
        AssetFlow.await(() -> loans.findViewById(R.id.txt_menu) != null && loans.findViewById(R.id.txt_menu).isShown());
        AssetFlow.click(loans.findViewById(R.id.txt_menu));
        LoanPurchaceList records = AssetFlow.next(loans);
        AssetFlow.awaitText(records, "累计收益0元");
        AssetFlow.assertShows(records, "暂无购买记录");
        assertTrue(records.findViewById(R.id.buy_btn).isShown());
    }

    @Test
    public void couponsListsTheUsersCoupons() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        final BonusList coupons = AssetFlow.open(AssetFlow.host(), "jtjr://coupon");
        AssetFlow.await(() -> coupons.findViewById(R.id.list_my_own_bonus) != null);
        final AbsListView list = (AbsListView) coupons.findViewById(R.id.list_my_own_bonus);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        List<List<String>> rows = AssetFlow.rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("新人红包") && rows.get(0).contains("10"));
        assertTrue(rows.toString(), rows.get(1).contains("新手专享红包") && rows.get(1).contains("5"));
    }
}
