/*
 * Asks the server for the latest app version and acts on the answer according to whether the check
 * was started with or without UI. Background checks run at most once per day, tracked by a
 * yyyyMMdd string under "update_flg" in the "torrevia" preferences. The loader callbacks parse the
 * reply and pick one of several results: a "latest version" dialog, an optional or forced update
 * dialog, or a silent APK download followed by a dialog. Accepting an update registers a
 * connectivity receiver, shows a progress dialog and downloads to a fixed file. Success launches
 * the installer; failure clears the stored date so the next background check runs again.
 */
package com.welvetor.torrevia.module.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.HandlerThread;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevia.core.utils.MobileUtil;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.torrevia.core.utils.filedownloader.FileDownloadListener;
import com.torrevia.core.utils.filedownloader.FileDownloaderUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqVersionPojo;
import com.welvetor.torrevia.entity.pojo.ResVersionPojo;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.CustomProgressDialogNew;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * One instance drives one check: updateFlag is set in onQueryComplete and read later by
 * recordUpdateCheckDate and installApk, so those must run after a successful reply on the same
 * instance.
 */
public class AppVersionChecker implements BaseDataLoader.DataLoaderCallback {

    /**
     * Passed to downloadFail by the connectivity receiver; only this value makes downloadFail
     * cancel the progress dialog and show the no-network toast, while the download error listener
     * passes 0 and handles both itself.
     */
    public static int CODE_NET_DISCONNECTED = 1;
    public static int CODE_NET_TIMEOUT = 2;
    private Context context;
    private Dialog loadingDialog = null;
    /**
     * True for a user-started check: loading dialog, error toasts and the "latest version" dialog.
     * False for a background check: the daily limit applies, most errors stay silent, and a silent
     * download may run.
     */
    private boolean showUi = true;
    /**
     * Server flag copied from the reply. "2" is treated as forced: the check date is not recorded,
     * and installApk finishes every activity. It is set to "0" when no newer version is offered.
     */
    private String updateFlag;
    private boolean silentDownload = true;
    /**
     * Created only in the update button handler, right before startDownload, which shows it at
     * once; the download callbacks and downloadFail dereference it.
     */
    private CustomProgressDialogNew progressDialog;
    private HandlerThread handlerThread = null;
    /**
     * Registered in startDownload and unregistered and nulled in downloadComplete or downloadFail;
     * the null checks stop a second unregister when both paths run.
     */
    private BroadcastReceiver networkReceiver = null;

    /**
     * Keyed by this class's name, with this object as the callback that receives every query
     * result.
     */
    CacheDataLoader dataLoader;

    public AppVersionChecker(Context context, boolean showUi) {
        this.context = context;
        this.showUi = showUi;
        dataLoader = new CacheDataLoader(AppVersionChecker.class.getName(),this);
    }

    /**
     * Starts one check. The reply arrives later through onQueryComplete, onQueryError or
     * onQueryCanceled, never as a return value.
     */
    public void exe() {

        if(!showUi){
            SharedPreferences prefs = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
            // An empty value means never checked, or cleared by downloadFail or a dismissed forced
            // update, so the request goes ahead.
            String lastUpdateDate = prefs.getString("update_flg","");
            // 今天已检查过则不再检查
            if(!StringUtil.isNullOrEmpty(lastUpdateDate)){
                
                String dateTime = lastUpdateDate;
                Date date = new Date();
                String nowDateTime = StringUtil.formatDate(date, "yyyyMMdd");
                // Both strings are fixed-width digit dates, so string order matches date order. A
                // stored day equal to today, or later, returns before any request is made.
                if(dateTime.compareTo(nowDateTime)>=0){
                    return;
                }else{
                    // Reached only when a stored day exists and is older than today, so this reset
                    // happens on the first background check of each new day.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("used_push_id","");   //每天清除一次推送信息展示ID
                    editor.commit();
                }
            }
        }
        // Other context types get no loading dialog; loadingDialog stays null and the callbacks'
        // null checks skip dismissal.
        if (showUi && context instanceof BaseActivity) {
            loadingDialog = ((BaseActivity) context).showProgressDialog(false,false,null);
        }
        ReqVersionPojo reqPojo=new ReqVersionPojo();
        reqPojo.setCmd(HttpTagDispatch.HttpTag.GET_LASTEST_VERSION);
        reqPojo.setUserid((String) SessionData.get().getVal("userid"));
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqPojo,context);
        
        dataLoader.loadData(2, request);
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    @Override
    public void onStartQuery(BaseDataLoader loader) {
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(!showUi){
        	return;
        }
        if (code.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
            showToast(context.getResources().getString(R.string.string_http_data_nonet));
        } else if (code.equals(HttpEngine.HttpCode.ERROR_NET_TIMEOUT)) {
            showToast(context.getResources().getString(R.string.string_http_data_connent_timeout));
        } else {
            showToast(context.getResources().getString(R.string.string_http_data_busy));
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean ignoreDataNoChange) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        BaseHttpResponseData data = (BaseHttpResponseData)loader.getData();
        String resCode=null;
        String resMsg=null;
        if(data!=null){
        	resCode=data.getCode();
        	resMsg=data.getMsg();
        }
        if ("0".equals(resCode)) {
        	ResVersionPojo resPojo=null;
        	// A payload of another type returns before the check date is recorded, so a background
        	// check retries on its next run.
        	if(data.getData()!=null&&data.getData() instanceof ResVersionPojo){
        		resPojo=(ResVersionPojo)data.getData();
        	}else{
        		return;
        	}
        	updateFlag=resPojo.getFlag();
            // A positive result, with the installed version first and the server version second,
            // is taken as meaning an update is offered.
            if (MobileUtil.compareVersion(
                    MobileUtil.getStringVersionCode(context),
                    resPojo.getVersion()) > 0) {

                // In background mode, with NetUtil status 1, the dialog is skipped here in favour
                // of downloadOrInstall. That method records the date itself once its dialog is
                // built, because this early return bypasses the recording below.
                if (!showUi && silentDownload && NetUtil.getNetStatus(context) == 1) {
                    downloadOrInstall(resPojo);
                    return;
                }
            	if ("2".equals(resPojo.getFlag())){
            		showUpdateDialog(resPojo.getVersion(),resPojo.getUrl(),resPojo.getDescription(),resPojo.getMd5(), true);
            	}
            	
            	// Flag "0" shows the "latest version" dialog even though a newer version was
            	// reported, and it does so in background mode too.
            	if ("0".equals(resPojo.getFlag())){
            		showLatestVersionDialog();
            	}
            	if ("1".equals(resPojo.getFlag())){
            		showUpdateDialog(resPojo.getVersion(),resPojo.getUrl(),resPojo.getDescription(),resPojo.getMd5(), false);
            	}
            } else {
                if (showUi) {
                    showLatestVersionDialog();
                }
                // Set so recordUpdateCheckDate, below, stores today's date.
                updateFlag="0";
            }
            // Skipped for forced updates, so a pending forced update is offered again on every
            // background check.
            recordUpdateCheckDate();
        } else if ("10000008".equals(resCode)) {
            // session过期或非法
            showToast(context.getResources().getString(R.string.session_invalid));
            // Runs whatever showUi is: the toast, clearing the session, finishing all activities
            // and starting Login. NEW_TASK is required because context may not be an Activity. No
            // check date is recorded.
            SessionData.get().clear();
            destroyAll();
        	Application.getInstance().setUserStatus(0);
        	Intent intent = new Intent(context, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }else{
        	 if (!showUi) {
             	return;
             }
        	
            if("10000001".equals(resCode)){
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }else if("10000010".equals(resCode)){
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }else if("10000005".equals(resCode)){
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }else if("10000004".equals(resCode)){
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }else if("10000002".equals(resCode)){
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }else if("10000006".equals(resCode)){
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }else {
            	// For unknown codes the server's own message, if any, is shown before the generic
            	// service error toast.
            	if(!TextUtils.isEmpty(resMsg)){
            		showToast(resMsg);
            	}
            	showToast(context.getResources().getString(R.string.string_http_service_error));
            }
        }
    }

    private void showLatestVersionDialog() {
        StringBuffer sb = new StringBuffer();
        sb.append("当前已是最新版:V");
        sb.append(MobileUtil.getStringVersionCode(context));
        sb.append(",无需更新!");
        
        AppCompatActivity fActivity = null;
        // Hosts use a CustomDialogFragment through the support FragmentManager; other contexts
        // fall back to a platform AlertDialog with a no-op button.
        if(context instanceof AppCompatActivity ) {
            fActivity = (AppCompatActivity)context;
            FragmentManager fManager = fActivity.getSupportFragmentManager();
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(context);
            builder.setMessage(sb.toString());

            builder.setPositiveButton(context.getResources().getString(R.string.ok), null);
            CustomDialogFragment dialog = builder.createDialog();
            dialog.show(fManager);
        } else {
            new AlertDialog.Builder(context).setTitle("软件更新")
                        .setMessage(sb.toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create().show();
        }
    }

    /**
     * Always passes useLocalApk as false, so the update button here always starts a fresh
     * download.
     */
    private void showUpdateDialog(final String version, final String url, String description, String md5, boolean force) {
        buildUpdateDialog(version,url,description,md5,force,false);
    }

    private void buildUpdateDialog(final String version, final String url,
                                   String description, String md5, boolean force, boolean useLocalApk)  {

        StringBuffer ab = new StringBuffer();
        ab.append("当前版本:V");
        ab.append(MobileUtil.getStringVersionCode(context));
        ab.append(", 发现新版本:V");
        ab.append(version);
        ab.append(", 是否更新?");
        // 取最上层仍存活的 AppCompatActivity 来显示对话框
        Activity dialogActivity = null;
        // Scans from the end of the shared activity list and takes the first living
        // AppCompatActivity. If none is found the method returns without any dialog, and on the
        // silent path the caller still records the check date.
        List<Activity> tmpList = Application.getInstance().activityList;
        if (tmpList != null && tmpList.size() > 0) {
            for (int i = tmpList.size() - 1; i >= 0; i--) {
                Activity candidate = tmpList.get(i);
                if (Util.isActivityAliving(candidate) && candidate instanceof AppCompatActivity) {
                    dialogActivity = candidate;
                    break;
                }
            }
        }
        if (dialogActivity == null) {
            return;
        }
        AppCompatActivity fActivity = (AppCompatActivity) dialogActivity;
        FragmentManager fManager = fActivity.getSupportFragmentManager();
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(dialogActivity);
        if(!TextUtils.isEmpty(description)) {
            builder.setMessage(ab.toString() + "\n" + description);
        } else {
            builder.setMessage(ab.toString());
        }
        builder.setNegativeButton("暂不更新", new View.OnClickListener() {

                                     @Override
                                     public void onClick(View v) {
                                         // Declining a forced update closes every activity and
                                         // clears the stored date, so the next background check
                                         // asks again. Declining an optional update runs no code
                                         // here.
                                         if (force) {
                                             destroyAll();

                                             SharedPreferences prefs = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
                                             SharedPreferences.Editor editor = prefs.edit();
                                             editor.putString("update_flg", "");
                                             editor.commit();
                                         }
                                     }
                                 }
        );

        builder.setPositiveButton("更新", new View.OnClickListener() {

                                      @Override
                                      public void onClick(View v) {
                                          // A previously downloaded APK is reused only if it
                                          // exists, passes Util.isApkValid, and either no md5 was
                                          // sent or its MD5 matches. Otherwise a new download
                                          // starts.
                                          if (useLocalApk) {
                                              // 判断本地Apk包情况
                                              File file = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
                                              if (file.exists() && Util.isApkValid(context, file.getAbsolutePath())) {
                                                  if(TextUtils.isEmpty(md5) || md5.equals(Util.getFileMD5(file))){
                                                      installApk();
                                                      return;
                                                  }
                                              }
                                          }
                                          // Must be assigned before startDownload, which calls
                                          // show() on it straight away and uses it from the
                                          // download callbacks.
                                          progressDialog = new CustomProgressDialogNew(context);
                                          progressDialog.setMessage("请稍候...");
                                          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                          progressDialog.setCancelable(false);
                                          progressDialog.setCanceledOnTouchOutside(false);
                                          // 启动下载程序
                                          startDownload(url);
                                      }
                                  }
        );
        // Any exception while creating or showing the fragment is caught and ignored, so the
        // prompt just does not appear.
        try{
            CustomDialogFragment dialog = builder.createDialog();
            dialog.show(fManager, "doNewVersionUpdate");
        }catch (Exception e){

        }
    }

    /**
     * 更新检测日期记录
     */
    private void recordUpdateCheckDate() {
        // Writes today's date for any flag except "2", which is what the daily limit in exe
        // compares against.
        if (!"2".equals(updateFlag)) {
            // 记录日期到当前
            SharedPreferences prefs = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
            Date date = new Date();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("update_flg", StringUtil.formatDate(date, "yyyyMMdd"));
            editor.commit();
        }
    }

    private void downloadOrInstall(final ResVersionPojo resPojo) {
        // Same fixed path used by startDownload, the update button and installApk; a new download
        // overwrites it.
        File file = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
        if(file.exists() && Util.isApkValid(context, file.getAbsolutePath())) {
            if (TextUtils.isEmpty(resPojo.getMd5()) || resPojo.getMd5().equals(Util.getFileMD5(file))) {
                buildUpdateDialog(resPojo.getVersion(),resPojo.getUrl(),resPojo.getDescription(),resPojo.getMd5(),"2".equals(resPojo.getFlag()),true);
                recordUpdateCheckDate();
                return;
            }
        }
        // Download when no usable APK is cached. Success shows the prompt and records the date.
        // The empty error handler records nothing, so the next background check tries again.
        FileDownloaderUtil.getInstance()
                        .setUrl(resPojo.getUrl())
                        .setDestFile(file)
                        .setThreadMode(0)
                        .setFileDownloadListener(new FileDownloadListener() {

                            @Override
                            public void success(File result) {
                                buildUpdateDialog(resPojo.getVersion(),resPojo.getUrl(),resPojo.getDescription(),resPojo.getMd5(),"2".equals(resPojo.getFlag()), true);
                                recordUpdateCheckDate();
                            }

                            @Override
                            public void error(Exception e) {

                            }

                            @Override
                            public void progress(float readPercent) {
                            }
                        }).start();
    }

    /**
     * The receiver watches connectivity while the download runs. Status 0 from NetUtil ends it
     * through downloadFail with CODE_NET_DISCONNECTED.
     */
    private void startDownload(String url) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                if (NetUtil.getNetStatus(context) == 0) {
                    // Uses the outer context for the string because the receiver's own parameter
                    // shadows the field.
                    downloadFail(0, CODE_NET_DISCONNECTED, AppVersionChecker.this.context.getString(R.string.string_net_tips_text));
                }
            }
        };
        context.registerReceiver(networkReceiver, filter);

        progressDialog.show();

        File file = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
        FileDownloaderUtil.getInstance()
                .setUrl(url)
                .setDestFile(file)
                .setThreadMode(0)
                .setFileDownloadListener(new FileDownloadListener() {

                    @Override
                    public void success(File result) {
                        downloadComplete(0);
                    }

                    @Override
                    public void error(Exception e) {
                        // The dialog and toast are handled here, so downloadFail gets error code 0
                        // and only unregisters the receiver and clears the stored date.
                        progressDialog.cancel();
                        showToast(context.getString(R.string.string_http_data_busy));
                        downloadFail(0, 0, e == null ? null : e.getMessage());
                    }

                    @Override
                    public void progress(float readPercent) {
                        // The percentage is scaled to the dialog's maximum and truncated. For
                        // example 37.8 percent with a maximum of 100 gives 0.378 × 100 = 37.8, set
                        // as 37.
                        progressDialog.setProgress((int) (readPercent / 100 * progressDialog.getMax()));
                    }
                }).start();
    }

    private void finishDownload() {
        // The progress dialog is cancelled before the installer starts so it does not stay on
        // screen behind it.
        progressDialog.cancel();
        installApk();
    }

    private void installApk() {
        // For a forced update every activity is finished before the installer is launched.
        // NEW_TASK is added because context may not be an Activity.
        if("2".equals(updateFlag)) {
            destroyAll();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jyb_update.apk"));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Builds a centered short toast with a custom rounded view: white 14sp text and 10dp padding
     * converted to pixels by Util.dip2px.
     */
    public void showToast(String msg) {
        TextView toastView = new TextView(context);

        toastView.setBackgroundResource(R.drawable.text_corner_round_normal);
        int padding = Util.dip2px(context, 10);
        toastView.setPadding(padding, padding, padding, padding);

        toastView.setText(msg);
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toastView.setTextColor(Color.parseColor("#ffffff"));
        toastView.setGravity(Gravity.CENTER);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }


    /**
     * Finishes every tracked activity, then clears the shared list. Later lookups such as
     * buildUpdateDialog's scan then find no activity until new ones are added.
     */
    public void destroyAll() {
    	// 销毁所有界面
    	for (Activity activity : Application.getInstance().activityList) {
			if (activity != null) {
				activity.finish();
			}
		}

    	List<Activity> activityList = Application.getInstance().activityList;
        if (activityList != null ) {
            activityList.clear();
        }
    }


    /**
     * Starts the installer first, then stops watching connectivity.
     */
    public void downloadComplete(int version) {
        finishDownload();
        if(networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public void downloadFail(int version, int errorCode, String errorMsg) {
        // Only a disconnect reported by the receiver cancels the dialog and shows the no-network
        // toast here. Both failure paths unregister the receiver and clear the stored date.
        if(errorCode == CODE_NET_DISCONNECTED) {
            progressDialog.cancel();
            showToast(context.getString(R.string.string_net_tips_text));
            if (handlerThread != null) {
                handlerThread.quit();
            }
        }
        if(networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // 恢复更新标志，以下次再次检测升级
        SharedPreferences prefs = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("update_flg", "");
        editor.commit();
    }

}
