package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.ui.adapter.PayMethodAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pay-method lists of recharge and payment, filled from the server's pay methods: each row
 * shows its method (a card by bank and last four digits, with its icon), an unavailable one greyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayMethodTest {

    private static final String METHODS = "["
            + "{\"code\":\"BANK\",\"type\":\"1\",\"bank_name\":\"招商银行\",\"bank_code\":\"CMB\","
            + "\"acc_nbr\":\"6222000012345678\",\"available\":\"1\",\"recommend\":\"1\",\"ignore_sms_code\":\"1\"},"
            + "{\"code\":\"ALIPAY\",\"type\":\"2\",\"name\":\"支付宝\",\"available\":\"0\",\"ignore_sms_code\":\"0\"}]";

    private static List<PayMethod> methods() {
        return new Gson().fromJson(METHODS, new TypeToken<List<PayMethod>>() { }.getType());
    }

    @Test
    public void rechargeChooserRowsShowMethodsWithTheirIcons() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PayMethodAdapter adapter = new PayMethodAdapter(methods(), activity, PayMethodAdapter.NEW_PAY_METHOD_STYLE);
        FrameLayout parent = new FrameLayout(activity);

        View card = adapter.getView(0, null, parent);
        assertEquals("招商银行 储蓄卡(5678)", ((TextView) card.findViewById(R.id.tv_pay_method_name)).getText().toString());
        ImageView cardIcon = (ImageView) card.findViewById(R.id.iv_icon);
        assertNotNull(((BitmapDrawable) cardIcon.getDrawable()).getBitmap());
        assertNull(cardIcon.getColorFilter());

        View alipay = adapter.getView(1, null, parent);
        assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.tv_pay_method_name)).getText().toString());
        assertNotNull(((ImageView) alipay.findViewById(R.id.iv_icon)).getColorFilter());
    }
}
