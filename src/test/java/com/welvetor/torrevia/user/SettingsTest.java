/*
 * Robolectric tests of the settings screens, driven through AppHost and UserSteps against a stub
 * server that is started before each test and stopped after it. The tests cover the update check
 * before and after the backend publishes a newer version, the version shown on the About screen,
 * the oil card report-loss form with a wrong and then a correct identity number, and the blank
 * feedback form. Checks read the texts of the dialog currently shown and the state of the backend
 * objects that the app's requests change.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.setting.SettingCenter;
import com.welvetor.torrevia.activity.setting.SettingFeedback;
import com.welvetor.torrevia.activity.setting.SettingReportLoss;
import com.welvetor.torrevia.http.HttpTagDispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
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

    /**
     * Matches part against each dialog text as a substring, so a check needs only a fragment of a
     * longer message.
     */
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
        // runUntil is followed by an assertion, so a timeout fails with the dialog's texts in the
        // message.
        AppHost.runUntil(() -> dialogSays("当前已是最新版"), 5000);
        assertTrue(UserSteps.dialog().toString(), dialogSays("当前已是最新版"));
        // The dialog is dismissed before the second check, so the dialog read next is the new one.
        UserSteps.tapDialog(settings.getString(R.string.ok));

        // Once the backend publishes a version above the app's, the same check shows the
        // new-version dialog together with the release notes passed here.
        StubServer.backend().publishVersion("99.9.9", "1", "修复了已知问题");
        UserSteps.tap(settings, R.id.setting_update_check_view);
        AppHost.runUntil(() -> dialogSays("发现新版本:V99.9.9"), 5000);
        assertTrue(UserSteps.dialog().toString(), dialogSays("发现新版本:V99.9.9"));
        assertTrue(UserSteps.dialog().toString(), dialogSays("修复了已知问题"));
    }

    /** About shows the version the requests send (MobileUtil.getVersionName). */
    @Test
    public void aboutShowsTheVersionTheRequestsSend() {
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingCenter.class));
        UserSteps.tap(settings, R.id.about_view);
        Activity about = UserSteps.next();
        // The expected text is the app name followed by the version that the requests send, so the
        // two must be kept in step.
        assertTrue(AppHost.texts(about).toString(), UserSteps.shows(about, "托瑞维亚V6.1.5"));
    }

    /**
     * The oil card report-loss form (nothing in the app opens it, so from its own intent): a wrong
     * identity number is refused on the screen, the holder's own is taken and the card is lost.
     */
    @Test
    public void reportLossOfAnOilCardIsTakenWithTheHoldersIdentity() {
        // The account's name and identity number are what the backend checks the form against; the
        // account holds one oil card.
        Backend.User user = AppHost.account("13800138043", "abc123");
        user.name = "张三";
        user.idNo = "110101199003077774";
        Backend.GasCard gas = new Backend.GasCard();
        gas.cardNo = "1000111234567890123";
        gas.gasType = "0";
        user.gasCards.add(gas);
        UserSteps.logIn("13800138043", "abc123");
        // Gives the login's requests 500 ms to finish before the form opens.
        AppHost.run(500);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingReportLoss.class);
        // The form takes the card number from the card_no extra and must show it.
        intent.putExtra("card_no", gas.cardNo);
        Activity loss = AppHost.start(intent);
        assertTrue(AppHost.texts(loss).toString(), UserSteps.shows(loss, gas.cardNo));
        UserSteps.type(loss, R.id.profile_name, "张三");
        // This number differs from the holder's only in its last digit; the screen refuses it with
        // a dialog, and the card stays not lost.
        UserSteps.type(loss, R.id.profile_idcard, "110101199003077775");
        UserSteps.tap(loss, R.id.submit);
        assertTrue(UserSteps.dialog().toString(), UserSteps.dialog().contains("身份证号码不正确"));
        UserSteps.tapDialog("确定");
        assertFalse(gas.lost);

        UserSteps.type(loss, R.id.profile_idcard, "110101199003077774");
        UserSteps.tap(loss, R.id.submit);
        // With the holder's own number, the backend marks the card lost and the app shows the
        // submitted dialog.
        assertTrue(AppHost.runUntil(() -> UserSteps.dialog().contains("你的挂失申请已提交，客服人员将及时处理"), 5000));
        assertTrue(gas.lost);
    }

    /** The feedback form is submitted from its title bar; blank, it asks for the feedback. */
    @Test
    public void blankFeedbackSubmittedFromTheTitleBarIsAskedFor() {
        Activity feedback = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingFeedback.class));
        // The submit button is the text on the title bar; tapping it with the field empty brings
        // up a dialog asking for the feedback.
        UserSteps.tapText(feedback, feedback.getString(R.string.submit));
        assertTrue(UserSteps.dialog().toString(), UserSteps.dialog().contains("请输入您的意见或建议"));
    }
}
