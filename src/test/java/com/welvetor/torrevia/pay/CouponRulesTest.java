/*
 * Drives the order screen for a signed-in user with a bound card against the PayFlow stub backend.
 * coupons() opens the coupon selector and waits for its list. names() reads the coupon names from
 * the list adapter, and pick() clicks one of them by name. The tests then return to the order
 * screen and check the amount, the dialog that enforces the coupon's least order, the order the
 * backend saves, and which coupons each product offers.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.CouponsSelector;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.entity.pojo.Debit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The coupon rules of the order screen: a coupon's least order amount, and coupons of one product. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {

    /**
     * Creates a user who can order: a new account with a card bound, then signed in, in that
     * order.
     */
    private static Backend.User user(Backend backend) throws Exception {
        Backend.User user = PayFlow.newUser(backend);
        PayFlow.bindCard(user);
        PayFlow.signIn(user);
        return user;
    }

    /** The coupon selector of the order screen, with its coupons listed. */
    private static CouponsSelector coupons(IncomePrdOrder order) throws Exception {
        // The selector is the next activity the click starts. Its list loads asynchronously, so
        // the helper waits until the adapter is set.
        PayFlow.click(order.findViewById(R.id.linear_bonus));
        final CouponsSelector coupons = PayFlow.next(order);
        PayFlow.await(() -> {
            ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view);
            return list != null && list.getAdapter() != null;
        });
        return coupons;
    }

    private static List<String> names(CouponsSelector coupons) {
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Debit) list.getAdapter().getItem(i)).getCoupon_name());
        }
        return names;
    }

    /**
     * Finds the coupon's row by its name and clicks it with the adapter's view. The idle step lets
     * the click's work finish before the caller goes back.
     */
    private static void pick(CouponsSelector coupons, String name) {
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view);
        int position = names(coupons).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        PayFlow.idle();
    }

    /**
     * 新人红包 (10 yuan) needs an order of 1000 yuan: choosing it raises a smaller amount to 1000;
     * lowering the amount again is caught when ordering, with the coupon's terms, and "use" puts
     * the amount back; the server then takes the order with the coupon.
     */
    @Test
    public void couponRaisesAmountToItsLeastOrder() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = user(backend);
        IncomePrdOrder order = ProductOrderTest.openOrderScreen("稳盈90天");
        EditText amount = (EditText) order.findViewById(R.id.edit_amount);
        amount.setText("500");

        CouponsSelector coupons = coupons(order);
        pick(coupons, "新人红包");
        PayFlow.back(order, coupons);
        // The chosen coupon's least order raises 500 to 1000.
        assertEquals("1000", amount.getText().toString());

        // Lowering the amount after choosing the coupon is not blocked at once. Ordering shows the
        // coupon's terms instead.
        amount.setText("500");
        PayFlow.click(order.findViewById(R.id.btn_make_order));
        assertTrue(PayFlow.dialogTexts().toString(),
                PayFlow.dialogTexts().contains("使用10元红包需购买满1000元，是否调整购买金额？"));
        // Pressing "使用" keeps the coupon and resets the amount to 1000.
        PayFlow.click(PayFlow.dialogButton("使用"));
        assertEquals("1000", amount.getText().toString());

        PayFlow.click(order.findViewById(R.id.btn_make_order));
        PayMethodChooser chooser = PayFlow.next(order);
        Backend.Order made = backend.order(chooser.getIntent().getStringExtra("order_id"));
        // The backend keeps the total in hundredths: 1000 × 100 = 100000. The order also carries
        // the coupon and the user.
        assertEquals(100000, made.total);
        assertEquals("新人红包", made.couponName);
        assertEquals(user.id, made.userId);
    }

    /** 新手专享红包 is for 新手专享15天 only: chosen there, and not offered on another product. */
    @Test
    public void productCouponOnlyOnItsProduct() throws Exception {
        Backend backend = PayFlow.server();
        user(backend);

        IncomePrdOrder other = ProductOrderTest.openOrderScreen("稳盈30天");
        CouponsSelector offered = coupons(other);
        // On another product the product's own coupon is not listed, but the general coupon still
        // is.
        assertFalse(names(offered).toString(), names(offered).contains("新手专享红包"));
        assertTrue(names(offered).contains("新人红包"));

        IncomePrdOrder newcomer = ProductOrderTest.openOrderScreen("新手专享15天");
        CouponsSelector coupons = coupons(newcomer);
        pick(coupons, "新手专享红包");
        PayFlow.back(newcomer, coupons);
        // Back on the order screen, the chosen coupon's name is shown.
        assertEquals("新手专享红包", ((TextView) newcomer.findViewById(R.id.txt_coupon_name)).getText().toString());
    }
}
