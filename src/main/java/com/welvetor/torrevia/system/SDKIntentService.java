/*
 * Runs one-time startup work off the main thread when start is called: it initialises event
 * reporting, the push channels, React hotfix and Tencent MTA statistics, seeds the network and
 * storage flags read elsewhere, and fills the bank code icon and color tables. IntentService runs
 * onHandleIntent on its worker thread, so the steps run in sequence and each starts only after the
 * earlier ones return. Global objects are taken from getApplication so that registrations, such as
 * the storage receiver, are tied to the application rather than to this short-lived service.
 */
package com.welvetor.torrevia.system;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.entity.BankcodeColorMap;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.push.NotificationHandler;
import com.welvetor.torrevia.push.umeng.PushIntentService;
import com.welvetor.torrevia.rn.hotfix.ReactHotfixManager;
import com.welvetor.ubc.core.EventReport;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mta.track.DebugMode;
import com.tencent.mta.track.StatisticsDataAPI;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class SDKIntentService extends IntentService {

    public SDKIntentService() {
        super("SDKIntentService");
    }

    /**
     * Any exception from startService is printed and swallowed, so callers never see a failure and
     * the startup work is then skipped.
     */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, SDKIntentService.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The intent is not read, so a null intent behaves like any other.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //初始化集中分散的SDK
        initUBC();
        initPushTools();
        setNetAndSDCard();
        ReactHotfixManager.getInstance().init(getApplication());
        //初始化腾讯mta
        StatisticsDataAPI.instance(getApplication(), DebugMode.DEBUG_OFF);
        initBankcodeIconMap();
        initBankcodeColorMap();
    }

    private void initUBC() {
        EventReport.init(getApplication());
        DeviceRegister.reportJPush(SDKIntentService.this, "app start");
    }

    /**
     * Picks one vendor channel by the is_miui preference in the torrevia file: only the exact
     * value 1 selects MiPush, while a missing key reads as empty and selects Umeng. JPush is
     * initialised in both cases, after the vendor channel, and only then is its ID uploaded and
     * every channel updated.
     */
    private void initPushTools() {
        if ("1".equals(getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE)
                .getString("is_miui", ""))) {
            MiPushClient.registerPush(getApplication(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            DeviceRegister.reportJPush(getApplication(), "xiaomi service start");
        } else {
            //初始化友盟推送(排除小米)
            initUmengPush();
            DeviceRegister.reportJPush(getApplication(), "umeng service start");
        }

        //初始化极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplication());
        DeviceRegister.reportJPush(getApplication(), "jpush service start");

        //上传极光设备ID
        DeviceRegister.uploadJPushId(getApplication());

        //更新所有推送通道
        DeviceRegister.updateAllPushChannel(getApplication());
    }

    private void initUmengPush() {
        //友盟推送
        PushAgent pushAgent = PushAgent.getInstance(getApplication());
        pushAgent.setDebugMode(false);
        // The result arrives through this callback; onSuccess caches push IDs only for a non-empty
        // token, and onFailure does nothing.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                if (!TextUtils.isEmpty(deviceToken)) {
                    DeviceRegister.reportJPush(getApplication(), "umeng register success");
                    DeviceRegister.cacheAllPushId(getApplication());
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // Set the receiver class for Push Intent.
        pushAgent.setPushIntentServiceClass(PushIntentService.class);

        //the UMessage class contains data details.
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                // new Handler() binds to the Looper of the thread that calls
                // dealWithCustomMessage, and the work runs later on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
                        // fields starts as the raw payload and is replaced by the extras object
                        // when present. Example: custom {"extras":{"id":1},"msg_content":"hi"}
                        // gives fields {"id":1} and msgContent hi; an empty payload skips parsing,
                        // so msgContent stays empty.
                        String fields = uMessage.custom;
                        String msgContent = "";
                        if (!TextUtils.isEmpty(uMessage.custom)) {
                            try {
                                JSONObject json = NBSJSONObjectInstrumentation.init(uMessage.custom);
                                // A missing extras is skipped. get throws when msg_content is
                                // absent; the catch then leaves msgContent empty, and fields keeps
                                // whatever was set before the failure.
                                if (json.opt("extras") != null) {
                                    Object extras = json.get("extras");
                                    if (extras instanceof JSONObject) {
                                        fields = NBSJSONObjectInstrumentation.toString((JSONObject) extras);
                                    }
                                }
                                msgContent = (String)json.get("msg_content");
                            } catch (Exception e) {

                            }
                        }
                        // Processing and reporting happen even when parsing failed or the payload
                        // was empty.
                        NotificationHandler.processCustomMessage(context, msgContent, fields, "umeng");
                        NotificationHandler.eventReport(context, fields, "evt_recv", "umeng");
                        DeviceRegister.reportJPush(context, "umeng msg received");
                    }
                });
            }
        });

        //点击事件
        //init the UmengNotificationClickHandler
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Unlike received messages, a click passes the raw payload on without extracting
                // extras.
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
                NotificationHandler.onNotificationClicked(context, uMessage.custom, "umeng");
                DeviceRegister.reportJPush(context, "umeng notification opened");
            }
        });
    }

    /**
     * Seeds the shared flags that the receivers later keep up to date, so readers see values
     * before the first broadcast arrives. Only the storage receiver is registered here.
     */
    public void setNetAndSDCard() {
        //primary init NetStatusReceiver,connectivityManager reference
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        //initial net status
        if (activeNetInfo == null) {
            // No active network: mobile wins over wifi, and neither connected gives
            // NETSTATUS_INAVAILABLE.
            if (null == gprs || (!gprs.isConnected() && !gprs.isConnectedOrConnecting())) {
                if (null == wifi || (!wifi.isConnected() && !wifi.isConnectedOrConnecting())) {
                    NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_INAVAILABLE;
                } else {
                    NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_WIFI;
                }
            } else {
                NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_MOBILE;
            }
        } else if (activeNetInfo.isConnected() || activeNetInfo.isConnectedOrConnecting()) {
            // With a connected active network, mobile is chosen whenever the mobile network is
            // connected, whatever the active type, and netSubType is left unchanged here.
            if (null == gprs || (!gprs.isConnected() && !gprs.isConnectedOrConnecting())) {
                NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_WIFI;
            } else {
                NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_MOBILE;
            }
        } else {
            NetStatusReceiver.netStatus = NetStatusReceiver.NETSTATUS_INAVAILABLE;
        }

        //初始化sd卡状态
        ExternalStorageReceiver.isSDCardMounted = android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // isToSave follows the same rule as in ExternalStorageReceiver: true unless MobileUtil
        // reports the card full.
        ExternalStorageReceiver.isToSave = !MobileUtil.isSDCardFull(getApplicationContext());
        //外部存储
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: data URI, and a filter with no data scheme does not match
        // intents that have data, so the scheme is needed for these actions to arrive.
        iFilter.addDataScheme("file");
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        ExternalStorageReceiver eStorageReceiver = new ExternalStorageReceiver();
        // Registered on the application so it keeps receiving after this service stops.
        getApplication().registerReceiver(eStorageReceiver, iFilter);
    }

    /**
     * Fills the shared BankcodeIconMap singleton with 22 code-to-icon-name pairs.
     */
    public void initBankcodeIconMap() {
        BankcodeIconMap instance = BankcodeIconMap.getInstance();

        instance.add("866200", "zggs");
        instance.add("866300", "nyyh");
        instance.add("866100", "zgyh");
        instance.add("866500", "zgjs");
        instance.add("866400", "jtyh");
        instance.add("867400", "zxyh");
        instance.add("867200", "zggd");
        instance.add("865800", "hxyh");
        instance.add("866600", "zgms");
        instance.add("866800", "gfyh");
        instance.add("865700", "payh");
        instance.add("866900", "zsyh");
        instance.add("867600", "xyyh");
        instance.add("867100", "shpf");
        instance.add("868000", "hfyh");
        instance.add("868100", "zhesyh");
        instance.add("868200", "bhyh");
        instance.add("866000", "zgyz");
        instance.add("868400", "cqyh");
        instance.add("868500", "cdyh");
        instance.add("868700", "jsyh");
        instance.add("868800", "hebyh");
    }

    /**
     * Fills the color singleton with 15 codes; the seven icon codes from 868000 upward get no
     * color here.
     */
    public void initBankcodeColorMap() {
        BankcodeColorMap instance = BankcodeColorMap.getInstance();

        instance.add("866200", "#ff304c");
        instance.add("866300", "#009961");
        instance.add("866100", "#ff304c");
        instance.add("866500", "#227ad1");
        instance.add("866400", "#227ad1");
        instance.add("867400", "#ff304c");
        instance.add("867200", "#9633b8");
        instance.add("865800", "#ff304c");
        instance.add("866600", "#00c3c1");
        instance.add("866800", "#ff304c");
        instance.add("865700", "#ff8a00");
        instance.add("866900", "#ff304c");
        instance.add("867600", "#227ad1");
        instance.add("867100", "#227ad1");
        instance.add("866000", "#009961");

    }
}
