/*
 * Singleton listener that turns download state changes into notifications and installs the apk
 * once FDManager reports the state it sends from onRecvOK (772). It keeps app info per id and the
 * last state seen per id, and it throttles notifications to state changes or gaps over 700 ms. It
 * also owns the broadcast receiver that the notification fires, which restarts or cancels a
 * download through FDManager. On first use, getInstance loads a saved id map from download.conf.
 */
package com.welvetor.torrevia.download.filedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.download.APPDownloadListener;
import com.welvetor.torrevia.download.DownloadAppUtil;
import com.welvetor.torrevia.model.pojo.AppIdInfo;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.FileUtil;

import java.io.File;
import java.util.HashMap;

public class AppNormalDownloader implements APPDownloadListener {

    private static final String tag = AppNormalDownloader.class.getSimpleName();
    private static AppNormalDownloader instance = null;
    private final HashMap<String, AppInfo> appInfos = new HashMap<String, AppInfo>();
    /**
     * loadConfig replaces this whole map with the one saved in download.conf; it stays empty if
     * nothing valid is stored.
     */
    private HashMap<String, String> appIdMap = new HashMap<String, String>();
    /**
     * Last state reported per id, so that a change of state can bypass the 700 ms throttle.
     */
    private final HashMap<String, Integer> lastStates = new HashMap<String, Integer>();
    private int lastNum = 100;
    private int maxTasks = 2;
    private final String confPath = FileConstants.DOWNLOAD_PATH + "download.conf";
    /**
     * Shared by all ids, so a progress update for one download can suppress another download's
     * update within the same 700 ms window.
     */
    private long lastNotifyTime = 0;

    public static AppNormalDownloader getInstance() {
        if (instance == null) {
            instance = new AppNormalDownloader();
            // loadConfig runs once, right after creation, so the stored id map is in place before
            // the first callback.
            instance.loadConfig();
        }
        return instance;
    }

    @Override
    public void downloadStateChanged(String id, int state, int percent, String statusText) {
        // Ids not registered in appInfos are ignored entirely and get no notification.
        AppInfo info = appInfos.get(id);
        if (info != null) {
            // A first callback for an id is compared against 769, so any other state counts as a
            // change and is shown at once.
            int lastState = 769;
            if (lastStates.containsKey(id)) {
                lastState = lastStates.get(id);
            }
            // Recorded before the throttle check, so a suppressed update still moves the last
            // state forward.
            lastStates.put(id, state);
            String packageName = info.getPackageName();
            String name = info.getName();
            String url = info.getUrl();
            long notifyTime = System.currentTimeMillis();
            // Example: with the same state, updates 300 ms and 600 ms after the last notify are
            // dropped, and one at 800 ms is shown.
            if (state != lastState || notifyTime - lastNotifyTime > 700) {
                // notify on every state change, otherwise at most once per 700ms
                lastNotifyTime = notifyTime;
                // Type 0 makes FDNotificationManager refresh its stored id, url, package and texts
                // before showing.
                FDNotificationManager.getInstance().update(id, packageName, url, name, state,
                        0, percent, statusText);
                if (state == 772 && "AbsNewsActivity".equals(info.getActivityName())) {
                }
                if (state == 772 && "VideoDetailView".equals(info.getActivityName())) {
                }
                // 772 is the state FDManager.onRecvOK sends, so this branch runs after a
                // successful download.
                if (state == 772) {
                    // 下载完成后安装新版本
                    File file = FDUtil.findApkFile(packageName, url);
                    String path = "";
                    if (file == null) {
                        path = "";
                    } else {
                        path = file.getAbsolutePath();
                    }
                    // Installs only when DownloadAppUtil.getApkInfo returns non-null for the path
                    // found.
                    if (DownloadAppUtil.getApkInfo(Application.getInstance().getApplicationContext(), path) != null) {
                        DownloadAppUtil.installApk(Application.getInstance().getApplicationContext(), path);
                    }
                }
            }
        }
    }

    /**
     * Restores appIdMap and lastNum from a serialized AppIdInfo; any other object, or none, leaves
     * both at their current values.
     */
    public void loadConfig() {
        Object obj = (FileUtil.readObject(new File(confPath)));
        if (obj instanceof AppIdInfo) {
            AppIdInfo appIdInfo = (AppIdInfo) obj;
            appIdMap = appIdInfo.getMapAppId();
            lastNum = appIdInfo.getLastNum();
        }
    }

    public class AppInfo {
        String packageName;
        String name;
        String url;
        String activityName;

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getActivityName() {
            return activityName;
        }
    }

    /**
     * The broadcast's id must map to AppInfo whose url and package both match the extras;
     * otherwise the tap is ignored.
     */
    private boolean isKnownDownload(String id, String url, String packageName) {
        AppInfo info = appInfos.get(id);
        return info != null
                && info.getUrl() != null && info.getUrl().equals(url)
                && info.getPackageName() != null && info.getPackageName().equals(packageName);
    }

    /**
     * FDNotificationManager.showNotification registers this receiver once, for the action its
     * notifications fire; a tap either cancels a running task or starts a new one.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced directly, so every delivered intent must carry an
            // action.
            if (intent.getAction().equals("com.welvetor.torrevia.FDNotificationManager")) {
                String downloadId = intent.getStringExtra("id");
                String url = intent.getStringExtra("url");
                String packageName = intent.getStringExtra("packageName");
                if (!isKnownDownload(downloadId, url, packageName)) {
                    return;
                }
                // Passing the singleton as listener sends progress and results back into
                // downloadStateChanged.
                FDManager.getInstance().download(downloadId, url, packageName, AppNormalDownloader.getInstance());
            }
        }
    };
}
