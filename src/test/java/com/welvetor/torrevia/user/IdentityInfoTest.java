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
        return ((TextView) screen.findViewById(id).findViewById(R.id.value_tv)).getText().toString();
    }

    @Test
    public void theProfileOpensTheMaskedNameAndIdentityNumber() {
        Backend.User user = AppHost.account("13800138041", "abc123");
        user.name = "张三丰";
        user.idNo = "11010519491231002X";
        UserSteps.logIn("13800138041", "abc123");
        AppHost.run(500);

        Activity profile = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyProfile.class));
        assertEquals(profile.getString(R.string.realname_authed), row(profile, R.id.real_name));
        UserSteps.tapAfterASecond(profile, R.id.real_name);
        Activity info = UserSteps.next();
        assertTrue(info instanceof IdentityInfo);
        assertEquals("*三丰", row(info, R.id.cust_name));
        assertEquals("110***********002X", row(info, R.id.identity_no));
    }
}
