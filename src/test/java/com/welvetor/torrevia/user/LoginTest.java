/*
 * Covers registration, password and SMS-code login, logout, the post-login push id and product
 * dialog, and the login and register screens' answers to bad input. Each test runs against a fresh
 * stub server. Screens are driven through AppHost and UserSteps, and the test waits with runUntil
 * for server-dependent results. Results are read from screen state, shown dialogs, the stub
 * backend's users and SMS codes, and the session data.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.Register;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.db.AppDbHelperEngine;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SHA1;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;
import server.StubServer;

/** Register, log in, and what the login and register screens answer to wrong input. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The login screen, as the account tab opens it for a user who isn't logged in. */
    private static Activity loginScreen() {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
    }

    /** On the register screen: types the phone, asks for the code, and reads the code the server sent. */
    private static String askCode(Activity register, String tel) {
        UserSteps.type(register, R.id.phoneNo, tel);
        UserSteps.tap(register, R.id.obtain_validate_code);
        AppHost.runUntil(() -> StubServer.backend().lastSmsCode(tel) != null, 5000);
        String code = StubServer.backend().lastSmsCode(tel);
        assertNotNull("the server sent no code", code);
        return code;
    }

    /**
     * Also ticks the agreement box, so the register tap fails only on what the test sets up.
     */
    private static void fillRegister(Activity register, String code, String password) {
        UserSteps.type(register, R.id.validate_code, code);
        UserSteps.type(register, R.id.password, password);
        UserSteps.type(register, R.id.confirm_password, password);
        UserSteps.tap(register, R.id.agree);
    }

    @Test
    public void registerWithTheIssuedCodeThenLogInAndTheProfileShowsTheUser() {
        String tel = "13800138001";
        Activity login = loginScreen();
        UserSteps.tapText(login, login.getString(R.string.register_btn_text));
        Activity register = UserSteps.next();
        assertTrue(register instanceof Register);

        fillRegister(register, askCode(register, tel), "abc123");
        // The register screen finishing within 5000 ms is what marks registration as done.
        UserSteps.tap(register, R.id.register_btn);
        assertTrue(AppHost.runUntil(() -> UserSteps.finished(register), 5000));
        Backend.User user = StubServer.backend().user(tel);
        assertNotNull("the server holds no such user", user);
        // The server holds SHA1.crypt of the password, so the check hashes the typed password the
        // same way.
        assertEquals(SHA1.crypt("abc123"), user.pwd);

        Activity again = loginScreen();
        UserSteps.type(again, R.id.phone_no, tel);
        UserSteps.type(again, R.id.password, "abc123");
        UserSteps.tap(again, R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> UserSteps.finished(again), 5000));

        Activity profile = AppHost.start(new Intent(again, MyProfile.class));
        // The profile masks the phone to its first three and last four digits: 13800138001 shows
        // as 138****8001.
        assertTrue(AppHost.texts(profile).toString(), AppHost.texts(profile).contains("138****8001"));
    }

    @Test
    public void logInWithTheSmsCodeTheServerSent() {
        String tel = "13800138004";
        AppHost.account(tel, "abc123");
        // The code the server already held for this phone; the wait below ends only when a
        // different code has been stored.
        String before = StubServer.backend().lastSmsCode(tel);
        Activity login = loginScreen();
        UserSteps.tapText(login, login.getString(R.string.shortcut_login));
        UserSteps.type(login, R.id.phone_no, tel);
        UserSteps.tap(login, R.id.btn_obtain_validation_code);
        AppHost.runUntil(() -> !StubServer.backend().lastSmsCode(tel).equals(before), 5000);
        // The code button is disabled once a code has been sent.
        assertFalse(login.findViewById(R.id.btn_obtain_validation_code).isEnabled());

        UserSteps.type(login, R.id.et_validation_code, StubServer.backend().lastSmsCode(tel));
        UserSteps.tap(login, R.id.login_btn);

        assertTrue(UserSteps.dialog().toString(), AppHost.runUntil(() -> UserSteps.finished(login), 5000));
        // A finished login screen alone does not prove login, so the session's stored phone is
        // checked too.
        assertEquals(tel, SessionData.get().getVal("phone"));
    }

    @Test
    public void afterLoginTheProductsTabShowsTheDialogTheServerSetsForIt() {
        AppHost.account("13800138006", "abc123");
        MainTabActivity main = AppHost.toMainTabs();
        UserSteps.logIn("13800138006", "abc123");
        // Waits until the local database holds item D2, read through blockingFirst() on the
        // returned stream, before switching to the products tab.
        assertTrue(AppHost.runUntil(() -> AppDbHelperEngine.instance().isContainItem("D2").blockingFirst(), 5000));
        UserSteps.tap(main, R.id.tab_product);
        // Waits until a dialog is showing and its ad picture passes UserSteps.hasWord; tapping
        // that picture then opens the BonusList screen.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .isShowing() && UserSteps.hasWord(UserSteps.dialogView(R.id.iv_ad_picture)), 5000));
        UserSteps.tap(UserSteps.dialogView(R.id.iv_ad_picture));
        assertEquals("BonusList", UserSteps.next().getClass().getSimpleName());
    }

    @Test
    public void theDevicesPushIdReachesTheServerForEachUserWhoLogsIn() {
        AppHost.account("13800138008", "abc123");
        AppHost.account("13800138009", "abc123");
        AppHost.toMainTabs();
        // The device's push id must exist before login, since each login is expected to send it to
        // the server.
        String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertFalse("the device got no push id", pushId.isEmpty());
        for (String tel : new String[] {"13800138008", "13800138009"}) {
            UserSteps.logIn(tel, "abc123");
            Backend.User user = StubServer.backend().user(tel);
            // Each of the two users gets the same device push id under jpush_id in their server
            // properties, so a second login on the device is sent as well.
            assertTrue(user.props.toString(), AppHost.runUntil(() -> pushId.equals(user.props.get("jpush_id")), 5000));
        }
    }

    @Test
    public void logOutFromTheProfileEndsTheSession() {
        AppHost.account("13800138005", "abc123");
        UserSteps.logIn("13800138005", "abc123");
        // A token must be present before logout, so its absence afterwards shows logout removed
        // it.
        assertNotNull(SessionData.get().getVal("token"));
        Activity profile = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyProfile.class));
        UserSteps.tap(profile, R.id.btn_exit);
        assertTrue(UserSteps.dialog().toString(), UserSteps.dialog().contains(profile.getString(R.string.confirm_exit)));
        UserSteps.tapDialog(profile.getString(R.string.ok));

        assertTrue(AppHost.runUntil(() -> UserSteps.finished(profile), 5000));
        assertNull(SessionData.get().getVal("token"));
        // Besides the token, logout resets the application's user status to 0.
        assertEquals(0, Application.getInstance().getUserStatus());
    }

    @Test
    public void anUnknownPhoneIsOfferedTheRegisterScreen() {
        Activity login = loginScreen();
        UserSteps.type(login, R.id.phone_no, "13800138006");
        UserSteps.type(login, R.id.password, "abc123");
        UserSteps.tap(login, R.id.login_btn);
        // Waits for any dialog, since the unknown phone is only found out by the server.
        AppHost.runUntil(() -> !UserSteps.dialog().isEmpty(), 5000);

        UserSteps.tapDialog(login.getString(R.string.goto_register));
        Activity register = UserSteps.next();
        assertTrue(register instanceof Register);
        // The phone typed on the login screen is carried over into the register screen's phone
        // field.
        assertEquals("13800138006", ((TextView) register.findViewById(R.id.phoneNo)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        AppHost.account("13800138002", "abc123");
        Activity login = loginScreen();
        UserSteps.type(login, R.id.phone_no, "13800138002");
        UserSteps.type(login, R.id.password, "abc124");
        UserSteps.tap(login, R.id.login_btn);
        AppHost.runUntil(() -> !UserSteps.dialog().isEmpty(), 5000);

        // The dialog shows the server's own error text, and the login screen stays open.
        assertTrue(UserSteps.dialog().toString(), UserSteps.dialog().contains("手机号或密码错误"));
        assertFalse(UserSteps.finished(login));
    }

    @Test
    public void aMalformedPhoneIsToldAsSuchOnLoginAndOnForgotPassword() {
        Activity login = loginScreen();
        UserSteps.type(login, R.id.phone_no, "1,800138000");
        UserSteps.type(login, R.id.password, "abc123");
        UserSteps.tap(login, R.id.login_btn);
        // Checked right after the tap with no wait, so the comma in the phone is refused before
        // any request is made.
        assertTrue(UserSteps.dialog().toString(),
                UserSteps.dialog().contains(login.getString(R.string.phone_no_not_correct)));
        UserSteps.tapDialog(login.getString(R.string.ok));

        UserSteps.tap(login, R.id.tv_forget_password);
        Activity forget = UserSteps.next();
        UserSteps.type(forget, R.id.phone_no, "1,800138000");
        UserSteps.type(forget, R.id.validate_code, "123456");
        UserSteps.type(forget, R.id.password, "xyz789");
        UserSteps.type(forget, R.id.confirm_password, "xyz789");
        UserSteps.tap(forget, R.id.btn_forget_pass);
        // The reset screen refuses the same malformed phone even with the code and both password
        // fields filled.
        assertTrue(UserSteps.dialog().toString(),
                UserSteps.dialog().contains(forget.getString(R.string.phone_no_not_correct)));
    }

    @Test
    public void anEmptyPhoneFieldLeavesLoginAndCodeButtonsOff() {
        Activity login = loginScreen();
        UserSteps.type(login, R.id.phone_no, "");
        UserSteps.type(login, R.id.password, "abc123");

        // With an empty phone, the login button stays disabled even though a password was typed.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        UserSteps.tapText(login, login.getString(R.string.shortcut_login));
        // After switching to SMS-code login, the code button is disabled for the same empty phone.
        assertFalse(login.findViewById(R.id.btn_obtain_validation_code).isEnabled());
    }

    @Test
    public void aRegisteredPhoneIsSentBackToLogin() {
        AppHost.account("13800138007", "abc123");
        Activity login = loginScreen();
        UserSteps.tapText(login, login.getString(R.string.register_btn_text));
        Activity register = UserSteps.next();
        UserSteps.type(register, R.id.phoneNo, "13800138007");
        UserSteps.tap(register, R.id.obtain_validate_code);
        AppHost.runUntil(() -> !UserSteps.dialog().isEmpty(), 5000);
        assertTrue(UserSteps.dialog().toString(),
                UserSteps.dialog().contains(register.getString(R.string.phone_has_been_registered)));

        UserSteps.tapDialog(register.getString(R.string.goto_login));
        // Tapping go-to-login finishes the register screen and returns the phone to its caller
        // under the extra "tel".
        assertTrue(UserSteps.finished(register));
        assertEquals("13800138007", shadowOf(register).getResultIntent().getStringExtra("tel"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedOnRegister() {
        String tel = "13800138003";
        Activity login = loginScreen();
        UserSteps.tapText(login, login.getString(R.string.register_btn_text));
        Activity register = UserSteps.next();
        String code = askCode(register, tel);
        // Picks 000000 unless that happens to be the issued code, in which case 000001, so the
        // typed code always differs from the real one.
        String wrong = code.equals("000000") ? "000001" : "000000";

        fillRegister(register, wrong, "abc123");
        UserSteps.tap(register, R.id.register_btn);
        AppHost.runUntil(() -> !UserSteps.dialog().isEmpty(), 5000);

        assertTrue(UserSteps.dialog().toString(),
                UserSteps.dialog().contains(register.getString(R.string.validate_code_not_correct)));
        // The refused registration creates no user on the server.
        assertNull(StubServer.backend().user(tel));
        UserSteps.tapDialog(register.getString(R.string.ok));
        // After the dialog is dismissed, the register screen clears the code field.
        assertEquals("", ((TextView) register.findViewById(R.id.validate_code)).getText().toString());
    }
}
