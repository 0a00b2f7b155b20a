/*
 * Checks what the income, account tab and balance screens show as holdings are bought, earn and
 * are paid back on the Backend test server. AssetFlow.bought puts holdings on the server in
 * 100-yuan steps without drawing on the balance. passDays moves the server on by days so returns
 * fall due. The tab shows those returns only after a new login, so each test logs in again first.
 * Expected sums follow from the 30-day product's 5.8 % a year: 100 × 0.058 × 30 / 365 ≈ 0.48.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.cashmgr.DealDetail;
import com.welvetor.torrevia.activity.mine.IncomeInfoDetail;
import com.welvetor.torrevia.activity.mine.MyAccount;
import com.welvetor.torrevia.activity.mine.MyIncome;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.utils.SHA1;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** My income (opened by its link) shows what the user's paid products hold; the income records, what came back. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * Two accounts, each with its own holding of the 30-day product at 5.8 % a year: 100 yuan comes
     * back as 100.48 yuan, 300 yuan as 301.43 yuan.
     */
    @Test
    public void myIncomeShowsThePaidProductAndItsDetail() throws Exception {
        Backend backend = AssetFlow.server();
        // The second verifiedUser call makes another account, so each check sees only that
        // account's holding.
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1001", 1);
        showsTheHolding("100.00", "1", "100.48元");

        AssetFlow.verifiedUser(backend, 0, true);
        // 300 × 0.058 × 30 / 365 ≈ 1.43, so 301.43 comes back.
        AssetFlow.bought(backend, "P1001", 3);
        showsTheHolding("300.00", "3", "301.43元");
    }

    private static void showsTheHolding(String capital, String count, String returned) throws Exception {
        MyIncome income = AssetFlow.open(AssetFlow.host(), "jtjr://myProfit");
        AssetFlow.awaitText(income, capital);
        // Row 0 of the income list must name the 30-day product before its detail is opened.
        final ListView list = (ListView) income.findViewById(R.id.list_income);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> row = AssetFlow.rows(list).get(0);
        assertTrue(row.toString(), row.contains("稳盈30天"));

        // Tapping row 0 opens its detail as the next activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        IncomeInfoDetail detail = AssetFlow.next(income);
        AssetFlow.awaitText(detail, "稳盈30天");
        // What comes back at the end, the number of 100-yuan steps bought; no balance or coupon was used.
        List<String> shown = AssetFlow.texts(detail);
        assertTrue(shown.toString(), shown.contains(returned) && shown.contains(count)
                && !shown.contains(detail.getString(R.string.pay_password_type_balance))
                && !shown.contains(detail.getString(R.string.coupon_pay_amount)));
        // Each value follows its label in text order, so the count is read after the purchase
        // count label and the amount after the paid amount label.
        assertEquals(shown.toString(), count, shown.get(shown.indexOf("购买份数") + 1));
        // The paid amount drops the .00: 100.00 reads 100元.
        assertEquals(shown.toString(), capital.replace(".00", "") + "元", shown.get(shown.indexOf("支付金额") + 1));
    }

    /**
     * From the account tab, 累计收益 opens each account's income records: a recharge and a bought
     * product are no income, and nothing of the product has come back yet (the total reads 0.00).
     * With a monthly product bought before it too, two months on (at the next login) the records list
     * the bonus of the 30-day product's return and of the first two monthly ones, the latest (a monthly
     * one) on top, and the total is their sum.
     */
    @Test
    public void incomeRecordsFromTheTabHoldNoRechargeOrPurchase() throws Exception {
        Backend backend = AssetFlow.server();
        MainTabActivity main = AppHost.toMainTabs();
        Backend.User user = null;
        // Two accounts. Round 1 recharges 200 yuan and buys 100 of the 30-day product. Round 2
        // recharges 400 yuan, buys 1200 of the monthly product and 200 of the 30-day one. user
        // keeps the second account.
        for (int hundreds = 1; hundreds <= 2; hundreds++) {
            user = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
            synchronized (backend) {
                user.name = AssetFlow.NAME;
                user.idNo = AssetFlow.ID_NO;
            }
            AccountTabTest.logIn(main, user);
            JsonObject recharge = new JsonObject();
            // Recharge amounts are in hundredths, so hundreds * 20000 is 200 or 400 yuan.
            recharge.addProperty("amount", String.valueOf(hundreds * 20000));
            String orderId = AssetFlow.command(backend, HttpTagDispatch.HttpTag.BALANCE_RECHARGE, recharge)
                    .get("order_id").getAsString();
            // The recharge is an order like a purchase; only markPaid credits it to the balance.
            assertTrue(backend.markPaid(orderId));
            if (hundreds == 2) {
                AssetFlow.bought(backend, "P1004", 12);
            }
            AssetFlow.bought(backend, "P1001", hundreds);
            // The tab total is balance plus capital held: 200 + 100 = 300, then 400 + 1200 + 200 =
            // 1800.
            AccountTabTest.openTheTab(main, hundreds == 2 ? "1800.00" : "300.00");
            assertEquals("0.00", ((TextView) main.findViewById(R.id.total_bonus)).getText().toString());

            AssetFlow.assertDrawn(main.findViewById(R.id.income_left));
            AssetFlow.click(main.findViewById(R.id.income_left));
            MyAccount records = AssetFlow.next(main);
            // The empty-records text: neither the recharge nor the purchase makes an income
            // record.
            AssetFlow.awaitText(records, records.getString(R.string.account_finance_log_none));
            assertTrue(AssetFlow.texts(records).toString(), AssetFlow.texts(records).contains("收益记录")
                    && !AssetFlow.texts(records).toString().contains("充值"));
        }
        // 62 days bring the 30-day return and two monthly ones. 200 × 0.058 × 30 / 365 ≈ 0.95,
        // plus 7.10 twice, makes 15.15, and 1800 + 15.15 = 1815.15.
        backend.passDays(62);
        AccountTabTest.logIn(main, user);
        AccountTabTest.openTheTab(main, "1815.15");
        AssetFlow.await(() -> "15.15".equals(((TextView) main.findViewById(R.id.total_bonus)).getText().toString()));
        AssetFlow.click(main.findViewById(R.id.income_left));
        MyAccount records = AssetFlow.next(main);
        AssetFlow.awaitText(records, "+7.10元");
        List<String> shown = AssetFlow.texts(records);
        // The newest record is a monthly 7.10, listed above the 30-day 0.95.
        assertTrue(shown.toString(), shown.contains("+0.95元") && shown.indexOf("+7.10元") < shown.indexOf("+0.95元"));
    }

    /**
     * A month on, the 30-day holding (100 yuan) of a user with a card has come back: the tab's
     * total holds no more of its capital, the balance (not the card) has grown by capital and bonus
     * (50.00 to 150.48) with its 回款 row in the deal detail, and My income holds nothing and lists
     * the holding no longer as held.
     */
    @Test
    public void aHoldingPaidBackGoesToTheBalanceAndIsNoLongerHeld() throws Exception {
        Backend backend = AssetFlow.server();
        MainTabActivity main = AppHost.toMainTabs();
        Backend.User user = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        synchronized (backend) {
            user.name = AssetFlow.NAME;
            user.idNo = AssetFlow.ID_NO;
            // 5000 hundredths is 50 yuan; the card given next does not receive the return.
            user.balance = 5000;
        }
        Cards.give(backend, user);
        AccountTabTest.logIn(main, user);
        AssetFlow.bought(backend, "P1001", 1);
        // 50 yuan of balance plus 100 held.
        AccountTabTest.openTheTab(main, "150.00");
        // 31 days bring the 30-day holding due.
        backend.passDays(31);
        AccountTabTest.logIn(main, user);
        // Capital and bonus land in the balance: 50 + 100.48 = 150.48.
        AccountTabTest.openTheTab(main, "150.48");
        AbsListView grid = (AbsListView) main.findViewById(R.id.used_product);
        assertEquals(Arrays.asList("账户余额", "150.48"), AssetFlow.rows(grid).get(0));

        AssetFlow.click(main.findViewById(R.id.layout_part1));
        MyIncome income = AssetFlow.next(main);
        ListView list = (ListView) income.findViewById(R.id.list_income);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Nothing is held now, yet the product keeps a row, without the held mark.
        assertEquals("0.00", ((TextView) income.findViewById(R.id.total_capital)).getText().toString());
        List<String> row = AssetFlow.rows(list).get(0);
        assertTrue(row.toString(), row.contains("稳盈30天") && !row.contains("持有中"));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The grid's balance item opens the balance screen; its menu then opens the deal detail.
        Balance balance = AssetFlow.next(main);
        AssetFlow.awaitText(balance, "150.48");
        AssetFlow.click(balance.findViewById(R.id.txt_menu));
        DealDetail deals = AssetFlow.next(balance);
        AssetFlow.await(() -> deals.findViewById(R.id.balance_log) != null);
        AbsListView log = (AbsListView) deals.findViewById(R.id.balance_log);
        AssetFlow.await(() -> log.getAdapter() != null && log.getAdapter().getCount() > 0);
        row = AssetFlow.rows(log).get(0);
        // The newest entry is the repayment of 100.48 into the balance.
        assertTrue(row.toString(), row.contains("稳盈30天回款") && row.contains("+100.48"));
    }
}
