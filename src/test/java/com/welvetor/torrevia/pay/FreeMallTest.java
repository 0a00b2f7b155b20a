package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.welvetor.torrevia.R;

import com.welvetor.torrevia.activity.freemall.FreeMallActivity;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The free mall a link opens: one tab per goods class of the server, each with its goods. */
@RunWith(RobolectricTestRunner.class)
public class FreeMallTest {

    @Test
    public void freeMallOpensTabsWithTheServersGoods() throws Exception {
        PayFlow.server();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppFunctionDispatch(home).gotoUrl("jtjr://freeMall");
        final FreeMallActivity mall = PayFlow.next(home);
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PayFlow.texts(mall).contains("保温杯");
            }
        });
        assertTrue(PayFlow.texts(mall).toString(), PayFlow.texts(mall).contains("生活日用"));
        assertTrue(PayFlow.texts(mall).toString(), PayFlow.texts(mall).contains("数码配件"));

        // Swiping to the second tab loads that class's goods.
        ((ViewPager) mall.findViewById(R.id.view_pager)).setCurrentItem(1);
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PayFlow.texts(mall).contains("充电宝");
            }
        });
    }
}
