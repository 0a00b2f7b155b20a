/*
 * Checks the two pay-method widgets against one fixed list of four methods parsed with Gson. The
 * recharge list folds the bank cards into one row and reports the chosen method together with its
 * SMS-skip flag through its submit listener. The transfer-in view shows the current method's name,
 * opens a chooser fragment tagged "showPayMethod" on tap, and reports each choice through its
 * PayMethodChoose callback. Row taps go through performItemClick on freshly built row views, and
 * the looper is idled after each tap so fragments open and close.
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.ui.view.PayMethodListView;
import com.welvetor.torrevia.ui.view.PayMethodView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay-method lists, filled from the server's pay methods: recharge's list (the recommended card
 * first) and the transfer-in chooser (every method, each with its icon) report the method the user
 * picks, and recharge tells whether the SMS code may be skipped for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMethodTest {

    /**
     * Four methods: two bank cards, of which only the first is recommended and has ignore_sms_code
     * "1", then one available method with a name and one with available "0". The two cards sit in
     * the list's first two places, and the tests rely on that order.
     */
    private static final String METHODS = "["
            + "{\"code\":\"BANK\",\"type\":\"1\",\"bank_name\":\"招商银行\",\"bank_code\":\"CMB\","
            + "\"acc_id\":\"1\",\"acc_nbr\":\"6222000012345678\",\"available\":\"1\",\"recommend\":\"1\",\"ignore_sms_code\":\"1\"},"
            + "{\"code\":\"BANK\",\"type\":\"1\",\"bank_name\":\"工商银行\",\"bank_code\":\"ICBC\","
            + "\"acc_id\":\"2\",\"acc_nbr\":\"6212000011112222\",\"available\":\"1\",\"ignore_sms_code\":\"0\"},"
            + "{\"code\":\"ALIPAY\",\"type\":\"2\",\"name\":\"支付宝\",\"available\":\"1\",\"ignore_sms_code\":\"0\"},"
            + "{\"code\":\"WEIXIN\",\"type\":\"2\",\"name\":\"微信支付\",\"available\":\"0\"}]";

    /**
     * Parses a new list on every call, so a widget that changes its list cannot affect another
     * test's data.
     */
    private static List<PayMethod> methods() {
        return new Gson().fromJson(METHODS, new TypeToken<List<PayMethod>>() { }.getType());
    }

    @Test
    public void rechargeListReportsChosenMethodAndSmsSkip() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PayMethodListView list = new PayMethodListView(activity);
        activity.setContentView(list);
        final List<String> reported = new ArrayList<>();
        // shouldPayEnabled() returning true keeps the submit button enabled, so the assertion on
        // isEnabled and the taps depend only on a method being chosen.
        list.setSubmitBtnClickListener(new PayMethodListView.OnClickListener() {
            @Override
            public void onClick(View v, PayMethod payMethod, boolean isIgnoreSmsCode) {
                reported.add(nameOf(payMethod) + " " + isIgnoreSmsCode);
            }

            @Override
            public boolean shouldPayEnabled() {
                return true;
            }
        });
        list.setPayMethodList(methods());
        ListView rows = (ListView) list.findViewById(R.id.list_pay_method);
        // Four methods give three rows because both cards share the first row, which is why
        // "change card" is needed to reach the second card.
        Button submit = list.getSubmitBtn();

        // The recommended card comes first and is chosen; the card lets the user skip the SMS code.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(submit.isEnabled());
        // The first report is "招商银行 true": the recommended card starts out chosen and carries the
        // skip flag "1".
        tapSubmit(submit);

        // Another method picked in the list, then the card again.
        pick(rows, 1);
        tapSubmit(submit);
        pick(rows, 0);
        tapSubmit(submit);

        // The other card, chosen through "change card", takes the card's row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_change_bank_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card picker's list has no id used here, so findList walks the fragment's view tree
        // and takes the first ListView it meets.
        ListView cards = findList(activity.getSupportFragmentManager().findFragmentByTag("showPayMethod").getView());
        assertEquals(2, cards.getAdapter().getCount());
        pick(cards, 1);
        // Choosing the second card replaces the card row's item, so the next submit reports that
        // card with its own flag "0".
        assertEquals("工商银行", nameOf((PayMethod) rows.getAdapter().getItem(0)));
        tapSubmit(submit);
        assertEquals("[招商银行 true, 支付宝 false, 招商银行 true, 工商银行 false]", reported.toString());
    }

    @Test
    public void transferInChooserReportsPickedMethod() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PayMethodView view = new PayMethodView(activity);
        activity.setContentView(view);
        final List<String> chosen = new ArrayList<>();
        view.setPayMethodChoose(new PayMethodView.PayMethodChoose() {
            @Override
            public void onChoose(PayMethod method) {
                chosen.add(method.getCode());
            }
        });
        view.setPayMethodList(methods());
        // The view opens on the recommended card, shown as the bank name, then 储蓄卡, then the last
        // four digits of 6222000012345678 in brackets.
        assertEquals("招商银行 储蓄卡(5678)", ((TextView) view.findViewById(R.id.tv_pay_method_name)).getText().toString());

        // The chooser lists every method; an unavailable one is not taken, an available one is.
        ListView rows = openChooser(activity, view);
        // Unlike the recharge list, the chooser lists all four methods, one row each, including
        // the one with available "0".
        assertEquals(4, rows.getAdapter().getCount());
        pick(rows, 3);
        pick(openChooser(activity, view), 2);
        // The first BANK comes from setPayMethodList choosing the recommended card, not from a
        // tap; picking row 3 (available "0") adds nothing, and picking row 2 adds ALIPAY.
        assertEquals("[BANK, ALIPAY]", chosen.toString());
        assertEquals("支付宝", ((TextView) view.findViewById(R.id.tv_pay_method_name)).getText().toString());
    }

    private static ListView openChooser(AppCompatActivity activity, PayMethodView view) {
        // A click on root_view opens the chooser fragment; the idle that follows commits it before
        // the lookup by tag.
        view.findViewById(R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("showPayMethod")
                .getView().findViewById(R.id.listview);
    }

    private static String nameOf(PayMethod method) {
        // Cards carry bank_name while the other methods carry name, so whichever is not null names
        // the method.
        return method.getBank_name() != null ? method.getBank_name() : method.getName();
    }

    /**
     * Depth-first search that returns the first ListView, or null if the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void pick(ListView rows, int position) {
        // Passes the position as the row id as well, and idles afterwards so a pick that closes
        // the chooser or updates the view has finished before the next step.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapSubmit(Button submit) throws InterruptedException {
        // Taps less than a second apart count as one.
        Thread.sleep(1000);
        submit.performClick();
    }

    @Test
    public void transferInChooserTakesTheNewListsMethodWhenTheListIsLoadedAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PayMethodView view = new PayMethodView(activity);
        activity.setContentView(view);
        final List<String> chosen = new ArrayList<>();
        view.setPayMethodChoose(new PayMethodView.PayMethodChoose() {
            @Override
            public void onChoose(PayMethod method) {
                chosen.add(method.getCode());
            }
        });
        view.setPayMethodList(methods());
        // Loaded again without the recommended card: the first method of the new list is taken.
        view.setPayMethodList(methods().subList(2, 4));
        // BANK comes from the first load and ALIPAY from the reload.
        assertEquals("[BANK, ALIPAY]", chosen.toString());
        assertEquals("支付宝", ((TextView) view.findViewById(R.id.tv_pay_method_name)).getText().toString());
    }
}
