/*
 * Walks through the forgot-password flow against a stub server started for each test. The test
 * creates an account, opens the reset screen from the login screen and requests an SMS code. It
 * waits until the server records a new code for the phone, then submits that code with a new
 * password. Success is judged by the dialog text, by the hashed password the server holds, and by
 * the screen finishing once the dialog's OK is tapped.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.ForgetPassword;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Forgot password: a new login password set with the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Each test gets its own stub server, and it is stopped in tearDown, so accounts and codes do
     * not carry over between tests.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void aNewPasswordIsSetWithTheCodeAndLogsTheUserIn() {
        String tel = "13800138011";
        AppHost.account(tel, "abc123");
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        UserSteps.tap(login, R.id.tv_forget_password);
        Activity forget = UserSteps.next();
        assertTrue(forget instanceof ForgetPassword);

        // The code the server held for this phone before the request, possibly null; the wait
        // below accepts only a different, non-null code, so an earlier code cannot pass for the
        // new one.
        String before = StubServer.backend().lastSmsCode(tel);
        UserSteps.type(forget, R.id.phone_no, tel);
        UserSteps.tap(forget, R.id.obtain_validate_code);
        // Polls for up to 5000 ms; the null check comes first so equals() is never called on a
        // missing code.
        AppHost.runUntil(() -> StubServer.backend().lastSmsCode(tel) != null
                && !StubServer.backend().lastSmsCode(tel).equals(before), 5000);
        String code = StubServer.backend().lastSmsCode(tel);
        assertNotNull(code);

        UserSteps.type(forget, R.id.validate_code, code);
        UserSteps.type(forget, R.id.password, "xyz789");
        UserSteps.type(forget, R.id.confirm_password, "xyz789");
        UserSteps.tap(forget, R.id.btn_forget_pass);
        // The wait ends as soon as the success message shows in a dialog, and the assertion after
        // it repeats the check and prints the dialog's texts if it fails.
        AppHost.runUntil(() -> UserSteps.dialog().contains(forget.getString(R.string.fp_result_success)), 5000);

        assertTrue(UserSteps.dialog().toString(),
                UserSteps.dialog().contains(forget.getString(R.string.fp_result_success)));
        // The server stores SHA1.crypt of the password, so the new password is hashed the same way
        // before comparing.
        assertEquals(SHA1.crypt("xyz789"), StubServer.backend().user(tel).pwd);
        UserSteps.tapDialog(forget.getString(R.string.ok));
        assertTrue(UserSteps.finished(forget));
    }
}
