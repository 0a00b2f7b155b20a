/*
 * Checks the server for a newer app version and then shows a dialog, downloads the package and
 * hands it to the system installer. exe() posts the request through a CacheDataLoader, and the
 * loader reports back through the DataLoaderCallback methods. onQueryComplete compares versions
 * and chooses between a silent pre-download (handleUpdate), an update dialog, or a "latest
 * version" dialog. The update dialog's button starts downloadApk. That download finishes in
 * downloadComplete or downloadFail, which share the downloading flag and the network receiver. A
 * day stamp in the "torrevia" preferences stores update_flg, which limits automatic checks to once
 * per day; saveUpdateFlag writes it and downloadFail clears it.
 */
package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.callback.DownloadListener;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqVersionPojo;
import com.welvetor.torrevia.entity.pojo.ResVersionPojo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.ui.view.CustomProgressDialogNew;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.utils.ApnUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.utils.filedownloader.FileDownloadListener;
import com.welvetor.torrevia.utils.filedownloader.FileDownloaderUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AppVersionChecker implements DownloadListener,
        BaseDataLoader.DataLoaderCallback {

    /**
     * Used for resources, dialogs, toasts, receiver registration and starting activities, so it
     * must remain valid while a check or download is running.
     */
    private Context context;

    /**
     * True for a check the user started: it skips the once-per-day gate in exe, shows a loading
     * dialog, and shows toasts for errors and for "no update". False means a background check that
     * stays silent on most errors.
     */
    private boolean manualCheck = true;

    private Dialog loadingDialog = null;

    private CustomProgressDialogNew downloadDialog;

    /**
     * Starts as this object. Replacing it through setDownloadListener sends download success and
     * network loss to the other listener, so this class's own downloadComplete/downloadFail no
     * longer run for those paths.
     */
    private DownloadListener downloadListener;

    private HandlerThread downloadThread = null;

    /**
     * Registered only while downloadApk is running. Any connectivity change without an active
     * connection turns into downloadFail with download error code 1.
     */
    private BroadcastReceiver netReceiver = null;

    /**
     * Stays true within this class, so the silent pre-download in onQueryComplete depends only on
     * manualCheck and NetStatusReceiver.netStatus.
     */
    private boolean autoDownload = true;

    /**
     * Flag from the last server response. saveUpdateFlag reads it to decide whether to stamp the
     * day, and installApk reads it to decide whether to close all activities before installing.
     */
    private String flag;

    /**
     * Expected MD5 of the package being downloaded. finishDownload compares it with the file on
     * disk once the download ends; an empty value skips the check.
     */
    private String downloadMd5;

    /**
     * Volatile because it is read inside a Runnable posted to the main looper from the
     * downloader's error callback. It also guards unregisterReceiver so the receiver is
     * unregistered only while it is registered.
     */
    private volatile boolean downloading = false;

    CacheDataLoader dataLoader;

    public AppVersionChecker(Context context, boolean manualCheck) {
        this.context = context;
        this.manualCheck = manualCheck;
        // The loader is keyed by this class's name and reports to this object's DataLoaderCallback
        // methods.
        dataLoader = new CacheDataLoader(AppVersionChecker.class.getName(),
                this);
        downloadListener = this;

        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!ApnUtil.isActivityApnConnected(AppVersionChecker.this.context)) {
                    downloadListener.downloadFail(0, 1,
                            AppVersionChecker.this.context.getString(R.string.string_net_tips_text));
                }
            }
        };

    }

    /**
     * Must run on a thread that can show dialogs when manualCheck is true, because it creates the
     * loading dialog before posting the request.
     */
    public void exe() {
        if (!manualCheck) {
            // Automatic checks are gated by update_flg, a yyyyMMdd stamp. Fixed-width digit
            // strings compare lexicographically in date order, so a stamp equal to today (or
            // later) makes compareTo return 0 or more and the check is skipped. An empty stamp, as
            // left by downloadFail, always lets the check run.
            SharedPreferences spf = Application.getInstance()
                    .getApplication().getSharedPreferences("torrevia",
                            Context.MODE_PRIVATE);
            String update_flg = spf.getString("update_flg", "");
            if (!StringUtil.isNullOrEmpty(update_flg)) {
                int a = update_flg.compareTo(StringUtil.formatDate(
                        new Date(),
                        "yyyyMMdd"));
                if (a >= 0) {
                    return;
                } else {
                    // An older stamp means a new day: used_push_id is cleared before the check
                    // continues.
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("used_push_id", "");
                    editor.commit();
                }
            }
        }
        // The loading dialog is only possible when the context is a BaseActivity. Otherwise
        // loadingDialog stays null and the callbacks skip dismissing it.
        if (manualCheck && context instanceof BaseActivity) {
            loadingDialog = ((BaseActivity) context).showProgressDialog(false,
                    false, null);
        }
        // 向服务端请求
        ReqVersionPojo reqVersionPojo = new ReqVersionPojo();
        reqVersionPojo
                .setCmd(HttpTagDispatch.HttpTag.GET_LASTEST_VERSION);
        reqVersionPojo.setUserid((String) SessionData.get().getVal("userid"));
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(
                reqVersionPojo, context);
        dataLoader.loadData(2,
                httpDataRequest);
    }

    public void onStartQuery(BaseDataLoader loader) {
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    /**
     * Any dialog is dismissed first; after that a background check ends silently. A manual check
     * maps the status to a toast: no connection, timeout, or a generic busy message for everything
     * else.
     */
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode status,
                             String errMsg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (manualCheck) {
            if (status.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
                showToast(context.getResources().getString(
                        R.string.string_http_data_nonet));
            } else if (status.equals(HttpEngine.HttpCode.ERROR_NET_TIMEOUT)) {
                showToast(context.getResources().getString(
                        R.string.string_http_data_connent_timeout));
            } else {
                showToast(context.getResources().getString(
                        R.string.string_http_data_busy));
            }
        }
    }

    /**
     * Server code "0" means success. Inside it, compareVersion returning a positive value means
     * the server version is newer. For example, a local "1.2.3" against a server "1.3" compares 2
     * with 3 at the second part and returns 1.
     */
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isCacheData) {

        if (loadingDialog != null)
            loadingDialog.dismiss();
        BaseHttpResponseData result = (BaseHttpResponseData) loader
                .getData();

        String code = null;
        String msg = null;
        if (result != null) {
            code = result.getCode();
            msg = result.getMsg();
        }
        // A success code with missing data, or data of another type, leaves response null: nothing
        // is shown and no day stamp is written.
        if ("0".equals(code)) {
            ResVersionPojo response = null;

            if ((result == null) || (result.getData() == null)
                    || (!(result.getData() instanceof ResVersionPojo))) {
                response = null;
            } else {
                response = (ResVersionPojo) result.getData();
            }
            if (response != null) {
                flag = response.getFlag();
                if (compareVersion(MobileUtil.getStringVersionCode(context), response.getVersion()) > 0) {
                    // Background check with netStatus 1: the package is fetched silently first,
                    // and the dialog appears only once the file is ready. The early return means
                    // saveUpdateFlag runs later inside handleUpdate instead of here.
                    if (!this.manualCheck && autoDownload && NetStatusReceiver.netStatus == 1) {
                        handleUpdate(response);
                        return;
                    }

                    // Flag "2" opens the dialog with force = true, so "not now" closes every
                    // activity. Flag "1" opens the same dialog without that effect. Flag "0" shows
                    // the latest-version dialog even though the version number is higher.
                    if ("2".equals(response.getFlag())) {
                        showUpdateDialog(response.getVersion(),
                                response.getUrl(),
                                response.getDescription(), response.getMd5(),
                                true);
                    }

                    if ("0".equals(response.getFlag())) {

                        showLatestVersionDialog();
                    }
                    if ("1".equals(response.getFlag())) {
                        showUpdateDialog(response.getVersion(),
                                response.getUrl(),
                                response.getDescription(), response.getMd5(),
                                false);
                    }
                } else {
                    // When no newer version exists, flag is forced to "0" so that saveUpdateFlag
                    // below stamps today and further automatic checks are skipped until tomorrow.
                    if (manualCheck)
                        showLatestVersionDialog();
                    flag = "0";
                }

                saveUpdateFlag();
            }
        } else {
            // Code "10000008" is handled even for background checks: the session is cleared, all
            // activities are finished, the user status is reset to 0, and Login starts in a new
            // task, because the context may not be an activity.
            if ("10000008".equals(code)) {
                showToast(context.getResources().getString(
                        R.string.session_invalid));
                SessionData.get().clear();
                destroyAll();
                Application.getInstance().setUserStatus(0);
                Intent intent = new Intent(context,
                        Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (manualCheck) {
                if ("10000001".equals(code)) {
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                } else if ("10000010".equals(code)) {
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                } else if ("10000005".equals(code)) {
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                } else if ("10000004".equals(code)) {
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                } else if ("10000002".equals(code)) {
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                } else if ("10000006".equals(code)) {
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                } else {
                    // For an unlisted code, the server message (if any) is shown, followed by the
                    // generic service-error toast.
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    }
                    showToast(context.getResources().getString(
                            R.string.string_http_service_error));
                }
            }
        }

    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Uses a CustomDialogFragment when the context is an AppCompatActivity, and falls back to a
     * plain AlertDialog for other contexts. Both only show the current version with a single OK
     * button.
     */
    private void showLatestVersionDialog() {
        StringBuffer dialogMsg = new StringBuffer();
        dialogMsg.append("当前已是最新版:V");
        dialogMsg.append(MobileUtil.getStringVersionCode(context));
        dialogMsg.append(",无需更新!");
        if (context instanceof  AppCompatActivity) {
            final FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(context);
            builder.setMessage(dialogMsg.toString())
                    .setPositiveButton(context.getResources().getString(R.string.ok), null)
                    .createDialog().show(fragmentManager);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setTitle("软件更新").setMessage(dialogMsg.toString())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.create().show();
        }
    }

    private void showUpdateDialog(final String version,
                                  final String apkUrl, final String description, final String md5,
                                  final boolean force) {
        showNewVersionDialog(version, apkUrl, description, md5, force, false);
    }

    /**
     * hasFile is true when called from handleUpdate after a pre-download, so the positive button
     * can install the existing file without downloading again.
     */
    private void showNewVersionDialog(final String version,
                                      final String apkUrl, final String description, final String md5,
                                      final boolean force, final boolean hasFile) {
        StringBuffer msg = new StringBuffer();
        msg.append("当前版本:V");
        msg.append(MobileUtil.getStringVersionCode(context));
        msg.append(", 发现新版本:V");
        msg.append(version);
        msg.append(", 是否更新?");
        // Searches the activity list from its end for the newest live AppCompatActivity to host
        // the fragment dialog. If there is none, the method returns and no dialog appears, even
        // for a forced update.
        List<Activity> activityList = Application
                .getInstance().activityList;
        Activity activity = null;
        if (activityList != null && activityList.size() > 0) {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Activity tmpAc = activityList.get(i);
                if (Util.isActivityAliving(tmpAc) && tmpAc instanceof AppCompatActivity) {
                    activity = tmpAc;
                    break;
                }
            }
        }
        if (activity == null) {
            return;
        }
        final FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        final CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(activity);
        if (!TextUtils.isEmpty(description)) {
            builder.setMessage(msg.toString() + "\n" + description);
        } else {
            builder.setMessage(msg.toString());
        }
        builder.setNegativeButton("暂不更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update, declining closes every activity and clears update_flg, so
                // the next automatic check runs again instead of waiting for the next day.
                if (force) {
                    destroyAll();
                    // 强制更新则退出程序，后不再继续运行
                    SharedPreferences spf = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("update_flg", "");
                    editor.commit();
                }
            }
        });
        builder.setPositiveButton("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existing file is reused only if it parses as a valid package and its MD5
                // matches, or no MD5 was given. In every other case the file is downloaded again,
                // into the same path.
                if (hasFile) {
                    File updateFile = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
                    if (updateFile.exists() && Util.isApkValid(context, updateFile.getAbsolutePath())) {
                        if (TextUtils.isEmpty(md5) || md5.equals(Util.getFileMD5(updateFile))) {
                            installApk();
                            return;
                        }
                    }
                }
                downloadDialog = new CustomProgressDialogNew(context);
                downloadDialog.setMessage("请稍候...");
                downloadDialog.setProgressStyle(1);
                downloadDialog.setCancelable(false);
                downloadDialog.setCanceledOnTouchOutside(false);
                // Saved for finishDownload, which checks the MD5 after the download has ended.
                downloadMd5 = md5;
                downloadApk(apkUrl);
            }
        });
        // Any exception thrown while showing the dialog is dropped, so in that case the user sees
        // nothing.
        try {
            builder.createDialog().show(fragmentManager, "doNewVersionUpdate");
        } catch (Exception e) {

        }
    }

    /**
     * Forced updates (flag "2") never write the day stamp, so every automatic check repeats the
     * prompt. Any other flag stamps today's date.
     */
    private void saveUpdateFlag() {
        if (!"2".equals(flag)) {
            SharedPreferences spf = Application.getInstance()
                    .getApplication().getSharedPreferences("torrevia",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("update_flg", StringUtil.formatDate(
                    new Date(), "yyyyMMdd"));
            editor.commit();
        }
    }

    /**
     * Silent path for background checks: a valid cached file with a matching MD5 goes straight to
     * the dialog. Otherwise the package is downloaded with no progress UI, and a download error
     * leaves no dialog and no day stamp.
     */
    private void handleUpdate(final ResVersionPojo pojo) {
        File updateFile = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
        if (updateFile.exists() && Util.isApkValid(context, updateFile.getAbsolutePath())) {
            if (TextUtils.isEmpty(pojo.getMd5()) || pojo.getMd5().equals(Util.getFileMD5(updateFile))) {
                showNewVersionDialog(pojo.getVersion(), pojo.getUrl(), pojo.getDescription(), pojo.getMd5(), "2".equals(pojo.getFlag()), true);
                saveUpdateFlag();
                return;
            }
        }
        FileDownloaderUtil.getInstance().setUrl(pojo.getUrl())
                .setDestFile(updateFile)
                .setThreadMode(0)
                .setFileDownloadListener(new FileDownloadListener() {
                    @Override
                    public void progress(float progress) {
                    }

                    @Override
                    public void success(File file) {
                        showNewVersionDialog(pojo.getVersion(), pojo.getUrl(), pojo.getDescription(), pojo.getMd5(), "2".equals(pojo.getFlag()), true);
                        saveUpdateFlag();
                    }

                    @Override
                    public void error(Exception e) {
                    }
                }).start();
    }

    /**
     * downloading is set before the receiver is registered, so downloadComplete/downloadFail
     * unregister only after registration. The progress dialog must already have been created by
     * the caller.
     */
    private void downloadApk(String apkUrl) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        downloading = true;
        context.registerReceiver(netReceiver, intentFilter);
        downloadDialog.show();
        File downloadFile = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
        FileDownloaderUtil.getInstance().setUrl(apkUrl)
                .setDestFile(downloadFile)
                .setThreadMode(0)
                .setFileDownloadListener(new FileDownloadListener() {
                    @Override
                    public void progress(float progress) {
                        // progress is a percentage scaled to the dialog's maximum. For example,
                        // 45.5 with a maximum of 100 gives (int)(0.455 * 100) = 45.
                        downloadDialog.setProgress((int) (progress / 100 * downloadDialog.getMax()));
                    }

                    @Override
                    public void success(File file) {
                        downloadListener.downloadComplete(0);
                    }

                    @Override
                    public void error(Exception e) {
                        // The downloader calls error on its io thread; the dialog and toast need the main one.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // If downloading is already false (for example after a
                                // network-loss failure), the posted error is ignored, so the
                                // dialog and the toast are not handled twice. Code 0 is passed
                                // because downloadFail cancels the dialog only for code 1.
                                if (downloading) {
                                    downloadDialog.cancel();
                                    showToast(context.getResources().getString(
                                            R.string.string_http_service_error));
                                    downloadListener.downloadFail(0, 0, context.getResources().getString(
                                            R.string.string_http_service_error));
                                }
                            }
                        });
                    }
                }).start();
    }


    /**
     * When an MD5 was supplied and the downloaded file does not match, the file is deleted and an
     * error toast is shown instead of installing.
     */
    private void finishDownload() {
        downloadDialog.cancel();
        File updateFile = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
        if (!TextUtils.isEmpty(downloadMd5) && !downloadMd5.equals(Util.getFileMD5(updateFile))) {
            updateFile.delete();
            showToast(context.getResources().getString(
                    R.string.string_http_service_error));
            return;
        }
        installApk();
    }

    /**
     * For a forced update, all activities are closed before the installer opens. The intent points
     * at the fixed package path on external storage, with the package-archive MIME type.
     */
    private void installApk() {
        if ("2".equals(flag))
            destroyAll();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 新进程需执行addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jyb_update.apk")), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds a centered short toast whose view is a rounded, padded TextView; the 10dp padding is
     * converted to pixels for this screen.
     */
    public void showToast(String showMsg) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.text_corner_round_normal);
        int padding = Util.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(showMsg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setGravity(Gravity.CENTER);
        android.widget.Toast toast = new android.widget.Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast.setView(textView);
        toast.show();
    }

    /**
     * Finishes every activity in the application's list and then empties the list.
     */
    public void destroyAll() {
        for (Activity baseActivity : Application.getInstance().activityList) {
            if (baseActivity != null) {
                baseActivity.finish();
            }
        }
        if (Application.getInstance().activityList != null) {
            Application.getInstance().activityList.clear();
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The dialog is cancelled and the file verified or installed first; only after that is the
     * receiver unregistered and downloading reset.
     */
    @Override
    public void downloadComplete(int errorCode) {
        finishDownload();
        if (netReceiver != null && downloading)
            context.unregisterReceiver(netReceiver);
        downloading = false;
    }

    @Override
    public void downloadFail(int errorCode, int downloadErrorCode, String errorMessage) {
        // Download error code 1 comes from the network receiver: the progress dialog is closed and
        // the network toast is shown here. Code 0 callers handle the dialog themselves.
        if (downloadErrorCode == 1) {
            downloadDialog.cancel();
            showToast(context.getString(R.string.string_net_tips_text));
            if (downloadThread != null)
                downloadThread.quit();
        }
        if (netReceiver != null && downloading)
            context.unregisterReceiver(netReceiver);
        downloading = false;
        // Clearing update_flg lets the next automatic check run without waiting for the next day.
        SharedPreferences spf = Application
                .getInstance()
                .getApplication()
                .getSharedPreferences("torrevia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("update_flg", "");
        editor.commit();
    }

    /**
     * @param v1
     * @param v2
     * @return -1 if v1 is newer than v2,
     * 1 if v2 is newer than v1,
     * 0 if the first three parts are equal
     */
    private int compareVersion(String v1, String v2) {
        System.out.println(v1 + " " + v2);
        v1 = v1.replaceAll("[.]", ";");
        v2 = v2.replaceAll("[.]", ";");
        String[] s1 = new String[0];
        String[] s2 = new String[0];

        if (!TextUtils.isEmpty(v1)) {
            s1 = v1.split(";");
        }
        if (!TextUtils.isEmpty(v2)) {
            s2 = v2.split(";");
        }
        for (int i = 0; i < 3; i++) {
            int int1 = 0;
            int int2 = 0;
            if (s1.length > i) {
                int1 = StringUtil.parseInteger(s1[i]);
            }
            if (s2.length > i) {
                int2 = StringUtil.parseInteger(s2[i]);
            }
            if (int1 != int2) {
                return int1 > int2 ? -1 : 1;
            }
        }
        return 0;
    }
}
