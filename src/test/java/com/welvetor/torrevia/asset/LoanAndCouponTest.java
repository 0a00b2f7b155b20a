package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BonusList;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.loan.LoanInfoDetail;
import com.welvetor.torrevia.activity.loan.LoanPurchaceList;
import com.welvetor.torrevia.activity.loan.MyLoan;
import com.welvetor.torrevia.activity.loan.ReclaimPlanActivity;
import com.welvetor.torrevia.activity.mine.MyIncome;
import com.welvetor.torrevia.activity.product.IncomePrdList;
import com.welvetor.torrevia.module.mvp.model.LoanByDateItem;
import com.welvetor.torrevia.ui.adapter.LoanByDateAdapter;
import com.welvetor.torrevia.utils.SHA1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // With no bought loan, the plan list shows the no_loan_plan text once it has loaded.
        AssetFlow.awaitText(loans, loans.getString(R.string.no_loan_plan));
    }

    /**
     * 1000 yuan of the monthly-return product is a loan: 7.2 % a year for 360 days is 71.01 yuan,
     * 5.91 a month and the rest with the capital in the 12th month.
     */
    @Test
    public void aBoughtLoanIsListedWithItsReturnsAndItsDetailLeadsToThePlan() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        // The last argument counts hundreds of yuan: 10 is the 1000 yuan of the Javadoc, and 20
        // further down is 2000.
        AssetFlow.bought(backend, "P1004", 10);

        final MyLoan loans = openMyLoans();
        final AbsListView plans = (AbsListView) loans.findViewById(R.id.bank_list);
        // The account the returns go to, its capital and what came back (nothing yet), then a row a month.
        List<List<String>> rows = AssetFlow.rows(plans);
        assertTrue(rows.toString(), rows.get(0).contains("工商银行") && rows.get(0).subList(2, 5).equals(Arrays.asList("1000", "0", "0")));
        // Amounts are drawn as separate texts for the whole part and ".91元", so the fraction is
        // matched. Row 1 is the first month with 11 left, and row 12 is the last, carrying the
        // 1000 capital.
        assertTrue(rows.toString(), rows.get(1).get(0).endsWith("(剩余11期)") && rows.get(1).contains(".91元")
                && rows.get(12).contains("1000"));

        // The same loan reached from my income: its first entry opens the loan's detail.
        MyIncome income = AssetFlow.open(AssetFlow.host(), "jtjr://myProfit");
        final ListView list = (ListView) income.findViewById(R.id.list_income);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final LoanInfoDetail detail = AssetFlow.next(income);
        AssetFlow.await(() -> detail.findViewById(R.id.return_plan) != null);
        // The figures: 7.2 % of 1000 is 72 a year, and 72 × 360 / 365 = 71.01. A twelfth of that
        // is 5.9175, shown as 5.91, and capital plus return is 1071.01.
        AssetFlow.assertShows(detail, "5.91元");
        AssetFlow.assertShows(detail, "1071.01元");
        AssetFlow.assertShows(detail, "剩余12期");

        AssetFlow.assertDrawn(detail.findViewById(R.id.return_plan));
        AssetFlow.click(detail.findViewById(R.id.return_plan));
        final ReclaimPlanActivity plan = AssetFlow.next(detail);
        AssetFlow.await(() -> plan.findViewById(R.id.list_reclaim_plan) != null);
        AssetFlow.assertShows(plan, "1071.01");
        AssetFlow.assertDrawn(plan.findViewById(R.id.list_reclaim_plan));
        List<List<String>> returns = AssetFlow.rows((AbsListView) plan.findViewById(R.id.list_reclaim_plan));
        assertEquals(12, returns.size());
        // Eleven returns of 5.91 make 65.01, so the last month carries 71.01 − 65.01 = 6.00 with
        // the 1000.00 capital, 1006.00 in all. The first row has 0.00 capital and its return still
        // pending.
        assertTrue(returns.toString(), returns.get(0).containsAll(Arrays.asList("0.00", "5.91", "待回款"))
                && returns.get(11).containsAll(Arrays.asList("1000.00", "6.00", "1006.00")));

        // A month on the first return has come back, three months on the third.
        backend.passDays(31);
        // Clicking the plan again opens a new plan screen, which loads with the first return paid.
        AssetFlow.click(detail.findViewById(R.id.return_plan));
        AssetFlow.awaitText(AssetFlow.next(detail), "剩余11期");
        // 62 more days make 93 since the purchase, three monthly returns; this time the count is
        // read through the income list's detail.
        backend.passDays(62);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AssetFlow.awaitText(AssetFlow.next(income), "剩余9期");
    }

    @Test
    public void myLoansMenuOpensThePurchaseRecordWithItsTotalsAndEmptyList() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        final MyLoan loans = AssetFlow.open(AssetFlow.host(), "jtjr://myLoan");
        // Waiting until the menu is shown, and not just present, keeps the tap from landing before
        // it is visible.
        AssetFlow.await(() -> loans.findViewById(R.id.txt_menu) != null && loans.findViewById(R.id.txt_menu).isShown());
        AssetFlow.tap(loans.findViewById(R.id.txt_menu));
        LoanPurchaceList records = AssetFlow.next(loans);
        // The new user's record totals 累计收益0元, lists nothing and keeps its buy button visible.
        AssetFlow.awaitText(records, "累计收益0元");
        AssetFlow.awaitText(records, "暂无购买记录");
        AssetFlow.assertShows(records, "暂无购买记录");
        assertTrue(records.findViewById(R.id.buy_btn).isShown());
    }

    /**
     * From each account's purchase record a loan opens with its return plan (the capital still out
     * beside each return) and a return opens its repayment: 1000 yuan returns 5.91 yuan a month,
     * 2000 yuan 11.83 yuan.
     */
    @Test
    public void aLoanOfThePurchaseRecordLeadsThroughItsPlanToEachRepayment() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1004", 10);
        // P1002 is bought as well; repaymentShows checks that it does not appear among the loans.
        AssetFlow.bought(backend, "P1002", 10);
        repaymentShows(AssetFlow.host(), "1000.00", "回款金额5.91元");

        // A second verified user with a 2000 yuan loan: 144 a year × 360 / 365 ≈ 142.03, and a
        // twelfth of that, 11.835..., is shown as 11.83.
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1004", 20);
        repaymentShows(AssetFlow.host(), "2000.00", "回款金额11.83元");
    }

    /** From the app's start, the link to my loans leads to a repayment, which shows the steps of its return. */
    @Test
    public void aRepaymentShowsTheStepsOfItsReturn() throws Exception {
        Backend backend = AssetFlow.server();
        // The main tabs are started before login, so the link is followed from the app's start
        // rather than from AssetFlow.host().
        Activity main = AppHost.toMainTabs();
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1004", 10);
        Activity repay = repaymentShows(main, "1000.00", "回款金额5.91元");
        // The repayment's step bar lists pending (待回款), then paid (已回款).
        assertEquals(Arrays.asList("待回款", "已回款"), AppHost.texts(repay.findViewById(R.id.current_repay_step)));
    }

    /**
     * Walks my loans, its menu, the purchase record, the first record's detail, its return plan
     * and then the first return. It checks that the plan's first row carries the given capital,
     * waits for the repayment text and returns the repayment screen.
     */
    private static Activity repaymentShows(Activity from, String capital, String repayment) throws Exception {
        final MyLoan loans = AssetFlow.open(from, "jtjr://myLoan");
        AssetFlow.await(() -> loans.findViewById(R.id.txt_menu) != null && loans.findViewById(R.id.txt_menu).isShown());
        AssetFlow.click(loans.findViewById(R.id.txt_menu));
        LoanPurchaceList records = AssetFlow.next(loans);
        final ListView list = (ListView) records.findViewById(R.id.list_income);
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only the loan is listed, not the product that pays at its end.
        assertTrue(AssetFlow.rows(list).toString(), AssetFlow.rows(list).get(0).contains("月月盈12个月")
                && !AssetFlow.rows(list).toString().contains("稳盈90天"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final LoanInfoDetail detail = AssetFlow.next(records);
        AssetFlow.await(() -> detail.findViewById(R.id.return_plan) != null);
        AssetFlow.click(detail.findViewById(R.id.return_plan));
        final ReclaimPlanActivity plan = AssetFlow.next(detail);
        // Waiting for all 12 rows makes sure the whole plan has loaded before its first row is
        // read.
        AssetFlow.await(() -> plan.findViewById(R.id.list_reclaim_plan) != null
                && ((ListView) plan.findViewById(R.id.list_reclaim_plan)).getAdapter().getCount() == 12);
        ListView returns = (ListView) plan.findViewById(R.id.list_reclaim_plan);
        AssetFlow.assertShows(plan, plan.getString(R.string.reclaim_plan_spare));
        assertTrue(AssetFlow.rows(returns).get(0).toString(), AssetFlow.rows(returns).get(0).contains(capital));
        returns.performItemClick(returns.getAdapter().getView(0, null, returns), 0, 0);
        Activity repay = AssetFlow.next(plan);
        AssetFlow.awaitText(repay, repayment);
        return repay;
    }

    @Test
    public void couponsListsTheUsersCoupons() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        final BonusList coupons = AssetFlow.open(AssetFlow.host(), "jtjr://coupon");
        AssetFlow.await(() -> coupons.findViewById(R.id.list_my_own_bonus) != null);
        final AbsListView list = (AbsListView) coupons.findViewById(R.id.list_my_own_bonus);
        // At least two coupons must have loaded before the first two rows are read.
        AssetFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        List<List<String>> rows = AssetFlow.rows(list);
        // A verified user starts with two coupons in this order: 新人红包 with 10, then 新手专享红包 with 5.
        assertTrue(rows.toString(), rows.get(0).contains("新人红包") && rows.get(0).contains("10"));
        assertTrue(rows.toString(), rows.get(1).contains("新手专享红包") && rows.get(1).contains("5"));
    }

    /**
     * From the account tab, a coupon's 立即使用 opens the products it fits: the beginner's coupon
     * only the beginner's product; the new-user coupon (of an account that spent the other) every
     * product that pays at its end.
     */
    @Test
    public void aCouponsUseOpensTheProductsItFits() throws Exception {
        Backend backend = AssetFlow.server();
        // These users are made straight on the backend with the hashed password, so the test logs
        // them in itself through the account tab.
        Backend.User beginner = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        Backend.User saver = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        synchronized (backend) {
            // Dropping the coupon at index 1 leaves the saver only 新人红包; this is the account that
            // spent the other coupon, as the Javadoc puts it.
            saver.coupons.remove(1);
        }
        MainTabActivity main = AppHost.toMainTabs();
        AccountTabTest.logIn(main, beginner);
        AccountTabTest.openTheTab(main, "0.00");
        List<String> fit = productsOfTheCoupon(main, "新手专享红包");
        assertEquals(fit.toString(), Arrays.asList("新手专享15天"), fit);

        AccountTabTest.logIn(main, saver);
        AccountTabTest.openTheTab(main, "0.00");
        fit = productsOfTheCoupon(main, "新人红包");
        assertEquals(fit.toString(), Arrays.asList("稳盈30天", "稳盈90天", "新手专享15天"), fit);
    }

    /** Taps 我的优惠券, then 立即使用 on the coupon's row, and gives the names of the products listed. */
    private static List<String> productsOfTheCoupon(MainTabActivity main, String coupon) throws Exception {
        AssetFlow.click(main.findViewById(R.id.my_coupons));
        final BonusList coupons = AssetFlow.next(main);
        AssetFlow.await(() -> coupons.findViewById(R.id.list_my_own_bonus) != null);
        final AbsListView list = (AbsListView) coupons.findViewById(R.id.list_my_own_bonus);
        AssetFlow.awaitText(coupons, coupon);
        // find returns the text holding the coupon's name. Climbing parents until the direct child
        // of the list gives the whole row, so the 立即使用 found next belongs to this coupon and not
        // to another row.
        View row = AppHost.find(list, coupon);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AssetFlow.tap(AppHost.find(row, "立即使用"));
        final IncomePrdList products = AssetFlow.next(coupons);
        // Products load after the screen opens, so the names are read again once some have
        // appeared.
        AssetFlow.await(() -> !productNames(products).isEmpty());
        return productNames(products);
    }

    private static List<String> productNames(Activity products) {
        List<String> names = new ArrayList<String>();
        for (String text : AssetFlow.texts(products)) {
            // A name is some non-digits, then digits, then 天 or 个月: "稳盈30天" and "月月盈12个月" match,
            // while "1000.00" and a bare "30天" do not.
            if (text.matches("\\D+\\d+(天|个月)")) {
                names.add(text);
            }
        }
        return names;
    }

    /**
     * 1000 and 2000 yuan of loans return 17.74 yuan together a month on: my loans shows the paid
     * day's amounts, which open its repayments, and the card the capital and what came back. A year
     * on, the loans are listed as ended (已完成).
     */
    @Test
    public void returnsThatCameBackShowOnMyLoansAndEndedLoansAreCompleted() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1004", 10);
        AssetFlow.bought(backend, "P1004", 20);
        // A month on, both first returns are paid: 5.91 + 11.83 = 17.74.
        backend.passDays(31);
        final MyLoan loans = openMyLoans();
        final AbsListView plans = (AbsListView) loans.findViewById(R.id.bank_list);
        List<List<String>> rows = AssetFlow.rows(plans);
        // Row 0 holds the 3000 capital, then 17.74 in both following columns.
        assertEquals(rows.toString(), Arrays.asList("3000", "17.74", "17.74"), rows.get(0).subList(2, 5));
        // Row 1 is the paid day: its income item (收益) is paid (已回款), with its amount split into
        // "17" and ".74元".
        assertTrue(rows.toString(), rows.get(1).containsAll(Arrays.asList("收益", "已回款", "17", ".74元")));
        // item_2 of that row opens the day's repayment, which shows each loan's return.
        AssetFlow.click(plans.getChildAt(1).findViewById(R.id.item_2));
        Activity repay = AssetFlow.next(loans);
        AssetFlow.awaitText(repay, "回款金额5.91元");
        AssetFlow.assertShows(repay, "回款金额11.83元");

        // 335 more days make 366, past the twelfth return. All capital is back (0), and the total
        // is 3000 + 71.01 + 142.03 = 3213.04.
        backend.passDays(335);
        final MyLoan ended = openMyLoans();
        assertEquals(Arrays.asList("0", "3213.04", "213.04"),
                AssetFlow.rows((AbsListView) ended.findViewById(R.id.bank_list)).get(0).subList(2, 5));
        AssetFlow.click(ended.findViewById(R.id.txt_menu));
        LoanPurchaceList records = AssetFlow.next(ended);
        // No purchase is current any more, so the record's first tab is empty.
        AssetFlow.awaitText(records, "暂无购买记录");
        View tabs = records.findViewById(R.id.layout_indicate);
        AssetFlow.assertDrawn(tabs);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at three quarters of the width and half the height tap the right
            // half of the tab bar, which brings up the ended loans marked 已完成.
            tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tabs.getWidth() * 3 / 4, tabs.getHeight() / 2, 0));
        }
        AssetFlow.awaitText(records, "已完成");
        AssetFlow.assertShows(records, "月月盈12个月");
    }

    /** Opens my loans and waits for its plan list (the account, then a row a day) to be drawn. */
    private static MyLoan openMyLoans() throws Exception {
        final MyLoan loans = AssetFlow.open(AssetFlow.host(), "jtjr://myLoan");
        AssetFlow.await(() -> loans.findViewById(R.id.bank_list) != null);
        final AbsListView plans = (AbsListView) loans.findViewById(R.id.bank_list);
        // More than one row means the account row plus at least one day.
        AssetFlow.await(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 1);
        AssetFlow.assertDrawn(plans);
        return loans;
    }

    /** 91 days on, my loans dragged to its end draws days to come in rows that showed paid days: they open nothing. */
    @Test
    public void aDayToComeOnMyLoansOpensNothingAfterTheListWasDragged() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        AssetFlow.bought(backend, "P1004", 10);
        // 91 days on, three returns are paid and nine are still to come.
        backend.passDays(91);
        final ListView plans = (ListView) openMyLoans().findViewById(R.id.bank_list);
        // Makes up to 10 drags, stopping once the last row is visible. Each drag is 11 events, 50
        // ms apart, from the bottom edge to the top: with a height of 800, y is 799, then 400 at
        // step 5 and 0 at step 10.
        for (int drag = 0; drag < 10 && plans.getLastVisiblePosition() < plans.getCount() - 1; drag++) {
            int x = plans.getWidth() / 2;
            int y = plans.getHeight() - 1;
            long t = SystemClock.uptimeMillis();
            for (int step = 0; step <= 10; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                plans.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, action, x, y - y * step / 10, 0));
            }
            // Idling after each drag lets the list lay out the rows it recycles before the next
            // drag or the check.
            AssetFlow.idle();
        }
        int coming = 0;
        // Every visible row that now shows a day still to come has both of its items clicked and
        // is counted.
        for (int i = 0; i < plans.getChildCount(); i++) {
            if (AppHost.texts(plans.getChildAt(i)).contains("待回款")) {
                AssetFlow.click(plans.getChildAt(i).findViewById(R.id.item_1));
                AssetFlow.click(plans.getChildAt(i).findViewById(R.id.item_2));
                coming++;
            }
        }
        // The list must have reached its end and at least one pending row must have been clicked,
        // so the null below shows that those clicks started nothing.
        assertTrue(plans.getLastVisiblePosition() == plans.getCount() - 1 && coming > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Without coupons the list shows its empty state; reaching its end offline loads nothing and keeps it. */
    @Test
    public void anEmptyCouponListStaysWhenItsEndIsReachedOffline() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 0, true);
        synchronized (backend) {
            // The coupons are cleared under the lock, so the list comes back empty.
            user.coupons.clear();
        }
        final BonusList coupons = AssetFlow.open(AssetFlow.host(), "jtjr://coupon");
        AssetFlow.await(() -> coupons.findViewById(R.id.ll_own_bonus_none) != null
                && coupons.findViewById(R.id.ll_own_bonus_none).getVisibility() == View.VISIBLE);
        // reachEndOffline asks for a further page with the network marked absent; the empty state
        // must stay visible afterwards.
        reachEndOffline(coupons);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.ll_own_bonus_none).getVisibility());
    }

    /**
     * The used tab opened and its end reached offline while its first page is still coming loads
     * nothing; the page, empty, then shows its empty state.
     */
    @Test
    public void theUsedTabsEndReachedBeforeItsFirstPageLoadsNothing() throws Exception {
        Backend backend = AssetFlow.server();
        AssetFlow.verifiedUser(backend, 0, true);
        Activity host = AssetFlow.host();
        // The link is dispatched by hand and its intent taken, so the activity can be started
        // while the backend is locked.
        new com.welvetor.torrevia.utils.AppFunctionDispatch(host).gotoUrl("jtjr://coupon");
        android.content.Intent intent = AssetFlow.nextIntent(host);
        final BonusList coupons;
        // The server answers the used list only after the first list is shown and this test acts.
        synchronized (backend) {
            coupons = (BonusList) AssetFlow.start(intent);
        }
        // Allows up to 20 seconds for the first list to appear. The looper is idled under the lock
        // and the sleep is outside it, so the server can take the lock between rounds.
        long end = System.currentTimeMillis() + 20000;
        while (coupons.findViewById(R.id.list_my_own_bonus) == null) {
            assertTrue("the first list is not shown", System.currentTimeMillis() < end);
            synchronized (backend) {
                AssetFlow.idle();
            }
            Thread.sleep(10);
        }
        View tabs = coupons.findViewById(R.id.layout_indicate);
        AssetFlow.assertDrawn(tabs);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tabs.getWidth() * 3 / 4, tabs.getHeight() / 2, 0));
        }
        // The used tab's panel must be showing before its end is reached.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.list_panel_2).getVisibility());
        reachEndOffline(coupons);
        // Once the used page arrives empty, its own empty state appears.
        AssetFlow.await(() -> coupons.findViewById(R.id.ll_own_bonus_none2).getVisibility() == View.VISIBLE);
    }

    /** Reaches the coupon list's end with no network, as its scroll view reports it. */
    private static void reachEndOffline(BonusList coupons) throws Exception {
        // The scroll view keeps its load listener in a private field, so it is read by reflection
        // from the R.id.root view and called directly, as reaching the scroll's end would call it.
        java.lang.reflect.Field load = com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView.class
                .getDeclaredField("mOnLoadListener");
        load.setAccessible(true);
        // netStatus is a shared static. It is set to 0 only for this call and restored in finally,
        // even when the call throws, so later code keeps the network state it had.
        int net = com.welvetor.torrevia.system.NetStatusReceiver.netStatus;
        com.welvetor.torrevia.system.NetStatusReceiver.netStatus = 0;
        try {
            ((com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView.OnLoadListener)
                    load.get(coupons.findViewById(R.id.root))).onLoading();
            AssetFlow.idle();
        } finally {
            com.welvetor.torrevia.system.NetStatusReceiver.netStatus = net;
        }
    }

    /** A day with one return, drawn in the row of a day with two, shows none of that day's amounts. */
    @Test
    public void aDayWithOneReturnShowsNoAmountOfTheDayBefore() {
        // A bare activity serves only as the adapter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Amounts are in hundredths: 100000 is the 1000 capital and 1774 the 17.74 income of the
        // first day, while the second day has only an income item of 591.
        List<LoanByDateItem> days = new Gson().fromJson("["
                + "{\"title\":\"2026-01-15\",\"remain_num\":\"剩余11期\",\"payment_items\":["
                + "{\"status\":\"2\",\"txt\":\"本金\",\"status_desc\":\"已回款\",\"amount\":\"100000\"},"
                + "{\"status\":\"2\",\"txt\":\"收益\",\"status_desc\":\"已回款\",\"amount\":\"1774\"}]},"
                + "{\"title\":\"2026-02-15\",\"remain_num\":\"剩余10期\",\"payment_items\":["
                + "{\"status\":\"0\",\"txt\":\"收益\",\"status_desc\":\"待回款\",\"amount\":\"591\"}]}]",
                new TypeToken<List<LoanByDateItem>>() { }.getType());
        ListView list = new ListView(activity);
        LoanByDateAdapter adapter = new LoanByDateAdapter(activity, days, null);
        // The second day is drawn into the row view built for the first, passed as convertView.
        // Anything the adapter leaves unset would still show the first day's 1000 and .74元.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        List<String> shown = AppHost.texts(row);
        assertTrue(shown.toString(), shown.contains("2026-02-15(剩余10期)") && !shown.contains("1000") && !shown.contains(".74元"));
    }
}
