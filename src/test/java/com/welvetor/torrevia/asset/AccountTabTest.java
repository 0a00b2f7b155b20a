/*
 * Checks the account tab end to end against the stub server. Accounts are made on the server, the
 * app is brought to the main tabs, and logIn and openTheTab switch between accounts within one app
 * session. Each test waits for the tab's total to read an exact amount, which shows both that the
 * login took and that the tab reloaded for that account. Server amounts are in fen, so a balance
 * of 30000 shows as 300.00.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.activity.trusteeship.pa.PATrusteeshipOpening;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SHA1;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The account tab, from the app's start: each account's totals, and the partner row of a full customer. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /** Logs in from the main tabs (as the tab's login button does). */
    static void logIn(MainTabActivity main, Backend.User user) throws Exception {
        // Login is opened through the app's link dispatch from the main tabs, so the screen
        // started is the app's own login screen.
        new AppFunctionDispatch(main).gotoUrl("jtjr://login", null);
        Activity login = AppHost.next();
        ((EditText) login.findViewById(R.id.phone_no)).setText(user.tel);
        ((EditText) login.findViewById(R.id.password)).setText(AssetFlow.PASSWORD);
        // AssetFlow.click resets the app's tap throttle, so logging in twice in a row is not
        // dropped.
        AssetFlow.click(login.findViewById(R.id.login_btn));
        // The login screen finishes only once the server has accepted the login.
        AssetFlow.await(login::isFinishing);
    }

    /** Opens the account tab (from another tab) and waits for the total to show the amount. */
    static void openTheTab(MainTabActivity main, String total) throws Exception {
        // The home tab is clicked first so the account tab is freshly switched to and reloads for
        // the account logged in now, even if it was the tab last shown.
        AssetFlow.click(main.findViewById(R.id.tab_home));
        AssetFlow.click(main.findViewById(R.id.tab_mine));
        TextView shown = (TextView) main.findViewById(R.id.benefit_amount);
        // The total must match its exact text, for example "300.00" for a balance of 30000 fen.
        AssetFlow.await(() -> total.equals(shown.getText().toString()));
    }

    /** After login the balance screen shows the notice the server holds for it, under its title, until closed. */
    @Test
    public void theBalanceScreenShowsTheServersNoticeForItAfterLogin() throws Exception {
        Backend backend = AssetFlow.server();
        // The server holds the password as SHA1.crypt gives it; the login screen is given the
        // plain one.
        Backend.User user = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        MainTabActivity main = AppHost.toMainTabs();
        logIn(main, user);
        // A new account has nothing, so its total reads 0.00.
        openTheTab(main, "0.00");
        AbsListView grid = (AbsListView) main.findViewById(R.id.used_product);
        // Item 0 of the grid is the balance entry, and a fresh view from the adapter is passed as
        // the clicked view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Balance balance = AssetFlow.next(main);
        // The notice bar is laid out again when the balance page replaces the loading view.
        AssetFlow.await(() -> balance.findViewById(R.id.balance_value) != null);
        View notice = balance.findViewById(R.id.txt_notice);
        AssetFlow.await(() -> notice != null && notice.isShown());
        AssetFlow.assertDrawn(notice);
        assertTrue(AssetFlow.texts(balance).toString(), AssetFlow.texts(balance).contains("充值提现免手续费。"));
        AssetFlow.assertDrawn(balance.findViewById(R.id.close_notice));
        AssetFlow.click(balance.findViewById(R.id.close_notice));
        // Closing hides the notice at once, with no waiting.
        assertFalse(notice.isShown());
    }

    @Test
    public void eachAccountSeesItsOwnTotalsAndAFullCustomerThePartnerRow() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User saver = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        Backend.User investor = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        // Both balances and the coupon list are changed under the backend's lock, the same lock
        // the AssetFlow helpers take when they set user fields.
        synchronized (backend) {
            saver.balance = 30000;
            investor.balance = 5000;
            // The saver has spent the beginner's coupon: the new-user coupon (10 yuan) is left.
            saver.coupons.remove(1);
        }
        MainTabActivity main = AppHost.toMainTabs();

        logIn(main, saver);
        // 30000 fen is 300.00, and the saver holds no product, so the total equals the balance
        // row.
        openTheTab(main, "300.00");
        AbsListView grid = (AbsListView) main.findViewById(R.id.used_product);
        assertEquals(Arrays.asList("账户余额", "300.00"), AssetFlow.rows(grid).get(0));
        // An account that is not a full customer does not get the partner row.
        assertEquals(View.GONE, main.findViewById(R.id.bigc_layout).getVisibility());
        assertTrue(AssetFlow.texts(main).toString(), AssetFlow.texts(main).contains("10元"));

        // The investor gives the real name (as the real-name form sends it), which makes the
        // account a full customer, and buys 100 yuan of a product; the app learns the new state
        // at the next login.
        logIn(main, investor);
        JsonObject identity = new JsonObject();
        identity.addProperty("name", AssetFlow.NAME);
        identity.addProperty("identity", AssetFlow.ID_NO);
        // Sent straight to the backend with the session of the investor just logged in, so the
        // command applies to the investor.
        AssetFlow.command(backend, HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD, identity);
        // One 100-yuan step of P1001 is paid on the server directly and leaves the balance
        // untouched. The expected total of 150.00 is therefore the 50.00 balance plus the 100 yuan
        // held.
        AssetFlow.bought(backend, "P1001", 1);
        // Checked on the server before the app learns of it at the next login.
        assertEquals("1", investor.custFlag);
        logIn(main, investor);
        openTheTab(main, "150.00");
        assertEquals(Arrays.asList("账户余额", "50.00"), AssetFlow.rows(grid).get(0));
        // Now a full customer, the investor sees the partner row. The 15 yuan of coupons against
        // the saver's 10 puts the removed coupon at 5 yuan.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bigc_layout).getVisibility());
        // Both coupons (15 yuan); nothing of the product has come back yet, so nothing is earned.
        assertTrue(AssetFlow.texts(main).toString(), AssetFlow.texts(main).contains("15元"));
        assertEquals("0.00", ((TextView) main.findViewById(R.id.total_bonus)).getText().toString());
    }

    /**
     * A PingAn account that must open its depository account goes from the tab's balance to the
     * opening form, which lists its agreement and opens it when tapped: a wrong code is refused,
     * the right one opens it and the tab then reads it open; the other account's still reads not open.
     */
    @Test
    public void thePingAnOpeningTakesTheRightCodeOnlyAndTheTabReadsTheAccountOpen() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User opener = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        Backend.User other = backend.createUser(AssetFlow.newTel(), SHA1.crypt(AssetFlow.PASSWORD));
        // Both accounts get the same name, ID and custody settings, so they differ only in which
        // one goes through the opening.
        synchronized (backend) {
            for (Backend.User user : Arrays.asList(opener, other)) {
                user.name = AssetFlow.NAME;
                user.idNo = AssetFlow.ID_NO;
                user.custodyChannel = "2";
                user.trusteeshipStyle = "1";
            }
        }
        MainTabActivity main = AppHost.toMainTabs();
        logIn(main, opener);
        openTheTab(main, "0.00");
        TextView status = (TextView) main.findViewById(R.id.tv_trusteeship_status);
        // The status must read not opened, and be visible, before the balance is tapped.
        AssetFlow.await(() -> "未开通银行存管".equals(status.getText().toString()) && status.isShown());

        AbsListView grid = (AbsListView) main.findViewById(R.id.used_product);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Balance balance = AssetFlow.next(main);
        AssetFlow.await(() -> balance.findViewById(R.id.btn_recharge) != null);
        // Recharge on an account without an opened depository account brings up a dialog, and its
        // force-open button leads to the opening form.
        AssetFlow.tap(balance.findViewById(R.id.btn_recharge));
        AssetFlow.clickInDialog(R.id.btn_force_opened);
        PATrusteeshipOpening opening = AssetFlow.next(balance);
        AssetFlow.await(() -> opening.findViewById(R.id.obtain_sms_code) != null);
        // The agree button stays off until the form is filled, which is checked again once it is.
        assertFalse("agree enabled on the untouched form", opening.findViewById(R.id.btn_agree).isEnabled());
        // The form lists the agreement its button agrees to; tapping it opens the agreement.
        AssetFlow.awaitText(opening, "资金存管服务协议");
        AssetFlow.tap(AppHost.find(opening.getWindow().getDecorView(), "资金存管服务协议"));
        Browser agreement = AssetFlow.next(opening);
        // The agreement opens in the app's Browser at a URL ending in the trusteeship protocol
        // path.
        assertTrue(agreement.getIntent().getStringExtra(Browser.KEY_URL).endsWith("h5/protocol/trusteeship"));
        ((EditText) opening.findViewById(R.id.acc_name)).setText(AssetFlow.NAME);
        ((EditText) opening.findViewById(R.id.acc_id)).setText(AssetFlow.ID_NO);
        ((EditText) opening.findViewById(R.id.edit_bank_card_no)).setText(Cards.number("622202"));
        ((EditText) opening.findViewById(R.id.edit_phone_no)).setText(opener.tel);
        AssetFlow.tap(opening.findViewById(R.id.obtain_sms_code));
        // The server keeps the last code it sent to each phone; the test reads the code there.
        AssetFlow.await(() -> backend.lastSmsCode(opener.tel) != null);
        String code = backend.lastSmsCode(opener.tel);

        EditText smsCode = (EditText) opening.findViewById(R.id.sms_code);
        // A surely wrong code: one more than the real one, wrapped to six digits, so "123456"
        // becomes "123457" and "999999" becomes "000000".
        smsCode.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        assertTrue("agree disabled on the filled form", opening.findViewById(R.id.btn_agree).isEnabled());
        AssetFlow.tap(opening.findViewById(R.id.btn_agree));
        AssetFlow.awaitText(opening, "验证码错误");
        // After the refusal the server still has the account as not opened ("0").
        assertEquals("0", opener.managed);
        smsCode.setText(code);
        AssetFlow.tap(opening.findViewById(R.id.btn_agree));
        // The right code goes on to IdentityInfo, which must show the success text.
        IdentityInfo result = AssetFlow.next(opening);
        AssetFlow.awaitText(result, "存管账户开通成功");

        // The tab is reopened so the status reloads for the opener.
        openTheTab(main, "0.00");
        AssetFlow.await(() -> "已开通银行存管".equals(status.getText().toString()));
        // The other account, logged in on the same app, must still read not opened, so the status
        // follows the account.
        logIn(main, other);
        openTheTab(main, "0.00");
        AssetFlow.await(() -> "未开通银行存管".equals(status.getText().toString()));
    }
}
