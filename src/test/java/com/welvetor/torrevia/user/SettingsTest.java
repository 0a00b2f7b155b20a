package com.welvetor.torrevia.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.setting.SettingCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The settings centre: checking for an update asks the server for its latest version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static boolean dialogSays(String part) {
        for (String text : UserSteps.dialog()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void checkForUpdateSaysLatestUntilTheServerHasANewerVersion() {
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingCenter.class));
        UserSteps.tap(settings, R.id.setting_update_check_view);
        AppHost.runUntil(() -> dialogSays("当前已是最新版"), 5000);
        assertTrue(UserSteps.dialog().toString(), dialogSays("当前已是最新版"));
        UserSteps.tapDialog(settings.getString(R.string.ok));

        StubServer.backend().publishVersion("99.9.9", "1", "修复了已知问题");
        UserSteps.tap(settings, R.id.setting_update_check_view);
        AppHost.runUntil(() -> dialogSays("发现新版本:V99.9.9"), 5000);
        assertTrue(UserSteps.dialog().toString(), dialogSays("发现新版本:V99.9.9"));
        assertTrue(UserSteps.dialog().toString(), dialogSays("修复了已知问题"));
    }
}
