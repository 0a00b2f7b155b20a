/*
 * Drives the income-product flow under Robolectric against the Backend test server.
 * openOrderScreen opens the product list from a link and searches every tab's list for the named
 * product with find. It then taps that row and waits for the order screen. The tests type an
 * amount, pick a coupon and place the order, then compare what the screens show with the order the
 * server recorded, whose amounts are hundredths of a yuan. The shorter overloads only fill in
 * defaults: return type "1" and a row list that is thrown away.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.CouponsSelector;
import com.welvetor.torrevia.activity.product.IncomePrdList;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** Income products: the list a product link opens, the order screen, and the order the server records. */
@RunWith(RobolectricTestRunner.class)
public class ProductOrderTest {

    /** Opens the product list from a product link and taps the product named name. */
    static IncomePrdOrder openOrderScreen(String name) throws Exception {
        // Return type "1" is the tab used when none is named.
        return openOrderScreen("1", name);
    }

    /**
     * Opens the product list of a return type (its tab) from a product link and taps the product
     * named name.
     */
    static IncomePrdOrder openOrderScreen(String returnType, final String name) throws Exception {
        // A fresh list takes the row texts, which callers of this overload don't read.
        return openOrderScreen(returnType, name, new ArrayList<String>());
    }

    /** The same, with the texts of the product's row on the list in row. */
    static IncomePrdOrder openOrderScreen(String returnType, final String name, List<String> row) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // returnType goes into the link so the list opens on that tab.
        new AppFunctionDispatch(home).gotoUrl("jtjr://prdSelect?type=2&returnType=" + returnType);
        final IncomePrdList list = PayFlow.next(home);
        // One-element arrays let the anonymous Callable hand back the list and the position, since
        // it can only capture final locals.
        final ListView[] found = new ListView[1];
        final int[] position = new int[1];
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, because each tab has its own list with the same id
                // and only one of them holds the product.
                return find(list.getWindow().getDecorView(), name, found, position);
            }
        });
        // Builds the row's view afresh from the adapter, with no recycled view, so its texts can
        // be read whether or not the row is on screen.
        row.addAll(PayFlow.texts(found[0].getAdapter().getView(position[0], null, found[0])));
        PayFlow.tapRow(list, found[0], name);
        final IncomePrdOrder order = PayFlow.next(list);
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.findViewById(R.id.btn_make_order) != null;
            }
        });
        return order;
    }

    /** The product list (one per tab) that holds the product named name, and its row. */
    private static boolean find(View view, String name, ListView[] found, int[] position) {
        // Depth-first search. A ListView with the product-list id and an adapter is searched row
        // by row for a ProductPojo with exactly that name; otherwise the view's children are
        // searched in order, and the first match wins. A list with no adapter yet is passed over,
        // so await keeps retrying until rows load.
        if (view instanceof ListView && view.getId() == R.id.prdList && ((ListView) view).getAdapter() != null) {
            ListAdapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof ProductPojo && name.equals(((ProductPojo) rows.getItem(i)).getPrd_name())) {
                    found[0] = (ListView) view;
                    position[0] = i;
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), name, found, position)) {
                    return true;
                }
            }
        }
        // No match in this subtree, or a view with no children: the result is false and found and
        // position are left untouched.
        return false;
    }

    @Test
    public void pickProductEnterAmountChooseCouponAndOrder() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.newUser(backend);
        PayFlow.bindCard(user);
        PayFlow.signIn(user);

        List<String> row = new ArrayList<String>();
        IncomePrdOrder order = openOrderScreen("1", "稳盈90天", row);
        // The list shows the rate and the term with its unit (days); the order screen the rate.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("6.5%", "90天", "天")));
        assertEquals("6.5%", ((TextView) order.findViewById(R.id.txt_year_rate)).getText().toString());
        ((EditText) order.findViewById(R.id.edit_amount)).setText("2000");
        // 2000 yuan at 6.5 % a year for 90 days comes back with 32.05 yuan when the term ends.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Fixed at UTC+8 so the expected day does not shift with the time zone the test machine
        // runs in.
        day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // 90 days of 86,400,000 ms each; the L keeps the product in long, because 90 × 86400000
        // overflows an int.
        String end = day.format(new Date(System.currentTimeMillis() + 90 * 86400000L));
        // 2000 × 6.5 % × 90 / 365 gives 32.05 to the cent, which is added to the 2000 principal.
        assertEquals("预计收益2032.05元，" + end + "到期",
                ((TextView) order.findViewById(R.id.txt_deadline)).getText().toString());
        // Tapping linear_bonus opens the coupon selector.
        PayFlow.tap(order, order.findViewById(R.id.linear_bonus));
        final CouponsSelector coupons = PayFlow.next(order);
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        PayFlow.tapRow(coupons, (ListView) coupons.findViewById(R.id.coupon_list_view), "新人红包");
        PayFlow.back(order, coupons);
        assertEquals("新人红包", ((TextView) order.findViewById(R.id.txt_coupon_name)).getText().toString());

        PayFlow.tap(order, order.findViewById(R.id.btn_make_order));
        PayMethodChooser chooser = PayFlow.next(order);

        // The newest order on the server is the one just placed.
        Backend.Order made = backend.orders().get(backend.orders().size() - 1);
        assertEquals(user.id, made.userId);
        assertEquals("P1002", made.prdId);
        // 2000 yuan in hundredths is 200000; the 1000 coupon leaves 199000 to pay, which the
        // chooser receives as a string.
        assertEquals(200000, made.total);
        assertEquals(1000, made.couponAmount);
        assertEquals(Backend.ORDER_UNPAID, made.status);
        assertEquals(made.id, chooser.getIntent().getStringExtra("order_id"));
        assertEquals("199000", chooser.getIntent().getStringExtra("pay_amount"));
    }

    /**
     * The order screen refuses an amount under the product's minimum, one off its steps and an
     * empty one: the first two are corrected with a tip, the last can't be sent; no order is made.
     */
    @Test
    public void amountBelowMinimumOrEmptyIsRefused() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.newUser(backend);
        PayFlow.bindCard(user);
        user.coupons.clear();
        PayFlow.signIn(user);
        // Orders are counted now so the end can show that none of the refused attempts created
        // one.
        int before = backend.orders().size();

        IncomePrdOrder order = openOrderScreen("稳盈30天");
        EditText amount = (EditText) order.findViewById(R.id.edit_amount);
        // 50 is under the 100 minimum: the tap raises it to 100, shows the tip and starts no
        // screen.
        amount.setText("50");
        PayFlow.tap(order, order.findViewById(R.id.btn_make_order));
        assertTrue(PayFlow.dialogTexts().toString(), PayFlow.dialogTexts().contains("最低100元，按100元递增"));
        assertEquals("100", amount.getText().toString());
        // No started activity means the tap did not move on to payment.
        assertEquals(null, org.robolectric.Shadows.shadowOf(order).getNextStartedActivity());

        // An amount off the 100-yuan steps is raised to the next step, with the same tip.
        PayFlow.click(PayFlow.dialogButton("确定"));
        // 150.5 is off the step and not whole; it is raised to the next step, 200.
        amount.setText("150.5");
        PayFlow.click(order.findViewById(R.id.btn_make_order));
        assertEquals("200", amount.getText().toString());
        assertTrue(PayFlow.dialogTexts().toString(), PayFlow.dialogTexts().contains("最低100元，按100元递增"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(order).getNextStartedActivity());

        amount.setText("");
        // An empty amount disables the button, so there is no tap left to refuse.
        assertTrue(!order.findViewById(R.id.btn_make_order).isEnabled());
        assertEquals(before, backend.orders().size());
    }
}
