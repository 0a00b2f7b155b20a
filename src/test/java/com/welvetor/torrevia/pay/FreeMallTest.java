package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.R;

import com.welvetor.torrevia.activity.freemall.FreeMallActivity;
import com.welvetor.torrevia.ui.view.GradientDrawable;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        // The server must be up before the link is followed, because the mall requests its goods
        // classes as soon as it opens.
        PayFlow.server();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppFunctionDispatch(home).gotoUrl("jtjr://freeMall");
        // The activity started by the dispatcher is the mall; PayFlow.next takes it from the home
        // activity's started intents.
        final FreeMallActivity mall = PayFlow.next(home);
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A goods name from the first tab shows that both the classes and that tab's goods
                // have loaded; the tab labels are checked only after this.
                return PayFlow.texts(mall).contains("保温杯");
            }
        });
        assertTrue(PayFlow.texts(mall).toString(), PayFlow.texts(mall).contains("生活日用"));
        assertTrue(PayFlow.texts(mall).toString(), PayFlow.texts(mall).contains("数码配件"));
        // The title is drawn (white, over the banner's colour) where it can be read.
        final TextView title = (TextView) mall.findViewById(R.id.txt_title);
        final View header = mall.findViewById(R.id.header_with_banner);
        assertEquals("免费商城", title.getText().toString());
        // The header's colour can change after the screen opens, so this polls until the header
        // has a ColorDrawable background whose lightness differs from the title's text colour by
        // more than 0.3; white text (1.0) over a header of lightness 0.5 passes with a difference
        // of 0.5.
        PayFlow.await(() -> header.getBackground() instanceof ColorDrawable && Math.abs(
                lightness(((ColorDrawable) header.getBackground()).getColor()) - lightness(title.getCurrentTextColor())) > 0.3);

        // Swiping to the second tab loads that class's goods.
        ((ViewPager) mall.findViewById(R.id.view_pager)).setCurrentItem(1);
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Goods of the second class appear only after setCurrentItem(1), which shows that
                // they are loaded when the tab is selected.
                return PayFlow.texts(mall).contains("充电宝");
            }
        });
    }

    /** The bar's back and more icons fade between white and black: each is drawn with the alpha just set. */
    @Test
    public void barIconsAreDrawnWithTheFadeJustSet() {
        final List<Integer> drawn = new ArrayList<>();
        Drawable[] layers = new Drawable[2];
        for (int i = 0; i < layers.length; i++) {
            // Each layer's draw records its current alpha instead of painting, so the list holds
            // one entry per layer, in the order the layers were drawn.
            layers[i] = new ColorDrawable(Color.BLACK) {
                @Override
                public void draw(Canvas canvas) {
                    drawn.add(getAlpha());
                }
            };
        }
        GradientDrawable icon = new GradientDrawable(layers);
        icon.setViewAlpha(0.25f);
        icon.draw(new Canvas());
        // Comparing the recorded alphas with the layers' alphas after draw shows that both layers
        // were drawn in order, each with the alpha that setViewAlpha had already applied.
        assertEquals(Arrays.asList(layers[0].getAlpha(), layers[1].getAlpha()), drawn);
        assertEquals(191, layers[0].getAlpha());
    }

    /**
     * Weighted sum of the RGB channels divided by 255, giving 0.0 for black and 1.0 for white;
     * pure red (255, 0, 0) gives 0.299.
     */
    private static double lightness(int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }
}
