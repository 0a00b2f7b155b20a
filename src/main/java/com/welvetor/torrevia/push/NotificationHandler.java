/*
 * Turns a custom push payload into a system notification and handles what happens when a push is
 * clicked. processCustomMessage parses the JSON extra into a PushMsg and drops push ids already
 * stored in shared preferences. It then builds the notification, and buildClickIntent decides
 * where a tap leads. The click handlers and eventReport parse a JSON map and report a push action
 * through DeviceRegister. Each routing choice depends on whether the Application instance counts
 * any live activities: if it does, DetailEntryActivity opens with a jump_url extra; if not,
 * SplashScreen opens with the URL as intent data.
 */
package com.welvetor.torrevia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PushMsg;
import com.welvetor.torrevia.activity.loan.DetailEntryActivity;
import com.welvetor.torrevia.activity.Register;
import com.welvetor.torrevia.activity.SplashScreen;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class NotificationHandler {

    /**
     * Shows at most one notification per push id: a payload whose push_id is already recorded
     * returns early without notifying. Otherwise the id is recorded before the notification is
     * posted.
     */
    public static void processCustomMessage(Context context,
            String title, String jsonExtra, String pushChannel) {

        PushMsg pushMsg;

        // An empty extra still yields a notification, built from an empty PushMsg, so its title,
        // URL and id checks all fall back to defaults.
        if (!TextUtils.isEmpty(jsonExtra)) {
            Gson gson = new Gson();
            pushMsg = NBSGsonInstrumentation.fromJson(gson, jsonExtra, PushMsg.class);
        } else {
            pushMsg = new PushMsg();
        }

        String taskPushId = "";
        int notify_id = 0;
        // The duplicate check and the numeric id only apply when the payload carries a push_id;
        // without one, nothing is recorded and the id stays 0.
        if (!TextUtils.isEmpty(pushMsg.getPush_id())) {
            SharedPreferences sp = context.getSharedPreferences(
                    "torrevia",
                    Context.MODE_MULTI_PROCESS);
            // Shown push ids are kept as one semicolon-joined string, e.g. "12;34".
            taskPushId = sp.getString("used_push_id", "");
            List<String> taskPushIds = new ArrayList<String>();
            if (!TextUtils.isEmpty(taskPushId)) {
                String[] taskPushIdArray = taskPushId.split(";");
                if (taskPushIdArray != null && taskPushIdArray.length > 0) {
                    taskPushIds = Arrays.asList(taskPushIdArray);
                }
            }

            // Skip push ids that were already shown
            if (taskPushIds.contains(pushMsg.getPush_id())) {
                return;
            }

            StringBuffer result = new StringBuffer();
            // With "12;34" stored and push id "56", the new value becomes "12;34;56"; with nothing
            // stored it is just "56", so no leading separator appears.
            if (TextUtils.isEmpty(taskPushId)) {
                result.append(pushMsg.getPush_id());
            } else {
                result.append(taskPushId);
                result.append(";");
                result.append(pushMsg.getPush_id());
            }
            // commit() writes synchronously, so the updated list is stored before the notification
            // is built.
            sp.edit().putString("used_push_id", result.toString())
                    .commit();

            // The push id doubles as the notification id, e.g. "56" gives 56.
            notify_id = StringUtil.parseInteger(pushMsg.getPush_id());
        }

        // Every push that ends with id 0 shares id 1000, so each such notification replaces the
        // previous one in the notification manager.
        if (notify_id == 0) {
            notify_id = 1000;
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // The PushMsg title becomes the notification heading, with the app name as fallback; the
        // method's title argument fills the body text instead.
        String notification_title = (TextUtils.isEmpty(pushMsg.getTitle())
                ? context.getString(R.string.app_name) : pushMsg.getTitle());
        mBuilder.setContentTitle(notification_title);
        String notification_content = TextUtils.isEmpty(title) ? "有新消息" : title;
        mBuilder.setContentText(notification_content);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setNumber(1);

        Notification notification = mBuilder.build();
        // The notification is dismissed when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = buildClickIntent(context, pushMsg.getUrl(), pushMsg.getPush_id(), pushChannel);
        // Using notify_id as the request code keeps a separate pending intent per notification;
        // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = resultPendingIntent;

        Application.getInstance().addNotificationId(notify_id);

        // notificationId is a unique int for each notification that you must define
        mNotificationManager.notify(notify_id, notification);
    }

    /**
     * Picks the tap target from the app state at the moment the notification is built, not when it
     * is tapped. Both branches fall back to the message-center URL when the payload has none.
     */
    private static Intent buildClickIntent(Context context,
            String url, String pushId, String pushChannel) {

        Intent intent;
        // With live activities, DetailEntryActivity receives the URL as the jump_url extra.
        // Otherwise the splash screen receives it as its data URI and clears any activities above
        // it.
        if ((Application.getInstance() != null)
                && (Application.getInstance().getActivityCount() > 0)) {

            if (TextUtils.isEmpty(url)) {
                url = "jtjr://msgCenter";
            }

            intent = new Intent(context, DetailEntryActivity.class);
            intent.putExtra("jump_url", url);
            intent.putExtra("push_id", pushId);
            intent.putExtra("push_channel", pushChannel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, SplashScreen.class);
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
            } else {
                intent.setData(Uri.parse("jtjr://msgCenter"));
            }
            intent.putExtra("push_id", pushId);
            intent.putExtra("push_channel", pushChannel);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Reports the click first, then opens the payload URL, falling back to the message-center URL
     * when the URL is missing or the JSON cannot be read.
     */
    public static void onNotificationClicked2(Context context, String jsonPushInfo,
            String pushChannel) {
        HashMap<String, String> mapPushInfo =
                eventReport(context, jsonPushInfo, "evt_click", pushChannel);

        String url = null;
        if (mapPushInfo != null) {
            url = mapPushInfo.get("url");
        }

        if (TextUtils.isEmpty(url)) {
            url = "jtjr://msgCenter";
        }

        // A running app goes straight to DetailEntryActivity; FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an activity.
        if (Application.getInstance().getActivityCount() > 0) {
            Intent intent = new Intent(context, DetailEntryActivity.class);
            intent.putExtra("jump_url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            // On a cold start the URL is held in Application and handed to the splash as its data,
            // which the splash opens after the start screens.
            Application.getInstance().setPushUrl(url);

            //后台未启动
            Intent intent = new Intent(context, SplashScreen.class);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same routing as onNotificationClicked2, except that a payload with register equal to "1"
     * opens registration instead, and a cold start does not store the URL in Application.
     */
    public static void onNotificationClicked(Context context, String jsonPushInfo,
            String pushChannel) {
        HashMap<String, String> mapPushInfo =
                eventReport(context, jsonPushInfo, "evt_click", pushChannel);

        // The check needs the exact string "1"; any other value, or a missing map, falls through
        // to URL routing.
        if ((mapPushInfo != null)
                && ("1".equals(mapPushInfo.get("register")))) {
            Intent intent = new Intent(context, Register.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } else {
            String url = null;
            if (mapPushInfo != null) {
                url = mapPushInfo.get("url");
            }

            if (Application.getInstance().getActivityCount() > 0) {

                if (TextUtils.isEmpty(url)) {
                    url = "jtjr://msgCenter";
                }

                Intent intent = new Intent(context, DetailEntryActivity.class);
                intent.putExtra("jump_url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SplashScreen.class);
                if (!TextUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(url));
                } else {
                    intent.setData(Uri.parse("jtjr://msgCenter"));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            }
        }
    }

    /**
     * The push action is sent even when the JSON is empty or has no ids, in which case pushId and
     * pushTaskId go out as null. Malformed JSON makes Gson throw, and the exception is not caught
     * here.
     */
    public static HashMap<String, String> eventReport(Context context,
            String jsonPushInfo, String event, String pushChannel) {

        HashMap<String, String> mapPushInfo = null;
        if (!TextUtils.isEmpty(jsonPushInfo)) {

            Gson gson = new Gson();

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            Object obj = NBSGsonInstrumentation.fromJson(gson, jsonPushInfo, type);
            // Only a map result is kept; a null parse leaves mapPushInfo null, which callers
            // check.
            if (obj != null && obj instanceof HashMap) {
                mapPushInfo = (HashMap<String, String>) obj;
            }

        }

        String pushId = null;
        String pushTaskId = null;
        if (mapPushInfo != null) {
            if (mapPushInfo.containsKey("push_id")) {
                pushId = mapPushInfo.get("push_id");
            }

            if (mapPushInfo.containsKey("push_task_id")) {
                pushTaskId = mapPushInfo.get("push_task_id");
            }

        }

        DeviceRegister.sendPushAction(context, event, pushId, pushTaskId, pushChannel);

        return mapPushInfo;
    }

}
