/*
 * Tests real-name data with a stub server: a logged-in user whose name and identity number the
 * server holds, and the simple real-name screen that submits them. The first test sets the user
 * record on the server before login, so the profile marks the user as authenticated and the info
 * screen shows both values masked. The second test types a name and two identity numbers and
 * checks the refusal dialog, then the success dialog and the values written to the same
 * server-side user record.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.activity.mine.SettingIdentitySimple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** A user the server knows by real name sees it, masked, from the profile's real-name row. */
@RunWith(RobolectricTestRunner.class)
public class IdentityInfoTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static String row(Activity screen, int id) {
        // Each row is a container whose value sits in a child with id value_tv, so the lookup goes
        // through the row first.
        return ((TextView) screen.findViewById(id).findViewById(R.id.value_tv)).getText().toString();
    }

    @Test
    public void theProfileOpensTheMaskedNameAndIdentityNumber() {
        // account() returns the server's own user record, so setting name and idNo here is what
        // the app will load after login.
        Backend.User user = AppHost.account("13800138041", "abc123");
        user.name = "张三丰";
        user.idNo = "11010519491231002X";
        UserSteps.logIn("13800138041", "abc123");
        // Lets the login's requests finish before the profile opens, so the profile reads an
        // authenticated user.
        AppHost.run(500);

        Activity profile = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyProfile.class));
        assertEquals(profile.getString(R.string.realname_authed), row(profile, R.id.real_name));
        UserSteps.tapAfterASecond(profile, R.id.real_name);
        Activity info = UserSteps.next();
        assertTrue(info instanceof IdentityInfo);
        // The name keeps all but its first character, and the 18-character number keeps its first
        // three and last four with eleven stars between them.
        assertEquals("*三丰", row(info, R.id.cust_name));
        assertEquals("110***********002X", row(info, R.id.identity_no));
    }

    /**
     * The simple real-name screen (IncomePrdOrder's 去认证, which that screen's buy rule never
     * shows, so it opens from its own intent): a wrong identity number is refused, a right one is
     * set on the server.
     */
    @Test
    public void theSimpleRealNameScreenSetsTheNameOnTheServer() {
        Backend.User user = AppHost.account("13800138042", "abc123");
        UserSteps.logIn("13800138042", "abc123");
        AppHost.run(500);

        Activity auth = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingIdentitySimple.class));
        UserSteps.type(auth, R.id.cust_name, "李四");
        UserSteps.type(auth, R.id.identity_no, "110101199003077775");
        UserSteps.tap(auth, R.id.btn_realname_auth);
        // This number differs from the accepted one only in its last character, and it is refused
        // with a dialog; the assertion follows the tap without any wait.
        assertTrue(UserSteps.dialog().toString(), UserSteps.dialog().contains("身份证号码不正确"));
        UserSteps.tapDialog("确定");

        UserSteps.type(auth, R.id.identity_no, "110101199003077774");
        UserSteps.tap(auth, R.id.btn_realname_auth);
        // runUntil returns whether the condition came true within 5000 ms, so a timeout fails this
        // assertion.
        assertTrue(AppHost.runUntil(() -> UserSteps.dialog().contains("实名认证成功"), 5000));
        // The submitted name and number appear on the user object obtained before the request, so
        // the server updates that record in place.
        assertEquals("李四", user.name);
        assertEquals("110101199003077774", user.idNo);
    }
}
