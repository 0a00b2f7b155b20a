/*
 * Follows the trade password from being set to being checked, against the per-test server. A user
 * without a real name goes through SettingIdentity. Its for-result request to SetTradePwd is
 * started by hand and its result fed back, and the profile, kept alive by its controller, must
 * show both as done once resumed. A verified user instead sets the password on SettingTradePwd,
 * reached from the profile's row. check opens ConfirmWithdraw in its page-check mode and types
 * into its dialog pad, and the backend's fail counter shows that a wrong try counts and a right
 * one clears it.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.activity.mine.SetTradePwd;
import com.welvetor.torrevia.activity.mine.SettingIdentity;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Predicate;

import server.Backend;
import server.StubServer;

/**
 * The trade password: set with the real-name form (the profile, told to refresh, then shows both),
 * then checked where a page asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The value a row of the profile shows. */
    private static String row(Activity profile, int id) {
        // Each row is its own view holding a value_tv, so the value is looked up inside that row,
        // not across the whole activity.
        return ((TextView) profile.findViewById(id).findViewById(R.id.value_tv)).getText().toString();
    }

    /** A password screen as a page's "tradePwdAuth" opens it; the user types the six digits. */
    private static Activity check(String password, Predicate<Activity> answered) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmWithdraw.class);
        intent.putExtra("operate", ConfirmWithdraw.OPERATE_CHECK_PWD_H5);
        Activity screen = AppHost.start(intent);
        // The half-second run lets the screen open its password dialog; the pad is then looked up
        // through the dialog, not the activity.
        AppHost.run(500);
        TextView pad = (TextView) UserSteps.dialogView(R.id.pay_password);
        // All six digits are set at once. answered decides when to stop waiting, up to three
        // seconds, and the caller asserts afterward.
        pad.setText(password);
        AppHost.runUntil(() -> answered.test(screen), 3000);
        return screen;
    }

    @Test
    public void setWithTheRealNameFormThenOnlyTheRightOneIsAccepted() {
        String tel = "13800138031";
        // the server asks this user for no bank card with the real name
        AppHost.account(tel, "abc123").props.put("bankcard_for_verify_identity", "1");
        UserSteps.logIn(tel, "abc123");
        AppHost.run(500);
        // Built with a controller rather than started, so the same instance can be paused, stopped
        // and later restarted to show the refresh.
        ActivityController<MyProfile> profile = Robolectric.buildActivity(MyProfile.class).setup();
        AppHost.run(300);
        assertEquals(profile.get().getString(R.string.goto_auth), row(profile.get(), R.id.real_name));
        assertEquals(profile.get().getString(R.string.goto_pay_pwd), row(profile.get(), R.id.pay_pwd));
        profile.pause().stop();

        Activity identity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingIdentity.class));
        UserSteps.type(identity, R.id.cust_name, "张三");
        UserSteps.type(identity, R.id.identity_no, "11010519491231002X");
        UserSteps.tap(identity, R.id.btn_realname_auth);
        // The request for a result is only recorded. Its intent is started here by hand, and the
        // result is delivered back to identity further down.
        ShadowActivity.IntentForResult asked = shadowOf(identity).getNextStartedActivityForResult();
        Activity set = AppHost.start(asked.intent);
        assertTrue(set instanceof SetTradePwd);
        UserSteps.type(set, R.id.pay_pwd, "135790");
        UserSteps.type(set, R.id.confirm_pay_pwd, "135790");
        UserSteps.tap(set, R.id.btn_realname_auth);
        assertTrue(UserSteps.finished(set));
        // Feeds SetTradePwd's result code and data into identity's result handling, after which
        // the success dialog is expected.
        shadowOf(identity).receiveResult(asked.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        AppHost.runUntil(() -> UserSteps.dialog().contains(identity.getString(R.string.real_name_success)), 5000);

        Backend.User user = StubServer.backend().user(tel);
        // The backend holds SHA1.crypt of the password and the typed identity number, so both
        // reached the server.
        assertEquals(SHA1.crypt("135790"), user.tradePwd);
        assertEquals("11010519491231002X", user.idNo);
        UserSteps.tapDialog(identity.getString(R.string.ok));
        // Restarting and resuming the same controller is the refresh the profile was told to do.
        // The real-name row updates asynchronously, hence the wait.
        profile.restart().resume();
        String authed = profile.get().getString(R.string.realname_authed);
        AppHost.runUntil(() -> authed.equals(row(profile.get(), R.id.real_name)), 5000);
        assertEquals(authed, row(profile.get(), R.id.real_name));
        assertEquals(profile.get().getString(R.string.tips_modify), row(profile.get(), R.id.pay_pwd));

        // A wrong one is refused with the tries left.
        Activity wrong = check("135791", screen -> UserSteps.dialog().contains("交易密码错误，还可输入4次"));
        // A wrong password must not end with RESULT_OK, and the backend counts exactly one
        // failure.
        assertFalse(UserSteps.finished(wrong) && shadowOf(wrong).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, user.tradePwdFails);
        UserSteps.tapDialog(identity.getString(R.string.ok));
        Activity right = check("135790", UserSteps::finished);
        assertTrue(UserSteps.finished(right));
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        // The right password brings the backend's fail count back from 1 to 0.
        assertEquals(0, user.tradePwdFails);
    }

    @Test
    public void aVerifiedUserSetsItFromTheProfilesPayPasswordRow() {
        String tel = "13800138032";
        Backend.User user = AppHost.account(tel, "abc123");
        user.name = "张三";
        user.idNo = "11010519491231002X";
        UserSteps.logIn(tel, "abc123");
        // The user info that login fetches says the user is verified; the profile shows what it says.
        assertTrue(AppHost.runUntil(() -> "1".equals(Application.getInstance().getVerified()), 10000));
        Activity profile = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyProfile.class));
        assertEquals(profile.getString(R.string.realname_authed), row(profile, R.id.real_name));
        assertEquals(profile.getString(R.string.goto_pay_pwd), row(profile, R.id.pay_pwd));

        // The row opens SettingTradePwd, which asks for the name and identity number again along
        // with the password pair.
        UserSteps.tapAfterASecond(profile, R.id.pay_pwd);
        Activity set = UserSteps.next();
        assertTrue(set instanceof SettingTradePwd);
        UserSteps.type(set, R.id.cust_name, "张三");
        UserSteps.type(set, R.id.identity_no, "11010519491231002X");
        UserSteps.type(set, R.id.tradepwd_setting, "246810");
        UserSteps.type(set, R.id.tradepwd_confirm, "246810");
        UserSteps.tap(set, R.id.btn_submit);
        // Success is judged only by the backend holding SHA1.crypt of the new password.
        assertTrue(AppHost.runUntil(() -> SHA1.crypt("246810").equals(StubServer.backend().user(tel).tradePwd), 5000));
    }
}
