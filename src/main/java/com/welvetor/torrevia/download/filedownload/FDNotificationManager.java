/*
 * Shows one notification per download id, built from the most recent update call. update stores
 * the id, URL, package, state and texts for type 0; showNotification then rebuilds the
 * notification each time and registers AppNormalDownloader's receiver on first use. Tapping the
 * notification sends a broadcast with id, url and packageName, which that receiver uses to restart
 * or cancel the download. The state FDManager sends on success (772) cancels the notification
 * instead of showing it.
 */
package com.welvetor.torrevia.download.filedownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.welvetor.torrevia.system.Application;

/***
 * Shows the download state of an app as a notification.
 *
 */
public class FDNotificationManager {

    private static FDNotificationManager instance = null;
    /**
     * Value passed to the Notification constructor as its icon.
     */
    private static int icon = 1;
    private int type;
    private Context context;
    private Notification notification;
    private String tickerText;
    private String title;
    private String subtitle;
    private String statusText;
    private String summaryText;
    private int state;
    private String downloadId;
    private String url;
    private String packageName;
    private int notificationId;
    private NotificationManager notificationManager;
    private boolean receiverRegistered = false;

    public FDNotificationManager() {
    }

    public static FDNotificationManager getInstance() {
        if (instance == null) {
            instance = new FDNotificationManager();
        }
        return instance;
    }

    /**
     * Only type 0 refreshes the stored fields; any other type reshows the notification with the
     * previous id, URL and texts but the new percent.
     */
    public void update(String downloadId, String packageName, String url, String name, int state, int type, int percent, String statusText) {
        this.type = type;
        switch (type) {
            case 0:
                this.downloadId = downloadId;
                this.url = url;
                this.packageName = packageName;
                // downloadId must be a decimal int string, or Integer.valueOf throws
                // NumberFormatException; the resulting number keys both the notification and its
                // PendingIntent.
                notificationId = Integer.valueOf(downloadId);
                // Each text is the app name followed by a fixed suffix.
                this.tickerText = name + "\u6d93\u5b2d\u6d47\u6d93\ufffd";
                this.state = state;
                this.title = name + "\u6d93\u5b2d\u6d47\u6d93\ufffd";
                this.subtitle = name + "\u5bb8\u8e6d\u7b05\u675e\u82a5\u579a\u9354\ufffd";
                this.statusText = name + "\u6d93\u5b2d\u6d47\u9351\u6d2a\u654a\u951b\u5c7d\u51e1\u934b\u6ec4\ue11b\u6d93\u5b2d\u6d47";
                this.summaryText = name + "\u934b\u6ec4\ue11b\u6d93\u5b2d\u6d47";
                break;
            default:
                break;
        }
        showNotification(percent, statusText);
    }

    private void showNotification(int percent, String statusText) {
        context = Application.getInstance().getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(icon, tickerText, System.currentTimeMillis());
        // Registered only once per instance, so repeated updates do not stack duplicate receivers
        // on the context.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welvetor.torrevia.FDNotificationManager");
            context.registerReceiver(AppNormalDownloader.getInstance().receiver, filter);
            receiverRegistered = true;
        }
        Intent intent = new Intent("com.welvetor.torrevia.FDNotificationManager");
        intent.putExtra("id", downloadId);
        intent.putExtra("url", url);
        intent.putExtra("packageName", packageName);
        // Using notificationId as the request code gives one PendingIntent per download, and
        // FLAG_UPDATE_CURRENT replaces its extras with the latest id, url and package.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews("com.welvetor.torrevia", 2);

        if (state == 772) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else if (state == 774) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else if (state == 776) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        Intent nullIntent = new Intent();
        nullIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intentBack = PendingIntent.getActivity(context, 0, nullIntent, 0);

        notification.contentIntent = resultPendingIntent;
        notification.contentView = contentView;
        // 772 is FDManager's success state, so a finished download clears its notification instead
        // of updating it.
        if (state == 772) {
            notificationManager.cancel(notificationId);
        } else {
            notificationManager.notify(notificationId, notification);
        }
    }
}
