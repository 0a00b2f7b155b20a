/*
 * Changes a logged-in user's login password from MyProfile's modify row and checks that the
 * backend stores the new one. The SMS code is read straight from the backend and typed in, so the
 * test waits only for a fresh code to exist. The stored value is compared with SHA1.crypt of the
 * typed password, so the app must send it hashed that way. The success dialog's OK must finish the
 * screen.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.activity.mine.SettingModifyPwd;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Changing the login password from the profile, with the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPasswordTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theNewPasswordReachesTheServer() {
        String tel = "13800138021";
        AppHost.account(tel, "abc123");
        UserSteps.logIn(tel, "abc123");
        Activity profile = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyProfile.class));
        UserSteps.tapAfterASecond(profile, R.id.modify_pwd);
        Activity modify = UserSteps.next();
        assertTrue(modify instanceof SettingModifyPwd);

        // Keeping the earlier code means the wait below ends only once the tap has produced a
        // different one. A stale code would otherwise be typed.
        String before = StubServer.backend().lastSmsCode(tel);
        UserSteps.tap(modify, R.id.obtain_validate_code);
        AppHost.runUntil(() -> !StubServer.backend().lastSmsCode(tel).equals(before), 5000);
        UserSteps.type(modify, R.id.validate_code, StubServer.backend().lastSmsCode(tel));
        UserSteps.type(modify, R.id.password, "new456");
        UserSteps.type(modify, R.id.confirm_password, "new456");
        UserSteps.tap(modify, R.id.modify_loginpwd_btn);
        // The wait is on the dialog, not on the backend, so the server has answered before the
        // stored password is read.
        AppHost.runUntil(() -> UserSteps.dialog().contains("修改成功"), 5000);

        assertEquals(SHA1.crypt("new456"), StubServer.backend().user(tel).pwd);
        assertTrue(UserSteps.dialog().toString(), UserSteps.dialog().contains("修改成功"));
        UserSteps.tapDialog(modify.getString(R.string.ok));
        assertTrue(UserSteps.finished(modify));
    }
}
