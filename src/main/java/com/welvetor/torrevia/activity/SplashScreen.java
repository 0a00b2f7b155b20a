/*
 * Runs the launch screen: it binds its views, sets up endpoints, analytics, push registration and
 * IM, then counts down three seconds before routing the user. Routing happens in entry, reached
 * either from the timer's onFinish or from the skip button, and always ends by finishing this
 * activity. On a first launch entry also starts a background job that unpacks the bundled HTML5
 * archive and writes a CERT file list into each top-level directory. The archive-listing helpers
 * share the mJsonArray field, so saveFilesTructure must reset it before each getFileList pass.
 */
package com.welvetor.torrevia.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.push.NotificationHandler;
import com.welvetor.torrevia.rn.core.ReactViewManager;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.NetworkSwitch;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.ubc.core.EventReport;
import com.welvetor.ubc.event.UBCEvent;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.networkbench.agent.impl.NBSAppAgent;
import com.orhanobut.logger.Logger;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.zeroturnaround.zip.ZipUtil;

public class SplashScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreate, so it is null until then.
     */
    @InjectView(R.id.splash_img)
    ImageView im;
    @InjectView(R.id.btn_skip)
    Button mBtnSkip;

    /**
     * Runs for 3000 ms and ticks every 100 ms; the label shows whole seconds rounded up, so 2950
     * ms left shows 3 and 950 ms shows 1.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(2000 + 1000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSkip.setText(getString(R.string.splash_skip, millisUntilFinished / 1000 + 1));
        }

        @Override
        public void onFinish() {
            // The last tick can land above zero, so the label is set to 0 explicitly before
            // routing.
            mBtnSkip.setText(getString(R.string.splash_skip, 0));
            entry();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withToolBar = false;
        setContentView(R.layout.logo);
        // Must follow setContentView and precede initView, which dereferences the injected views.
        ButterKnife.inject(this);

        //注册Lisenter
        initView();

        initUrl();
        initMTA();

        ReactViewManager.init(this);

        UBCEvent event = new UBCEvent();
        event.setOp_type("3");
        EventReport.add(event);

        // Tingyun monitoring starts only when this stored flag is exactly "1"; a missing key reads
        // as "0".
        String tingyunFlag = getSharedPreferences("torrevia",
                MODE_PRIVATE).getString("tingyun_moniter", "0");

        // 开关打开时接入听云
        if ("1".equals(tingyunFlag)) {
            NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY")
                    .withLocationServiceEnabled(true).start(this);
        }
        MobUncaughtExceptionHandler.disable();
        // 上传JPush ID
        DeviceRegister.uploadJPushId(this);
        // 上传注册信息
        DeviceRegister.registerDevice(this);
        // 获取props
        initPropRequest();

        DeviceRegister.reportJPush(this, "app start");

        IMUtils.initIM(this);

        ReactViewManager.init(this);

        // Started last, so entry can only run after every setup call above has been made.
        mCountDownTimer.start();
    }

    private void initView() {
        mBtnSkip.setOnClickListener(this);
        im.setOnClickListener(this);

        // Uses the image cached under "splash_img" when present and falls back to the bundled
        // default drawable otherwise.
        Bitmap bitmap = ACache.get(this).getAsBitmap("splash_img");

        if (bitmap != null) {
            im.setImageBitmap(bitmap);
        } else {
            im.setBackgroundResource(R.drawable.start_default);
        }
    }

    private void initUrl() {
        NetworkSwitch switcher = NetworkSwitch.getInstance();
        switcher.init(this);
        switcher.initSetting();
        String h5_domain = getSharedPreferences("torrevia", MODE_PRIVATE).getString("h5_domain", "");
        // An empty or missing stored value keeps whatever IpConfig.h5_domain already holds.
        if (!TextUtils.isEmpty(h5_domain)) {
            IpConfig.h5_domain = h5_domain;
        }
    }

    private void initMTA() {
        String channel = Application.getInstance().getChannelId();

        // The channel id is created lazily, so a null value triggers initialisation before it is
        // passed to MTA.
        if (channel == null) {
            Application.getInstance().initChannelId();
            channel = Application.getInstance().getChannelId();
        }

        StatConfig.setInstallChannel(channel);
        initMTAConfig(false);

        StatService.trackCustomEvent(this, "onCreate", "");

    }

    /**
     * flag only switches debug output; all other MTA settings are fixed here.
     */
    private void initMTAConfig(boolean flag) {
        // 异常捕获
        StatConfig.setAutoExceptionCaught(true);
        // 调试选项
        StatConfig.setDebugEnable(flag);
        // 智能发送
        StatConfig.setEnableSmartReporting(false);
        // 设置发送时机
        StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
        StatService.setContext(getApplication());
        try {
            StatService.startStatService(Application.getInstance().getApplication(), "YOUR_MTA_APP_KEY",
                    "3.0.0");
        } catch (MtaSDkException e) {
            // A start failure is only logged, so the app carries on without the statistics
            // service.
            Logger.e("MTA start failed.");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so this screen does no key
        // handling of its own.
        return false;
    }

    /*
     * 将assets下的html5.zip解压到files/html5，并为其中每个目录生成文件清单CERT。
     */
    private void releaseHTML() {
        // Runs on a pooled thread, so the copy and unpacking never block the UI; an IOException is
        // printed and any other exception is dropped.
        Util.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = getAssets().open("html5.zip");
                    File outDir = new File(getFilesDir(), "html5");
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    File outFile = new File(outDir, "html5.zip");
                    FileUtil.copy(is, outFile);
                    // Unpacks next to the copied archive, into files/html5, and the archive copy
                    // is deleted afterwards.
                    ZipUtil.unpack(outFile, outFile.getParentFile());
                    outFile.delete();
                    // Only top-level directories get a CERT file; loose files directly in html5
                    // are not listed.
                    for (File file : outDir.listFiles()) {
                        if (file.isDirectory()) {
                            saveFilesTructure(file);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ignored) {}
            }
        });
    }

    private void saveFilesTructure(File parent) {
        if (parent.exists()) {
            // getFileList appends to this shared field, so it is replaced first to keep each CERT
            // limited to one directory.
            mJsonArray = new JsonArray();
            JsonArray array = getFileList(parent);
            JsonObject o = new JsonObject();
            o.add("fileList", array);
            try {
                FileOutputStream fos = new FileOutputStream(new File(parent, "CERT"));
                PrintStream ps = new PrintStream(fos);
                // Writes a JSON object of the form {"fileList":[{"path":...},...]}.
                ps.print(o.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private JsonArray mJsonArray;

    /**
     * Walks the tree depth-first and adds one entry per regular file, holding its path;
     * directories add no entry themselves, and every call returns the same shared array.
     */
    private JsonArray getFileList(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (File file : files) {
                getFileList(file);
            }
        } else {
            JsonObject file = new JsonObject();
            file.addProperty("path", dir.getPath());
            mJsonArray.add(file);
        }

        return mJsonArray;
    }

    /**
     * Three routes: a first launch goes to Brief and releases the HTML; a stored version code
     * below 420 goes to Brief and stores 420; otherwise MainTabActivity opens and any launch URI
     * is dispatched.
     */
    private void entry() {
        SharedPreferences sp = getSharedPreferences("torrevia", MODE_PRIVATE);
        boolean firstlogin = sp.getBoolean("first_login", true);
        int lastVersionCode = sp.getInt("last_version_code", 0);

        if (firstlogin) {
            go(Brief.class);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("first_login", false);
            editor.putInt("last_version_code", 420);
            editor.commit();
            releaseHTML();
        } else {
            // A stored 0, the default when the key is missing, also takes this branch.
            if (420 > lastVersionCode) {
                go(Brief.class);
            SharedPreferences.Editor editor = sp.edit();
                editor.putInt("last_version_code", 420);
            editor.commit();
        } else {
            // 启动加游宝主界面
            go(MainTabActivity.class);
            // 判断是否有参数，如果有参数，跳转到对应页面
            String uri = getIntent().getDataString();
                if (!TextUtils.isEmpty(uri)) {
                    if (uri.startsWith("torrevia://")) {
                        uri = uri.replaceFirst("torrevia://", "jtjr://");
                    im.setTag(R.id.track_event_tag, getString(R.string.appcall));
                } else {
                    im.setTag(R.id.track_event_tag, getString(R.string.noti));
                }
                // Runs the image's click handling with the tag just set, before the URI is
                // dispatched.
                im.performClick();

                    // A push click is reported only when the intent carries a non-empty push_id.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("push_id"))) {
                        Map<String, String> re = new HashMap<>();
                        re.put("push_id", getIntent().getStringExtra("push_id"));
                        NotificationHandler.eventReport(this, new Gson().toJson(re), "evt_click",
                                getIntent().getStringExtra("push_channel"));
                    }

                    new AppFunctionDispatch(this).gotoUrl(uri, null);
                }
            }
        }
                        // Reached on every route, so this screen never stays on the back stack.
                        finish();
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errorCode, String msgInfo) {
        // Errors from the loader tagged "tag_prop_loader" are dropped here; all other loaders get
        // the base error handling.
        if (!"tag_prop_loader".equals(loader.getTag())) {
            super.onQueryError(loader, errorCode, msgInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_img:
                // Copies the plain tag into the track_event_tag slot only when a plain tag exists.
                if (v.getTag() != null) {
                    v.setTag(R.id.track_event_tag, v.getTag());
                }
                break;
            case R.id.btn_skip:
                entry();
                // The timer is cancelled after entry, so its onFinish cannot route a second time.
                mCountDownTimer.cancel();
                break;
        }
    }
}
