/*
 * Robolectric tests that send broadcasts shaped like the push SDK's intents to the application and
 * read back what the app produced through Robolectric shadows: posted notifications, their content
 * intents, started activities and rendered message text. Each test points the app's request base
 * URL at a stub server it starts itself, and tearDown stops that server, so no server state
 * carries from one test to the next. The app handles pushes and loads images off the test thread,
 * so HttpTestSupport.await polls for the expected state before each assertion.
 */
package com.welvetor.torrevia.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.PushMessageDetail;
import com.welvetor.torrevia.activity.SplashScreen;
import com.welvetor.torrevia.activity.loan.DetailEntryActivity;
import com.welvetor.torrevia.activity.setting.SettingCenter;
import com.welvetor.torrevia.entity.pojo.PushMsg;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.system.MessageCenterActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * A push message that JPush broadcasts to the app while it is open shows a notification; tapping
 * it opens the screen its link names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @After
    public void tearDown() throws Exception {
        // Stops the server that each test started, so the next test's StubServer.start() begins
        // fresh.
        StubServer.stop();
    }

    @Test
    public void pushMessageShowsANotificationThatOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so that requests made while screens are created go to
        // the stub server.
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        // Building an activity first means a screen of the app is open when the push arrives,
        // which is the case this test covers; the started-activity queue is then cleared so that
        // this setup's own launches cannot satisfy the getNextStartedActivity check below.
        Robolectric.buildActivity(SettingCenter.class).setup();
        shadowOf(app).clearNextStartedActivities();

        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.addCategory(app.getPackageName());
        push.putExtra("cn.jpush.android.MESSAGE", "您的充值已到账");
        // The EXTRA JSON carries push_id 321, which the checks below use as the notification id,
        // plus the title and the link that the tap must open.
        push.putExtra("cn.jpush.android.EXTRA",
                "{\"push_id\":\"321\",\"push_task_id\":\"77\",\"title\":\"到账提醒\",\"url\":\"jtjr://msgCenter\"}");
        app.sendBroadcast(push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The broadcast is handled asynchronously, so this polls the notification manager until id
        // 321 is posted.
        HttpTestSupport.await(() -> shadowOf(manager).getNotification(321) != null);
        Notification notification = shadowOf(manager).getNotification(321);
        assertEquals("到账提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的充值已到账", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it: the tap
        // first goes to DetailEntryActivity, which then forwards to the link's screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailEntryActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(DetailEntryActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());

        // the same push delivered again shows nothing new
        manager.cancelAll();
        // The notifications were cancelled just before, so any entry found after this second
        // delivery of the same push would be a new one.
        app.sendBroadcast(push);
        // The expected outcome is an absence, so there is no state to poll for; pending
        // main-thread work is drained instead, and then the notifications are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** Tapping a JPush notification while the app isn't running starts it on the push's link. */
    @Test
    public void openedNotificationStartsTheAppOnItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        // activityCount is static, hence setInt(null, 0); zero makes the app look as if none of
        // its activities is running.
        Field count = com.welvetor.torrevia.system.Application.class.getDeclaredField("activityCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        shadowOf(app).clearNextStartedActivities();

        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.addCategory(app.getPackageName());
        opened.putExtra("cn.jpush.android.MSG_ID", "m-5");
        opened.putExtra("cn.jpush.android.EXTRA", "{\"push_id\":\"322\",\"url\":\"jtjr://coupon\"}");
        app.sendBroadcast(opened);

        // peek leaves the started intent queued, so the getNextStartedActivity call below can
        // still take it.
        HttpTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent start = shadowOf(app).getNextStartedActivity();
        // With no screen open, the app starts at SplashScreen and carries the push's url as the
        // intent data.
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        assertEquals("jtjr://coupon", start.getDataString());
    }

    /** A message whose HTML body holds an image opens, and the image (7x3 px) comes in once. */
    @Test
    public void aMessageWithAnImageOpensAndShowsItOnce() throws Exception {
        HttpReqFactory.setREAD_BASE_URL(StubServer.start());
        PushMsg msg = new PushMsg();
        msg.setTitle("活动");
        // The body embeds its picture as an inline data URI, so nothing is fetched over the
        // network; the class comment gives its size.
        msg.setBody("<p>新品</p><img src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAcAAAADCAIAAADQoY"
                + "KSAAAAEklEQVR4nGP4z8CAibAI4RQFAMeWFOx1QjWwAAAAAElFTkSuQmCC'>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMessageDetail.class);
        // The message reaches the screen as the push_msg_info extra.
        intent.putExtra("push_msg_info", msg);
        TextView body = Robolectric.buildActivity(PushMessageDetail.class, intent).setup().get()
                .findViewById(R.id.msg_body);
        // The image has arrived once the first ImageSpan in msg_body has a drawable with bounds 7
        // px wide.
        HttpTestSupport.await(() -> ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0]
                .getDrawable().getBounds().width() == 7);
        CharSequence shown = body.getText();
        AppHost.run(1000);
        // assertSame checks identity rather than equality: after a further 1000 ms of app time the
        // TextView still holds the same text object, so the image was not loaded and set a second
        // time.
        assertSame(shown, body.getText());
    }
}
