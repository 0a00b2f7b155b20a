/*
 * Hosts the app's five-tab main screen. Tab clicks go through onClick to setChoiceItem, which
 * creates each tab's fragment into R.id.content on first use, hides the others and highlights the
 * chosen icon and label. Local broadcasts set needRefresh and per-tab refreshFlag entries.
 * onResume or a later tab switch uses them up through refreshFragment, which clears needRefresh
 * once no flag is left. onPause, onResume and onDestroy also maintain the shared Application run
 * status and last-running time, which needGestureLock reads to decide whether
 * GestureVerifyActivity must cover the screen. Push registration, version and hot-fix checks,
 * logout, and dialog, toast and preference helpers complete the screen.
 */
package com.welvetor.torrevia.activity;

import com.welvetor.torrevia.module.home.InvestmentFragment;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.module.upgrade.AppVersionChecker;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureEditActivity;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureTipsActivity;
import com.welvetor.torrevia.activity.lock.GestureVerifyActivity;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.activity.purchase.EcoPayEntryActivity;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.model.req.LoginOutReqObj;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.rn.hotfix.ReactHotfixManager;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.DialogBoxInterface;
import com.welvetor.torrevia.ui.view.DialogBoxNew;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.welvetor.torrevia.utils.Util;
import com.tencent.stat.StatService;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.Date;

/**
 * Adds itself to Application.activityList in onCreate and removes itself in onDestroy, so
 * destroyAll and exit can reach this screen along with the others in that list.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Captured in onCreate before initViews, because initViews clicks the home tab and
     * setChoiceItem begins a transaction on this manager straight away.
     */
    FragmentManager fManager;
    private ImageView home_image;
    private ImageView product_image;
    private ImageView security_image;
    private ImageView mine_image;
    private ImageView service_image;
    /**
     * Badge hidden in initViews; hasNewIMMsg reports an unread IM message only while it is
     * visible.
     */
    private ImageView more_noti;
    private TextView home_text;
    private TextView product_text;
    private TextView security_text;
    private TextView mine_text;
    private TextView service_text;
    /**
     * -1 means no tab is selected yet, so the first setChoiceItem(0) from initViews passes its
     * index-changed check; afterwards it stays in 0..4 and indexes refreshFlag and fragmentList.
     */
    private int currentTabIndex = -1;
    // page id of the selected tab: index, product, my, safe or service
    private String currentPageId;
    /**
     * Time of the last back press swallowed on the home tab; a second press within 2000 ms of it
     * lets the activity close. It starts at 0, so the first press is always swallowed.
     */
    private long lastBackKey;
    /**
     * Kept as fields so the overlay's click listener in showGuide removes the same view from the
     * same window manager.
     */
    private WindowManager windowManager;
    private ImageView img;
    /**
     * Read from the launch intent in onCreate and cleared on first use in onResume, so a
     * MessageCenter request opens the message centre once per launch.
     */
    private String targetPage;
    /**
     * The message-centre result clears the home tab's unread count; the login result opens the
     * message centre after a successful login.
     */
    private static final int REQCODE_MSGCENTER = 101;
    private static final int REQCODE_LOGIN_TO_MSGCENTER = 102;
    /**
     * Set once firstGestureTips has launched GestureTipsActivity, so the tips appear at most once
     * per instance of this activity.
     */
    private boolean gestureTips;
    /**
     * One pending-refresh flag per tab index 0..4. The receiver replaces the whole array, and
     * refreshFragment clears an entry once that tab's fragment has refreshed.
     */
    private boolean[] refreshFlag = new boolean[] { false, false, false, false, false };

    private RelativeLayout home_layout;
    private RelativeLayout product_layout;
    private RelativeLayout mine_layout;
    private RelativeLayout security_layout;
    private RelativeLayout service_layout;
    private FrameLayout flayout;
    /**
     * Fragments by tab index, created lazily by setChoiceItem; a null slot means that tab has not
     * been opened yet.
     */
    private BaseFragment[] fragmentList;
    /**
     * ACTION_REFRESH_MAIN marks tabs 0, 1 and 2 for refresh and ACTION_REFRESH_MINE marks only tab
     * 2; both arrive only through LocalBroadcastManager, not system broadcasts.
     */
    public static final String ACTION_REFRESH_MAIN = "jyb.main.REFRESH";
    public static final String ACTION_REFRESH_MINE = "jyb.main.mine.REFRESH";
    private BroadcastReceiver mRefreshReceiver = null;
    /**
     * Time the account tab (index 2) was last created or refreshed, used with
     * MINE_REFRESH_INTERVAL in onResume and setChoiceItem.
     */
    private long mineLastRefreshTime;
    /**
     * 10 * 60 * 1000 = 600000 ms, so the account tab reloads on its own only after more than ten
     * minutes without a refresh.
     */
    private static final long MINE_REFRESH_INTERVAL = 10 * 60 * 1000L;

    /**
     * Set by the receiver and by a successful login return; onResume refreshes the visible tab
     * only if this is true and that tab's refreshFlag entry is also set.
     */
    protected boolean needRefresh;
    protected LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Inflates with a null parent and passes the resulting view on. With no parent, the layout_
     * attributes on the layout's root element have no parent to build layout parameters from.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // KITKAT is API 19, the first level with FLAG_TRANSLUCENT_STATUS; the flag lets content
        // draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        Application.getInstance().activityList.add(this);

        // The layout must be set, and fManager and fragmentList ready, before initViews, because
        // initViews ends with a click on the home tab that runs setChoiceItem(0) at once.
        setContentView(R.layout.activity_main_tab);
        fManager = getSupportFragmentManager();

        fragmentList = new BaseFragment[5];

        initViews();

        mRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The flags are replaced rather than merged, so a MINE broadcast arriving after a
                // MAIN one leaves only tab 2 pending.
                needRefresh = true;
                if (ACTION_REFRESH_MINE.equals(intent.getAction())) {
                    refreshFlag = new boolean[] { false, false, true, false,
                            false };
                } else {
                    refreshFlag = new boolean[] { true, true, true, false, false };
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_MAIN);
        intentFilter.addAction(ACTION_REFRESH_MINE);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered with the local manager only; onDestroy unregisters it with the same manager.
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, intentFilter);

        String url = getIntent().getStringExtra("new_register_ad");
        // A non-empty URL extra is handed to AppFunctionDispatch right away, before the version
        // check starts.
        if (!TextUtils.isEmpty(url)) {
            AppFunctionDispatch dispatch = new AppFunctionDispatch(this);
            dispatch.gotoUrl(url, null);
        }

        targetPage = getIntent().getStringExtra("targetPage");

        // 检查APP版本是否需要更新
        AppVersionChecker versionChecker = new AppVersionChecker(this, false);
        versionChecker.exe();

        // loginOut sets the user status to 0, so 0 means logged out here; the user-info load and
        // background IM login run only for a logged-in user.
        if (Application.getInstance().getUserStatus() != 0) {
            // 获取UserInfo公共信息
            UserInfoLoader userInfoLoader = new UserInfoLoader(this);
            userInfoLoader.getUserInfoRequest();

            // 后台登录IM
            IMUtils.loginBackground();
        }

        registerUmeng();
    }

    /**
     * Skipped entirely when isXiaomi() is true. Otherwise it starts the Umeng push agent and
     * enables it asynchronously. On success it reports to DeviceRegister, updates all push
     * channels and records umengEnabled as true; on failure it records false.
     */
    private void registerUmeng() {
        if (!Application.getInstance().isXiaomi()) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
            mPushAgent.enable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    DeviceRegister.reportJPush(Application.getInstance()
                            .getApplication(), "umeng enable success");
                    DeviceRegister.updateAllPushChannel(Application
                            .getInstance().getApplication());
                    Application.getInstance().setUmengEnabled(true);
                }

                @Override
                public void onFailure(String code, String reason) {
                    Application.getInstance().setUmengEnabled(false);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 301 and 306 are passed on to the tab-2 fragment when it exists. In every case
        // super.onActivityResult runs afterwards.
        switch (requestCode) {
        case REQCODE_MSGCENTER:
            // After returning from the message centre, the unread count is cleared whatever the
            // result code, but only when slot 0 holds a HomeFragment.
            if (fragmentList[0] != null
                    && fragmentList[0] instanceof HomeFragment) {
                ((HomeFragment) fragmentList[0]).cleanUnreadMsgNum();
            }
            break;
        case REQCODE_LOGIN_TO_MSGCENTER:
            // Only a successful login opens the message centre. Any new_register_ad extra in the
            // login result is copied onto that intent.
            if (resultCode == RESULT_OK) {
                needRefresh = true;
                Intent intent = new Intent(this, MessageCenterActivity.class);
                if (data != null
                        && !TextUtils.isEmpty(data.getStringExtra("new_register_ad"))) {
                    intent.putExtra("new_register_ad", data.getStringExtra("new_register_ad"));
                }
                startActivity(intent);
            }
            break;
        case 301:
        case 306:
            if (fragmentList[2] != null) {
                fragmentList[2].onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches GestureTipsActivity only when the lock status preference is 0 and no gesture
     * pattern is saved, and only the first time for this activity instance. loginOut writes
     * exactly that state, status 0 and an empty pattern.
     */
    public void firstGestureTips() {
        SharedPreferences pref = getSharedPreferences("torrevia",
                Context.MODE_PRIVATE);
        String pwd = pref.getString("gesture_lock_pwd", "");
        int status = pref.getInt("set_gesture_lock_status", 0);
        if (status == 0
                && TextUtils.isEmpty(pwd) && !gestureTips) {
            gestureTips = true;
            Intent intent = new Intent(this, GestureTipsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Looks up the icon, label and tab layouts and gives each tab layout a tracking tag string.
     * Each tab's click then goes to onClick, and setChoiceItem sends its own MTA event carrying
     * the page id.
     */
    public void initViews() {
        home_image = (ImageView) findViewById(R.id.img_home);
        product_image = (ImageView) findViewById(R.id.img_product);
        mine_image = (ImageView) findViewById(R.id.img_mine);
        security_image = (ImageView) findViewById(R.id.img_security);
        service_image = (ImageView) findViewById(R.id.img_service);
        more_noti = (ImageView) findViewById(R.id.more_noti);
        more_noti.setVisibility(View.GONE);
        home_text = (TextView) findViewById(R.id.home_text);
        product_text = (TextView) findViewById(R.id.product_text);
        mine_text = (TextView) findViewById(R.id.mine_text);
        security_text = (TextView) findViewById(R.id.security_text);
        service_text = (TextView) findViewById(R.id.service_text);

        home_layout = (RelativeLayout) findViewById(R.id.tab_home);
        product_layout = (RelativeLayout) findViewById(R.id.tab_product);
        mine_layout = (RelativeLayout) findViewById(R.id.tab_mine);
        security_layout = (RelativeLayout) findViewById(R.id.tab_security);
        service_layout = (RelativeLayout) findViewById(R.id.tab_service);

        home_layout.setTag(R.id.track_event_tag, getResources().getString(R.string.index));
        product_layout.setTag(R.id.track_event_tag, getResources().getString(R.string.prdlist));
        mine_layout.setTag(R.id.track_event_tag, getResources().getString(R.string.my));
        service_layout.setTag(R.id.track_event_tag, getResources().getString(R.string.ser));

        home_layout.setOnClickListener(this);
        product_layout.setOnClickListener(this);
        mine_layout.setOnClickListener(this);
        security_layout.setOnClickListener(this);
        service_layout.setOnClickListener(this);

        // 标记这些Tab在点击统计时忽略MTA埋点
        home_layout.setTag(R.id.track_event_tag_ignore_mta, "true");
        product_layout.setTag(R.id.track_event_tag_ignore_mta, "true");
        mine_layout.setTag(R.id.track_event_tag_ignore_mta, "true");
        security_layout.setTag(R.id.track_event_tag_ignore_mta, "true");
        service_layout.setTag(R.id.track_event_tag_ignore_mta, "true");

        // 设置进入主页
        home_layout.performClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {

            if (currentTabIndex != 0) {
                setChoiceItem(0);
                return true;
            }
            long now = System.currentTimeMillis();

            if (now - lastBackKey >= 2000) {
                lastBackKey = now;
                return true;
            }
            DeviceRegister.cacheAllPushId(this);

            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.zoom_exit);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Run status 2 and the current time are stored so that needGestureLock, on the next onResume,
     * can measure how long the app was away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!Application.getInstance().isXiaomi()) {
            JPushInterface.onPause(this);
        }
        StatService.onPause(this);
        Application.getInstance().setRunStatus(2);
        Application.getInstance().setLastRunningTime(System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Application.getInstance().isXiaomi()) {
            JPushInterface.onResume(this);
        }

        StatService.onResume(this);

        // currentTabIndex is already 0..4 here because initViews selected home in onCreate. A
        // pending flag for the visible tab wins. Otherwise only the account tab reloads, and only
        // after more than 600000 ms since its last refresh; for example, a resume 11 minutes later
        // reloads it.
        if (needRefresh && refreshFlag[currentTabIndex]) {
            refreshFragment(currentTabIndex);
        } else {
            if (currentTabIndex == 2
                    && System.currentTimeMillis() - mineLastRefreshTime > MINE_REFRESH_INTERVAL) {
                refreshFragment(currentTabIndex);
                mineLastRefreshTime = System.currentTimeMillis();
            }
        }

        // targetPage is cleared first so later resumes do not reopen the message centre. A
        // logged-out user goes through Login, and the message centre opens from onActivityResult;
        // a logged-in user gets it directly.
        if ("MessageCenter".equals(targetPage)) {
            targetPage = null;
            if (Application.getInstance().getUserStatus() == 0) {
                Intent intent = new Intent(this, Login.class);
                intent.putExtra("from_home", true);

                startActivityForResult(intent,
                        REQCODE_LOGIN_TO_MSGCENTER);
                overridePendingTransition(R.anim.push_in_bottom, R.anim.out_stay);
            } else {
                startActivityForResult(new Intent(this,
                        MessageCenterActivity.class), REQCODE_MSGCENTER);
            }
        }

        // getSimpleName is that of the runtime class; for MainTabActivity itself it matches none
        // of the screens excluded in needVerifyGesturePwd.
        String className = this.getClass().getSimpleName();
        Application.getInstance().setRunStatus(1);

        if (needVerifyGesturePwd(className)) {
            // 判断是否需要手势解锁
            if (needGestureLock()) {
                Intent intent = new Intent(this, GestureVerifyActivity.class);
                startActivity(intent);
            } else {
                Application.getInstance().setLastRunningTime(
                        System.currentTimeMillis());
            }
        } else {
            Application.getInstance().setLastRunningTime(
                    System.currentTimeMillis());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshRootNode();
        isUpdateRN();
    }

    /**
     * yyyyMMdd strings are fixed-width digits, so String.compareTo orders them by calendar day. A
     * stored stamp earlier than today triggers downloadConfigAndCheckUpdate and moves the stamp to
     * today, so this fires at most once per day.
     */
    private void isUpdateRN() {
        SharedPreferences pref = Application.getInstance().getApplication()
                .getSharedPreferences("torrevia", Context.MODE_PRIVATE);
        String now = StringUtil.formatDate(new Date(), "yyyyMMdd");
        String date = pref.getString("update_rn_flag", now);
        if (date.compareTo(now) < 0) {
            // The stamp is written before the update check starts, so a failing check is not
            // retried on the same day; apply writes in the background.
            pref.edit().putString("update_rn_flag", now).apply();
            ReactHotfixManager.getInstance().downloadConfigAndCheckUpdate();
        }
    }

    /**
     * Sends a click to the layout of currentTabIndex so it goes through onClick and setChoiceItem.
     * Any value outside 0..4 matches no case and does nothing.
     */
    private void refreshRootNode() {
        switch (currentTabIndex) {
        case 0:
            home_layout.performClick();
            break;
        case 1:
            product_layout.performClick();
            break;
        case 2:
            mine_layout.performClick();
            break;
        case 3:
            security_layout.performClick();
            break;
        case 4:
            service_layout.performClick();
            break;
        }
    }

    /**
     * Returns true only for a logged-in user with lock status 1 and a saved pattern. If the screen
     * was not unlocked in this session, the answer is always true. If it was unlocked, a gap of up
     * to 90000 ms (90 s) since the last-running time keeps it unlocked and restarts the window: 60
     * s away gives false, 120 s away gives true. onDestroy and loginOut clear the unlocked flag.
     */
    protected boolean needGestureLock() {
        if (Application.getInstance().getUserStatus() != 0) {
            // 已登录
            SharedPreferences pref = getSharedPreferences("torrevia",
                    Context.MODE_PRIVATE);
            String pwd = pref.getString("gesture_lock_pwd", "");
            int status = pref.getInt("set_gesture_lock_status", 0);
            if (status == 1
                    && !TextUtils.isEmpty(pwd)) {
                // 已设置开启手势锁并且手势锁已经设置

                if (Application.getInstance().isScreenUnlocked()) {
                    // 检查时间是否超过
                    long lastRun = Application.getInstance()
                            .getLastRunningTime();
                    if ((System.currentTimeMillis() - lastRun) <= 90000L) {
                        Application.getInstance().setScreenUnlocked(true);
                        Application.getInstance().setLastRunningTime(
                                System.currentTimeMillis());
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A tab index past the array or a tab not yet created leaves the flags and needRefresh
     * untouched. Otherwise it clears this tab's flag, calls refresh, then scans all flags, and
     * needRefresh goes false only when none remains. Example: after ACTION_REFRESH_MAIN the flags
     * are {true, true, true, false, false}; refreshing tab 0 leaves tabs 1 and 2 set, so
     * needRefresh stays true until both are refreshed.
     */
    private void refreshFragment(int index) {
        BaseFragment fragment = null;
        if (index < fragmentList.length) {
            fragment = fragmentList[index];
        }
        if (fragment != null) {
            refreshFlag[index] = false;
            fragment.refresh();
            boolean flag = false;
            for (int i = 0; i < refreshFlag.length; i++) {
                if (refreshFlag[i]) {
                    flag = refreshFlag[i];
                    break;
                }
            }
            if (!flag) {
                needRefresh = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering, so a second call skips this step.
        if (mRefreshReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        if (Application.getInstance().activityList.contains(this)) {
            Application.getInstance().activityList.remove(this);
        }
        // 销毁时清除手势标记
        Application.getInstance().setRunStatus(0);
        Application.getInstance().setScreenUnlocked(false);
        Application.getInstance().setLastRunningTime(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                setChoiceItem(0);
                break;
            case R.id.tab_product:
                setChoiceItem(1);
                break;
            case R.id.tab_mine:
                setChoiceItem(2);
                break;
            case R.id.tab_security:
                setChoiceItem(3);
                break;
            case R.id.tab_service:
                setChoiceItem(4);
                break;
            default:
                break;
        }
    }

    /**
     * True only while the more_noti badge is visible; initViews starts it hidden.
     */
    public boolean hasNewIMMsg() {
        return more_noti.getVisibility() == View.VISIBLE;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public String getPageId() {
        return currentPageId;
    }

    /**
     * Does nothing when index is already selected. Otherwise it resets all icons and labels and
     * hides every created fragment. In the same transaction it adds the tab's fragment on first
     * visit, or shows it and refreshes it if flagged. index must be 0..4 because
     * fragmentList[index] is read before the switch.
     */
    public void setChoiceItem(int index) {
        if (currentTabIndex != index) {
            currentTabIndex = index;
            FragmentTransaction fTransaction = fManager.beginTransaction();
            clearChioce();
            hideFragments(fTransaction);
            int color = getResources()
                    .getColor(R.color.highlight_text_color);
            BaseFragment fragment = fragmentList[index];

            String pageId = "";
            switch (index) {
                case 0:
                    home_image.setImageResource(R.drawable.tab_home_selected);
                    home_text.setTextColor(color);
                    if (fragment == null) {
                        fragment = new HomeFragment();
                        fragmentList[0] = fragment;
                        fTransaction.add(R.id.content, fragment);
                    } else {
                        fTransaction.show(fragment);
                        if (refreshFlag[index]) {
                            refreshFragment(index);
                        }
                    }
                    pageId = "index";
                    break;
                case 1:
                    product_image
                            .setImageResource(R.drawable.tab_product_selected);
                    product_text.setTextColor(color);
                    if (fragment == null) {
                        fragment = new InvestmentFragment();
                        fragmentList[index] = fragment;
                        fTransaction.add(R.id.content, fragment);
                    } else {
                        fTransaction.show(fragment);
                        if (refreshFlag[index]) {
                            refreshFragment(index);
                        }
                    }
                    pageId = "product";
                    break;
                case 2:
                    mine_image.setImageResource(R.drawable.tab_mine_selected);
                    mine_text.setTextColor(color);
                    if (fragment == null) {
                        fragment = new MyAccountFragment();
                        fragmentList[index] = fragment;
                        fTransaction.add(R.id.content, fragment);
                        // A newly added account fragment counts as just refreshed, which starts
                        // its ten-minute window.
                        mineLastRefreshTime = System.currentTimeMillis();
                    } else {
                        fTransaction.show(fragment);
                        if (refreshFlag[index]) {
                            refreshFragment(index);
                            mineLastRefreshTime = System.currentTimeMillis();
                        } else {
                            // Without a pending flag, the account tab reloads when reselected more
                            // than 600000 ms after its last refresh.
                            if (System.currentTimeMillis()
                                    - mineLastRefreshTime > MINE_REFRESH_INTERVAL) {
                                refreshFragment(index);
                                mineLastRefreshTime = System.currentTimeMillis();
                            }
                        }
                    }
                    pageId = "my";
                    break;
                case 3:
                    security_image
                            .setImageResource(R.drawable.tab_security_selected);
                    security_text.setTextColor(color);
                    if (fragment == null) {
                        // Tabs 3 and 4 both use ReactFragment and differ only in their title, name
                        // and pageId arguments; pageId matches the id tracked below.
                        fragment = new ReactFragment();
                        Bundle args = new Bundle();
                        args.putString("title",
                                getString(R.string.tab_security));
                        args.putString("name", "SafeIndex");
                        args.putString("pageId", "safe");
                        fragment.setArguments(args);
                        fragmentList[index] = fragment;
                        fTransaction.add(R.id.content, fragment);
                    } else {
                        fTransaction.show(fragment);
                        if (refreshFlag[index]) {
                            refreshFragment(index);
                        }
                    }
                    pageId = "safe";
                    break;
                case 4:
                    service_image
                            .setImageResource(R.drawable.tab_service_selected);
                    service_text.setTextColor(color);
                    if (fragment == null) {
                        fragment = new ReactFragment();
                        Bundle args = new Bundle();
                        args.putString("title",
                                getString(R.string.tab_service));
                        args.putString("name", "ServiceIndex");
                        args.putString("pageId", "service");
                        fragment.setArguments(args);
                        fragmentList[index] = fragment;
                        fTransaction.add(R.id.content, fragment);
                    } else {
                        fTransaction.show(fragment);
                        if (refreshFlag[index]) {
                            refreshFragment(index);
                        }
                    }
                    pageId = "service";
                    break;
            }
            // Stored before the MTA user.click event so getPageId already reports the new tab.
            currentPageId = pageId;
            MTA.trackEvent("user.click", "mta_id", pageId);
            // commitAllowingStateLoss does not throw when the state is already saved, but such a
            // change can be lost if the activity is recreated.
            fTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides only created fragments; null slots are skipped, so tabs never opened add nothing to
     * the transaction.
     */
    private void hideFragments(FragmentTransaction fTransaction) {
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null) {
                fTransaction.hide(fragmentList[i]);
            }
        }
    }

    /**
     * Puts every tab back to its unselected icon and font_color_h2 text; setChoiceItem then
     * highlights exactly one.
     */
    public void clearChioce() {
        home_image.setImageResource(R.drawable.tab_home);
        product_image.setImageResource(R.drawable.tab_product);
        mine_image.setImageResource(R.drawable.tab_mine);
        security_image.setImageResource(R.drawable.tab_security);
        service_image.setImageResource(R.drawable.tab_service);
        int color = getResources()
                .getColor(R.color.font_color_h2);
        home_text.setTextColor(color);
        product_text.setTextColor(color);
        mine_text.setTextColor(color);
        security_text.setTextColor(color);
        service_text.setTextColor(color);
    }

    /**
     * Adds a full-screen aboutlogo image as a separate TYPE_SYSTEM_ALERT window sized to the width
     * and height from Util.getScreenDispaly; tapping the image removes that window.
     */
    private void showGuide() {
        windowManager = getWindowManager();
        img = new ImageView(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.aboutlogo);
        WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
        params2.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params2.format = PixelFormat.RGBA_8888;
        params2.gravity = Gravity.LEFT | Gravity.TOP;
        params2.width = Util.getScreenDispaly(this)[0];
        params2.height = Util.getScreenDispaly(this)[1];
        windowManager.addView(img, params2);

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                windowManager.removeView(img);
            }
        });
    }

    /**
     * Each dialog helper builds a DialogBoxNew, sets its type and dim, and shows it only while the
     * activity is not finishing; otherwise it returns null, so callers must handle a null Dialog.
     * This one uses posFix as the positive button text and an empty negative text.
     */
    public Dialog showInfoDialog(boolean needDim, String title, String posFix,
            String msg, boolean btnView, DialogInterface.OnClickListener posListener,
            DialogBoxInterface.OnCancelListener cancelListener) {
        DialogBoxNew dbn = new DialogBoxNew(this);
        dbn.setDialogType(1);
        dbn.setDim(needDim);

        if (!isFinishing()) {
            return dbn.showDialog(title, msg, posFix, "", posListener, null,
                    null, btnView);
        } else {
            return null;
        }
    }

    /**
     * Shows a dialog with empty texts and no button listeners; only this helper passes a cancel
     * listener to showDialog.
     */
    public Dialog showProgressDialog(boolean needDim, boolean btnView,
            DialogInterface.OnCancelListener cancelListener) {
        DialogBoxNew dbn = new DialogBoxNew(this);
        dbn.setDialogType(2);
        dbn.setDim(needDim);

        if (!isFinishing()) {
            return dbn.showDialog("", "", "", "", null, null, cancelListener,
                    btnView);
        } else {
            return null;
        }
    }

    /**
     * Carries both button texts and both listeners through to showDialog with the yes/no dialog
     * type.
     */
    private Dialog showYesNoDialogNew(boolean needDim, String title, String msg,
            DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener,
            String posBtnTxt, String negBtnTxt, boolean btnView) {
        DialogBoxNew dbn = new DialogBoxNew(this);
        dbn.setDialogType(4);
        dbn.setDim(needDim);

        if (!isFinishing()) {
            return dbn.showDialog(title, msg, posBtnTxt, negBtnTxt,
                    posListener, negListener, null, btnView);
        } else {
            return null;
        }

    }

    /**
     * Uses customView as the body, with OK and Cancel button texts, no dim and btnView true; only
     * the positive button gets a listener.
     */
    public Dialog showCustomDialog(String title, View customView,
            DialogInterface.OnClickListener positiveListener) {
        DialogBoxNew dbn = new DialogBoxNew(this);
        dbn.setDialogType(8);
        dbn.setCustomView(customView);
        dbn.setDim(false);
        if (!isFinishing()) {
            return dbn.showDialog(title, null, getString(R.string.ok),
                    getString(R.string.cancel), positiveListener, null, null,
                    true);
        } else {
            return null;
        }
    }

    /**
     * The positive button just dismisses the dialog.
     */
    public void showOkDialog(String title, String msg) {
        showInfoDialog(false, title, getString(R.string.ok), msg, false,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }, null);
    }

    public void showOkDialog(String title, String msg,
            DialogInterface.OnClickListener positiveListener) {
        showInfoDialog(false, title, getString(R.string.ok), msg, false,
                positiveListener, null);
    }

    /**
     * Public variant without dim; the protected overload below differs only by letting the caller
     * choose needDim. Neither sets a negative listener.
     */
    public void showYesNoDialog(String title, String msg,
            String positiveButtonText, String negativeButtonText,
            DialogInterface.OnClickListener positiveListener) {
        showYesNoDialogNew(false, title, msg, positiveListener, null,
                positiveButtonText, negativeButtonText, true);
    }

    protected void showYesNoDialog(String title, String msg,
            String positiveButtonText, String negativeButtonText,
            DialogInterface.OnClickListener positiveListener, boolean needDim) {
        showYesNoDialogNew(needDim, title, msg, positiveListener, null,
                positiveButtonText, negativeButtonText, true);
    }

    /**
     * Uses ACTION_VIEW with the parsed URI, so Android picks the handler; startActivity throws
     * ActivityNotFoundException when none matches.
     */
    public void goUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Finishes every listed activity except MainTabActivity instances, leaving this screen in
     * place; exit below finishes this one too.
     */
    public void destroyAll() {
        for (Activity activity : Application.getInstance().activityList) {
            if (activity != null && !(activity instanceof MainTabActivity)) {
                activity.finish();
            }
        }
    }

    public void exit() {
        for (Activity activity : Application.getInstance().activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * commit writes synchronously on the calling thread; its success result is ignored.
     */
    public void putSharePref(String sp_name, String key, String value) {
        // 获取SharedPreferences对象
        Context ctx = this;
        SharedPreferences sp = ctx.getSharedPreferences(sp_name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getSharePref(String sp_name, String key, String defValue) {
        // 获取SharedPreferences对象
        Context ctx = this;
        SharedPreferences sp = ctx.getSharedPreferences(sp_name, MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Shows white 14 sp text on a rounded background with 10 dp padding, centred on screen for
     * LENGTH_SHORT; the int overload resolves the text from a string resource first.
     */
    public void showToast(String msg) {
        TextView tv = new TextView(this);
        // 圆角背景
        tv.setBackgroundResource(R.drawable.text_corner_round_normal);
        int padding = Util.dip2px(this, 10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(msg);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setGravity(Gravity.CENTER);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        toast.show();
    }

    public void showToast(int resId) {
        TextView tv = new TextView(this);
        // 圆角背景
        tv.setBackgroundResource(R.drawable.text_corner_round_normal);
        int padding = Util.dip2px(this, 10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(getResources().getString(resId));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setGravity(Gravity.CENTER);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        toast.show();
    }

    /**
     * 隐藏输入法
     */
    protected void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because the window token is taken from the focused
        // view.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void setMagicTextValue(MagicTextView tv, String newValue,
            MagicTextListener listener) {
        // Empty input, and values whose formatted amount is zero, negative or not parseable, all
        // show plain "0". A positive amount passes its formatted string to the listener, then sets
        // the numeric value and calls onScrollChanged(1, 0) on the view.
        if (!TextUtils.isEmpty(newValue)) {
            String amountStr = StringUtil.formatAmountDecimal(newValue);
            double doubleValue = 0;
            try {
                doubleValue = Double.parseDouble(amountStr);
            } catch (NumberFormatException e) {
            }
            if (doubleValue > 0) {
                if (listener != null) {
                    listener.setDisplayedValue(StringUtil
                            .formatAmountDecimal(newValue));
                }

                tv.setValue(doubleValue);
                tv.onScrollChanged(1, 0);
            } else {
                tv.setText("0");
            }
        } else {
            tv.setText("0");
        }
    }

    /*
     * 退出处理
     */
    protected void loginOut() {
        // userid and token are read before SessionData is cleared, because the logout request
        // needs them.
        String userid = (String) SessionData.get().getVal("userid");
        String token = (String) SessionData.get().getVal("token");
        SessionData.get().clear();

        // 退出时清除手势标记
        Application.getInstance().setScreenUnlocked(false);
        Application.getInstance().setLastRunningTime(0);
        SharedPreferences pref = getSharedPreferences("torrevia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Resets the gesture lock status, pattern and failure count, which makes needGestureLock
        // return false and lets firstGestureTips show its tips again.
        editor.putInt("set_gesture_lock_status", 0);
        editor.putString("gesture_lock_pwd", "");
        editor.putInt("gesture_failure_times", 0);
        editor.commit();

        LoginOutReqObj obj = new LoginOutReqObj();
        obj.setUserid(userid);
        obj.setToken(token);
        HttpReqFactory.getInstance().post(obj, this);
        // Status 0 marks the user as logged out for needGestureLock, onCreate and onResume.
        Application.getInstance().setUserStatus(0);
    }

    /**
     * Returns false for SplashScreen, GestureEditActivity, GestureVerifyActivity, Login, Register,
     * ForgetPassword, EcoPayEntryActivity and Brief, so those names skip the gesture check; any
     * other name returns true.
     */
    private boolean needVerifyGesturePwd(String className) {
        if (SplashScreen.class.getSimpleName().equals(className)
                || GestureEditActivity.class.getSimpleName().equals(className)
                || GestureVerifyActivity.class.getSimpleName().equals(
                        className)
                || Login.class.getSimpleName().equals(className)
                || Register.class.getSimpleName().equals(className)
                || ForgetPassword.class.getSimpleName().equals(className)
                || EcoPayEntryActivity.class.getSimpleName().equals(className)
                || Brief.class.getSimpleName().equals(className)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any exit animation passed with push_in_bottom is replaced by out_stay; every other pair goes
     * through unchanged.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (enterAnim == R.anim.push_in_bottom) {
            super.overridePendingTransition(R.anim.push_in_bottom,
                    R.anim.out_stay);
        } else {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

}
