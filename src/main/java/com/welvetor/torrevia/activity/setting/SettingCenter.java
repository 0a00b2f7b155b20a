/*
 * Drives the settings screen: onCreate inflates the layout, injects views through ButterKnife,
 * labels four rows and routes their clicks to this activity's onClick. The clicks open online
 * service, the about page or an update check, or start a confirm-then-clear cache flow. That flow
 * deletes files and caches on a worker thread and posts the result back through mHandler. The
 * server switch and React Native test rows start hidden, and ServerIpSelectedListener reads mIps
 * by position.
 */
package com.welvetor.torrevia.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.module.upgrade.AppVersionChecker;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.rn.components.ReactNavigation;
import com.welvetor.torrevia.rn.core.ReactBridge;
import com.torrevia.core.utils.ACache;
import com.torrevia.core.utils.FileUtil;

import java.io.File;

/**
 * 设置中心
 */
public class SettingCenter extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_MYPROFILE = 1;
    private static final int REQUEST_CODE_LOGIN = 2;
    private static final int REQUEST_CODE_IM_LOGIN = 3;

    private String[] mServerTypes = {"外网开发环境", "内网开发环境", "集成测试环境"};
    /**
     * Package-private so ServerIpSelectedListener can index it by spinner position; its three
     * entries are the URLs that listener maps to IpConfig domains.
     */
    String[] mIps = new String[]{HttpReqFactory.URL_TEST2, HttpReqFactory.URL_TEST, HttpReqFactory.URL_TEST3};

    @InjectView(R.id.ip_spinner)
    Spinner ipSpinner;
    @InjectView(R.id.layout_srv_switch)
    LinearLayout layoutSrvSwitch;
    @InjectView(R.id.test_rn_view)
    View rnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_center);
        // Injection must come before initTestServerIp and initRNView, which dereference the
        // injected layoutSrvSwitch and rnView.
        ButterKnife.inject(this);

        // 能否点击、label
        initItem(R.id.setting_prd_feedback, getString(R.string.prd_online_service));
        initItem(R.id.about_view, getResources().getString(R.string.about));
        initItem(R.id.setting_update_check_view, getResources().getString(R.string.update_check));
        initItem(R.id.clean_cache_view, getString(R.string.clean_cache));

        initTestServerIp();

        initRNView();
    }

    private void initRNView() {
        // The row is hidden but still labeled and wired to onClick, so making it visible is enough
        // to enable the entry.
        rnView.setVisibility(View.GONE);
        initItem(R.id.test_rn_view, " 测试 React Native 入口");
    }

    /**
     * Views missing from the layout are skipped silently; rows without a label_tv child still get
     * the click listener.
     */
    private void initItem(int viewId, String label) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(this);
            TextView lable_tv = (TextView) view.findViewById(R.id.label_tv);
            TextView value_tv = (TextView) view.findViewById(R.id.value_tv);

            if (lable_tv != null) {
                lable_tv.setText(label);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the online-service case uses intent; it launches with REQUEST_CODE_IM_LOGIN, and
        // onActivityResult just delegates.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.setting_prd_feedback:// 在线客服
                intent = new Intent(this, IMLoginActivity.class);
                startActivityForResult(intent, SettingCenter.REQUEST_CODE_IM_LOGIN);
                break;
            case R.id.about_view:// 关于
                startActivity(new Intent(this, SettingAbout.class));
                break;
            case R.id.setting_update_check_view:
                AppVersionChecker appVersionChecker = new AppVersionChecker(this, true);
                appVersionChecker.exe();
                break;
            case R.id.clean_cache_view:
                // Clearing runs only from the dialog's confirm button; the cancel button has no
                // listener.
                showYesNoCustomDialog(getString(R.string.clean_cache_tip), getString(R.string.cancel), null, getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanCache();
                    }
                });
                break;

            case R.id.test_rn_view:
                ReactNavigation.pushReact(this, "FreeMallIndex", null, 0);
                break;
        }
    }

    // 缓存大小，单位 MB
    private double getCacheSize() {
        // Sums the raw byte counts of the four cache roots, then divides by 1024 twice; for
        // example, 5,242,880 bytes gives 5.0 MB.
        double dSize = 0d;

        // These are the same locations cleanCache deletes, apart from the Glide, React storage and
        // ACache clears, which are not counted.
        String[] paths = new String[]{
                new File(getFilesDir(), "html5").getAbsolutePath(),
                FileConstants.CACHE_PICTURE_DOWNLOAD_PATH,
                getDir("webview", Context.MODE_PRIVATE).getAbsolutePath(),
                FileConstants.RN_PATH
        };

        for (String path : paths) {
            dSize += getFileSize(new File(path));
        }
        dSize = dSize / 1024 / 1024;


        return dSize;
    }

    /**
     * Recursive byte count; a path that does not exist contributes 0, and a directory's size is
     * the sum of its files.
     */
    private long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File subFile : file.listFiles()) {
                    size += getFileSize(subFile);
                }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    // 清除缓存
    private void cleanCache() {
        // Deletion runs off the UI thread; Glide's clearDiskCache in particular must not be called
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(new File(getFilesDir(), "html5"));
                Glide.get(SettingCenter.this).clearDiskCache();
                FileUtil.deleteFile(new File(FileConstants.CACHE_PICTURE_DOWNLOAD_PATH));
                FileUtil.deleteFile(getDir("webview", Context.MODE_PRIVATE));
                FileUtil.deleteFile(new File(FileConstants.RN_PATH));
                ReactBridge.clearStorage();
                ACache.get(SettingCenter.this).clear();
                // The view and toast updates are posted back through mHandler instead of being
                // made from the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-applies the clean_cache label to the row after clearing.
                        initItem(R.id.clean_cache_view,
                                getResources().getString(R.string.clean_cache));
                        showToast(getString(R.string.cleaned_tip));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void refreshPage() {
        super.refreshPage();
    }

    private void initTestServerIp() {
        // Keeps the test server switch row hidden at start.
        layoutSrvSwitch.setVisibility(View.GONE);
    }
}
