/*
 * Holds the process-wide state of the app inside a Tinker application-like object, which one
 * static instance exposes to other code. onCreate runs its setup in a fixed order. It applies a
 * saved server address before IpConfig is initialised from the resulting base URL, records the
 * manufacturer flag, reads the install channel and signs in again from a saved session. It then
 * starts the image loader, the started-activity counter and the SDK service. A few small values
 * live in a private shared-preferences file written with synchronous commits; the user, menus and
 * values passed between screens live only in fields and are lost when the process ends.
 */
package com.welvetor.torrevia.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.entity.pojo.CustomMenuWrapper;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.shareprefrence.SpConfig;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The real application, run by {@link RealApplication} through Tinker. It holds the state the
 * whole app shares: the signed-in user, the open activities, push and device ids, the channel,
 * the H5 menus and a few values handed from one screen to another.
 */
public class Application extends DefaultApplicationLike {

    /**
     * Name of the private preferences file that holds the device id, the manufacturer flag, the sm
     * id and any push ids saved under caller-chosen keys.
     */
    private static final String PREFS_NAME = "torrevia";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_IS_MIUI = "is_miui";
    private static final String KEY_SM_ID = "key_sm_id";
    private static final String KEY_SERVER_IP = "server_ip";
    private static final String KEY_CHANNEL = "UMENG_CHANNEL";

    /**
     * Assigned in both the constructor and onCreate, so getInstance returns null only before
     * Tinker has built this object.
     */
    private static Application instance;

    /** Every activity that is created and not yet destroyed, oldest first. */
    public static List<Activity> activityList = new LinkedList<Activity>();

    /** Activities started and not yet stopped. */
    private static int activityCount = 0;

    // 0 = not signed in, 1 = signed in with full customer data, 2 = signed in without it
    private int userStatus = 0;
    private ResUserIdentityInfo userIdentityInfo;
    private String name = "";
    private String identity_no = "";
    private String verified = "";
    private String setPwd = "";

    // 1 = in front, 2 = in background
    private int runStatus = 0;
    private long lastRunningTime = 0;
    private boolean screenUnlocked = false;

    private String channelId;
    private String current_group;
    private String pushUrl;
    private boolean umengEnabled = true;
    private boolean needBlackbox = true;
    private int hbInterval;
    private long createTime;

    private List<Debit> avaiableCoupons;
    private Map<String, String> orderInfoMap;
    private final Map<String, CustomMenuWrapper> appMenus = new HashMap<String, CustomMenuWrapper>();
    private final List<Integer> notificationList = new ArrayList<Integer>();

    private Handler uiHandler;

    public Application(android.app.Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                       long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        // Assigning here lets code that runs between construction and onCreate already reach the
        // instance.
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Wall-clock time of onCreate; getCreateTime returns 0 if asked earlier.
        createTime = System.currentTimeMillis();
        uiHandler = new Handler(Looper.getMainLooper());

        // Must come first so that any request built afterwards uses the saved server rather than
        // the built-in one.
        initServerSetting();
        initMiui();
        initChannelId();
        restoreSession();

        // The shared ImageLoader must be initialised here before getImageLoader's singleton can
        // display images; createDefault applies the library's default settings.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplication()));
        registerActivityCounter();

        SDKIntentService.start(getApplication());
    }

    /**
     * The server chosen in the settings is saved under "server_ip"; it replaces the built-in
     * address and sets the H5 domains that go with it.
     */
    private void initServerSetting() {
        // An empty or missing saved value leaves the built-in base URL in place, and IpConfig is
        // still initialised from whichever URL is current.
        String serverIp = SpConfig.getString(KEY_SERVER_IP);
        if (!TextUtils.isEmpty(serverIp)) {
            HttpReqFactory.setREAD_BASE_URL(serverIp);
        }
        IpConfig.init(HttpReqFactory.getREAD_BASE_URL());
    }

    private void initMiui() {
        SharedPreferences sp = getSharedPreferences();
        // Stores "1" when the manufacturer string matches the literal, ignoring case, and "0"
        // otherwise; isXiaomi reads this value back.
        String miui = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? "1" : "0";
        // commit writes synchronously, so isXiaomi sees the flag as soon as onCreate returns.
        sp.edit().putString(KEY_IS_MIUI, miui).commit();
    }

    /**
     * A session saved by a former run (token present) signs the user in again.
     */
    private void restoreSession() {
        // getVal returns an Object, so the token is compared against both null and the empty
        // string; in either case userStatus stays 0.
        Object token = SessionData.get().getVal("token");
        if (token != null && !"".equals(token)) {
            // Example: token "abc" with cust_flag "1" gives status 1; the same token with
            // cust_flag "0" or no cust_flag gives 2.
            userStatus = "1".equals(SessionData.get().getVal("cust_flag")) ? 1 : 2;
        }
    }

    private void registerActivityCounter() {
        getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started activities minus stopped ones, so 0 means no activity of the app
                // is currently visible.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The floor at zero keeps the count from going negative if a stop arrives without
                // a matching counted start, for example one registered before this callback was.
                if (activityCount > 0) {
                    activityCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Every call fetches the same named file, so values written by any method here are seen by the
     * others.
     */
    private SharedPreferences getSharedPreferences() {
        return getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    public Object getSystemService(String name) {
        return getApplication().getSystemService(name);
    }

    public String getString(int resId) {
        return getApplication().getString(resId);
    }

    public void runOnUIThread(Runnable runnable) {
        // Creates the handler lazily in case this is called before onCreate has run.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        // Always posts to the main looper, so even a call made on the main thread runs the task
        // later, not immediately.
        uiHandler.post(runnable);
    }

    public static int getActivityCount() {
        // Counts starts and stops, not creations, so a paused but still visible activity still
        // counts.
        return activityCount;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    // ---------------- user ----------------

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public ResUserIdentityInfo getUserIdentityInfo() {
        return userIdentityInfo;
    }

    public void setUserIdentityInfo(ResUserIdentityInfo userIdentityInfo) {
        this.userIdentityInfo = userIdentityInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity_no() {
        return identity_no;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getSetPwd() {
        return setPwd;
    }

    public void setSetPwd(String setPwd) {
        this.setPwd = setPwd;
    }

    // ---------------- running state ----------------

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public long getLastRunningTime() {
        return lastRunningTime;
    }

    public void setLastRunningTime(long lastRunningTime) {
        this.lastRunningTime = lastRunningTime;
    }

    public boolean isScreenUnlocked() {
        return screenUnlocked;
    }

    public void setScreenUnlocked(boolean screenUnlocked) {
        this.screenUnlocked = screenUnlocked;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getProcessName() {
        // Finds this process by matching its pid against the running processes the ActivityManager
        // reports.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when the ActivityManager or its process list is null or no entry matches; the
        // package name is also the main process's default name.
        return getApplication().getPackageName();
    }

    public boolean isXiaomi() {
        // Returns false until initMiui has stored "1", because a missing key yields the default
        // "".
        return "1".equals(getSharedPreferences().getString(KEY_IS_MIUI, ""));
    }

    // ---------------- device, push, channel ----------------

    public String getDeviceId() {
        return getSharedPreferences().getString(KEY_DEVICE_ID, "");
    }

    public void saveDeviceId(String deviceId) {
        // Overwrites any previous device id; getDeviceId returns "" until this has been called
        // once.
        getSharedPreferences().edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    public void savePushId(String key, String pushId) {
        // The caller picks the key, so different push services can keep separate ids in the same
        // file.
        getSharedPreferences().edit().putString(key, pushId).commit();
    }

    public String getJPushId() {
        return JPushInterface.getRegistrationID(getApplication());
    }

    public String getSmId() {
        // Returns "" until something stores a value under key_sm_id, for example savePushId called
        // with that key.
        return getSharedPreferences().getString(KEY_SM_ID, "");
    }

    public boolean isUmengEnabled() {
        return umengEnabled;
    }

    public void setUmengEnabled(boolean umengEnabled) {
        this.umengEnabled = umengEnabled;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public boolean isNeedBlackbox() {
        return needBlackbox;
    }

    public void setHbInterval(int hbInterval) {
        this.hbInterval = hbInterval;
    }

    public void addNotificationId(int notificationId) {
        // Duplicates are kept, and ids are held in the order they were added.
        notificationList.add(notificationId);
    }

    public List<Integer> getNotificationList() {
        // Returns the live list rather than a copy, so changes made by callers are seen here too.
        return notificationList;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The install channel is the manifest meta-data UMENG_CHANNEL; without it the channel is "".
     */
    public void initChannelId() {
        String channel = null;
        try {
            // GET_META_DATA is needed; without it the returned metaData bundle would be null.
            ApplicationInfo ai = getApplication().getPackageManager().getApplicationInfo(
                    getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                Object value = ai.metaData.get(KEY_CHANNEL);
                if (value != null) {
                    // String.valueOf also accepts non-string meta-data, so a numeric channel
                    // stored as the Integer 1001 becomes "1001".
                    channel = String.valueOf(value);
                }
            }
        } catch (Exception e) {
            // A lookup failure is only printed; channel stays null and becomes "" below.
            e.printStackTrace();
        }
        channelId = channel == null ? "" : channel;
    }

    // ---------------- values handed between screens ----------------

    public String getCurrent_group() {
        return current_group;
    }

    public void setCurrent_group(String current_group) {
        this.current_group = current_group;
    }

    public List<Debit> getAvaiableCoupons() {
        return avaiableCoupons;
    }

    public void setAvaiableCoupons(List<Debit> avaiableCoupons) {
        this.avaiableCoupons = avaiableCoupons;
    }

    public Map<String, String> getOrderInfoMap() {
        return orderInfoMap;
    }

    public void setOrderInfoMapForWx(Map<String, String> orderInfoMap) {
        this.orderInfoMap = orderInfoMap;
    }

    public CustomMenuWrapper getAppMenus(String url) {
        // Keyed by the exact page URL; returns null when no menu has been added for it.
        return appMenus.get(url);
    }

    public void addMenu(String url, CustomMenuWrapper menus) {
        // A second add for the same URL replaces the earlier menu.
        appMenus.put(url, menus);
    }

    public void clearAppMenu(String url) {
        // Removing a URL that has no menu does nothing.
        appMenus.remove(url);
    }
}
