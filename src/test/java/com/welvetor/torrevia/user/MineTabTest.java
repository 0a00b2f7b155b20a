/*
 * Robolectric tests that tap through the mine tab of MainTabActivity by means of the AppHost and
 * UserSteps helpers. A stub server is started before each test and stopped after it. One test
 * stays logged out and expects each entry to lead to Login. Another logs in a backend account
 * holding one purchase flow and expects the user's own screens, with that purchase left out of the
 * income records. A third shows the earnings entry on the title bar and opens it.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BigC;
import com.welvetor.torrevia.activity.BonusList;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.MyAccountFragment;
import com.welvetor.torrevia.activity.card.CardIndex;
import com.welvetor.torrevia.activity.cashmgr.MyBankCard;
import com.welvetor.torrevia.activity.mine.MyAccount;
import com.welvetor.torrevia.activity.mine.MyProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The mine tab, as a user taps what it draws: logged out it leads to login, logged in to the user's screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Tapping home before mine makes sure the mine tab is freshly selected; the 1000 ms run lets
     * it draw, and the same activity is returned so calls can be chained.
     */
    private static MainTabActivity mineTab(MainTabActivity main) {
        UserSteps.tap(main, R.id.tab_home);
        UserSteps.tap(main, R.id.tab_mine);
        AppHost.run(1000);
        return main;
    }

    private static void opens(Activity main, int row, Class<? extends Activity> screen) {
        // After the next screen is checked, it is finished, so each row is tapped on the main
        // screen again and the next started activity belongs to that row.
        UserSteps.tapAfterASecond(main, row);
        Activity next = UserSteps.next();
        assertTrue(next.getClass().getSimpleName(), screen.isInstance(next));
        next.finish();
    }

    @Test
    public void loggedOutTheLoginButtonAndEachRowOpenTheLoginScreen() {
        MainTabActivity main = mineTab(AppHost.toMainTabs());
        UserSteps.tapText(main, main.getString(R.string.login_register));
        assertTrue(UserSteps.next() instanceof Login);
        opens(main, R.id.my_coupons, Login.class);
        opens(main, R.id.my_bank_card, Login.class);
        opens(main, R.id.my_gas_card, Login.class);
    }

    @Test
    public void loggedInTheTitleShowsThePhoneAndTheRowsOpenTheUsersScreens() {
        // The backend account gets one flow with a negative amount; the income records must leave
        // it out.
        Backend.User user = AppHost.account("13800138020", "abc12345");
        Backend.Flow flow = new Backend.Flow();
        flow.txNo = "T20";
        flow.type = "2";
        flow.text = "购买稳盈90天";
        flow.amount = -100000;
        flow.time = "2026-12-01 10:00:00";
        user.flows.add(flow);
        MainTabActivity main = AppHost.toMainTabs();
        // The login happens before the mine tab is shown, so the tab is drawn in its logged-in
        // state.
        UserSteps.logIn("13800138020", "abc12345");
        mineTab(main);

        // The title shows the phone number with its middle four digits starred, and tapping it
        // opens the profile.
        UserSteps.tapText(main, "138****8020");
        assertTrue(UserSteps.next() instanceof MyProfile);
        opens(main, R.id.my_coupons, BonusList.class);
        opens(main, R.id.my_bank_card, MyBankCard.class);
        opens(main, R.id.my_gas_card, CardIndex.class);

        UserSteps.tapAfterASecond(main, R.id.income_left);
        Activity records = UserSteps.next();
        assertTrue(records instanceof MyAccount);
        // A purchase is no income: the income records stay empty.
        assertTrue(AppHost.texts(records).toString(),
                AppHost.runUntil(() -> AppHost.texts(records).contains("暂无资金记录"), 5000));
        assertFalse(AppHost.texts(records).contains("购买稳盈90天"));
    }

    /** showBigC puts the earnings entry on the tab's title bar, and it opens the earnings page. */
    @Test
    public void showBigCPutsTheEarningsEntryOnTheTitleBar() {
        MainTabActivity main = mineTab(AppHost.toMainTabs());
        // Only the MyAccountFragment among the tab fragments gets showBigC and the click on its
        // txt_menu; BigC must then be the next started activity.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyAccountFragment) {
                ((MyAccountFragment) tab).showBigC();
                tab.getView().findViewById(R.id.txt_menu).performClick();
            }
        }
        assertTrue(UserSteps.next() instanceof BigC);
    }
}
