/*
 * Opens a monthly-return product's order screen as a signed-in user with a bound card and reads
 * the product's row texts. It enters 1000 yuan, follows the now-visible calculator link, and
 * checks the income and monthly return that the calculator shows. It then changes the amount to
 * 2000 and recalculates. The results come from the server, so each one is waited for.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.IncomeCalcuate;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The income calculator of a monthly-return product, opened from its order screen. */
@RunWith(RobolectricTestRunner.class)
public class IncomeCalcTest {

    @Test
    public void calculatorShowsTheServersReturnPlanForTheAmount() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.newUser(backend);
        PayFlow.bindCard(user);
        PayFlow.signIn(user);

        List<String> row = new ArrayList<String>();
        // The row list is filled with that product's texts from the product list, which are
        // checked next.
        IncomePrdOrder order = ProductOrderTest.openOrderScreen("2", "月月盈12个月", row);
        // A term in months: the list labels it so.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("7.2%", "12个月", "个月")));
        ((EditText) order.findViewById(R.id.edit_amount)).setText("1000");
        View link = order.findViewById(R.id.tv_income_calculator);
        // The calculator link must be visible for this product before it is tapped.
        assertEquals(View.VISIBLE, link.getVisibility());
        PayFlow.tap(order, link);
        final IncomeCalcuate calc = PayFlow.next(order);
        final TextView income = (TextView) calc.findViewById(R.id.tv_income);
        PayFlow.await(() -> income.getText().length() > 0);
        // 1000 yuan at 7.2 % a year for 360 days, and 6 yuan of it each month.
        assertEquals("71.01元", income.getText().toString());
        // The monthly return is 1000 × 7.2% ÷ 12 = 6.00.
        assertEquals("6.00元", ((TextView) calc.findViewById(R.id.tv_reclaim)).getText().toString());

        ((EditText) calc.findViewById(R.id.edit_amount)).setText("2000");
        // Calculating again with 2000 is asynchronous, so the test waits for the new figure rather
        // than reading it at once.
        PayFlow.tap(calc, calc.findViewById(R.id.btn_calcuate));
        PayFlow.await(() -> "142.03元".equals(income.getText().toString()));
    }
}
