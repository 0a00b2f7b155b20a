/*
 * Builds and refreshes the home tab: a scrolling page whose header counts, account panel, ad
 * banner, notice strip and stack of themed modules all come from server data. Each request goes
 * out through a CacheDataLoader tagged with one of the string constants, and results return
 * through onCacheResult or onSuccessResult. Those callbacks compare the tag, store the payload in
 * a field and hand it to a builder such as initViews, initAdBanner or addNoticeView. A home result
 * triggers a follow-up corner request, whose answer is written onto the collected items before the
 * module stack is rebuilt. Scroll position fades the title bar in, and a Handler keeps replaying
 * the floating campaign icon's frame animation until onDestroy.
 */
package com.welvetor.torrevia.activity;

import com.welvetor.torrevia.module.system.MessageCenterActivity;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.NoticeItem;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.GetCornerReqObj;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.ui.adapter.FreemallImageViewAdapter;
import com.welvetor.torrevia.ui.adapter.HomeFunctionAdapter;
import com.welvetor.torrevia.entity.item.HomeDataWrapper;
import com.welvetor.torrevia.entity.item.HomeFloatingIcon;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.ui.view.CampaignDialog;
import com.welvetor.torrevia.ui.view.CustomHorizontalScrollView;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.welvetor.torrevia.ui.view.FixedSpeedScroller;
import com.welvetor.torrevia.ui.view.GradientDrawable;
import com.welvetor.torrevia.ui.view.LooperTipView;
import com.torrevia.core.ui.scrollview.VerticalScrollView;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.welvetor.torrevia.ui.adapter.ImageLoopAdapter;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.torrevia.core.ui.shadowimageview.ShadowImageView;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        VerticalScrollView.OnScrollChangeListener {

    // 首页
    public final static String HOME_INIT_DATALOADER = "home_init_dataloader";

    /**
     * Holds the ad RollPagerView that initAdBanner adds once; it is hidden whenever the ad list is
     * empty.
     */
    private RelativeLayout homeBanner;
    private GridView topPannel;
    /**
     * Vertical container for every theme module plus the notice strip. initViews empties it and
     * refills it in theme order, so the child order always follows the latest home data.
     */
    private LinearLayout newProductArae;
    // 广告
    private List<ImgRes> adImgs = new ArrayList<ImgRes>();
    private View rootView;
    /**
     * Latest home payload, from cache or network. collectCornerIds, initViews and initCampaignIcon
     * all read it, and they run only after a callback has assigned it.
     */
    private HomeDataWrapper mHomeData;
    // 未读消息标志
    private boolean hasUnreadNum = false;
    private TextView totalText1;
    private TextView totalText2;
    private View account_layout;
    private CustomHorizontalScrollView accountSrcollView;
    /**
     * Scroll offset the right arrow jumps to. It is set only when setupTopFuntionView finds more
     * than three account items.
     */
    private int accountWidth;
    private ImageView leftArrow, rightArrow;
    /**
     * Items still waiting for a corner style or value. getCornerRequest gathers them from
     * mHomeData, and addCornerView writes the corner response onto them by matching corner_id.
     */
    private List<HomeFunctionItem> cornerItems;
    /**
     * Created on the first account build and reused afterwards through setItems and
     * notifyDataSetChanged, so the grid keeps a single adapter across refreshes.
     */
    private HomeFunctionAdapter topAdapter;
    private List<HomeFunctionItem> topItems;
    /**
     * Set once cached home data has been drawn. initDataLoadFailed checks it, so a later network
     * failure leaves the cached page on screen instead of the failure view.
     */
    private boolean hasCache;
    private LayoutInflater inflater;
    /**
     * Scroll distance, in pixels, over which the title bar goes from transparent to opaque. It is
     * read from a dimension resource in onCreateView.
     */
    private float bannerHeight;
    private VerticalScrollView mScrollView;
    private View titleLayout;
    private View toolbarView;
    private ImageView mFloatingImage;
    /**
     * Each loader carries one of the tag constants. The result callbacks compare that tag to
     * decide which field and builder receive the data, so a tag must not be shared between
     * loaders.
     */
    private CacheDataLoader initLoader = new CacheDataLoader(HOME_INIT_DATALOADER, this);
    private CacheDataLoader cornerLoader = new CacheDataLoader(HOME_CORNER_DATALOADER, this);
    /**
     * Its tag always holds the current title alpha as a Float. onScrollChange writes it, and both
     * unread-count methods read it back to rebuild the icon at the same fade.
     */
    private ImageView msgMore;
    private View msgPanel;
    private TextView unreadNum;
    private ImageLoopAdapter mImageLoopAdapter;
    private RollPagerView mRollPagerView;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Loader tags, compared by string equality in every result and error callback.
     */
    public final static String AD_DATALOADER = "home_ad_dataloader"; // 首页广告
    public final static String HOME_CORNER_DATALOADER = "home_corner_dataloader"; // 首页角标
    public final static String HOME_UPDATE_DATALOADER = "home_update_dataloader"; // 版本更新
    public final static String SPLASH_IMG_DATALOADER = "splash_dataloader"; // 开屏图
    public final static String NOTICE_DATALOADER = "notice_dataloader"; // 宣传
    public final static String NOTPAY_NUM_DATALOADER = "notpay_num_dataloader";
    private List<NoticeItem> mNotices;
    /**
     * Built once from the first non-empty notice list and then moved between positions.
     * addNoticeView reuses it rather than inflating a new one.
     */
    private View mNoticeView;
    private CacheDataLoader imgLoader = new CacheDataLoader(AD_DATALOADER, this);
    private CacheDataLoader updateLoader = new CacheDataLoader(HOME_UPDATE_DATALOADER, this);
    private CacheDataLoader splashLoader = new CacheDataLoader(SPLASH_IMG_DATALOADER, this);
    private CacheDataLoader noticeLoader = new CacheDataLoader(NOTICE_DATALOADER, this);
    // 运营活动
    private static final int ICON_FRAME_DURATION = 300;
    private static final long ICON_PLAY_INTERVAL = 3000;
    /**
     * Used only to delay the splash request. onDestroy clears every pending callback on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Replays the floating icon. Each MSG_ICON_PLAY whose obj is an ImageView holding an
     * AnimationDrawable restarts that drawable and queues the next message ICON_PLAY_INTERVAL
     * later, so the loop runs until onDestroy removes the message.
     */
    private Handler mOperationIconHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ICON_PLAY && msg.obj instanceof ImageView) {
                ImageView dstView = (ImageView) msg.obj;

                if (dstView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable drawable = (AnimationDrawable) dstView.getDrawable();
                    dstView.setImageDrawable(null);
                    dstView.setImageDrawable(drawable);
                    drawable.start();

                    Message playMsg;

                    if (obtainMessage() != null) {
                        playMsg = obtainMessage();
                    } else {
                        playMsg = new Message();
                    }

                    playMsg.obj = dstView;
                    playMsg.what = MSG_ICON_PLAY;
                    // Rescheduling happens inside the handler itself, so a single message sent
                    // from initCampaignIcon keeps the cycle going. If the view's drawable stops
                    // being an AnimationDrawable, no new message is queued and the loop ends.
                    sendMessageDelayed(playMsg, ICON_PLAY_INTERVAL);
                }
            }
            super.handleMessage(msg);
        }
    };

    private static final int MSG_ICON_PLAY = 2;
    // 消息中心
    private static final int REQCODE_MSGCENTER = 101;

    @Override
    public void refresh() {
        // Re-issues the home, notice and ad requests in cache-first mode. Corners are not
        // requested here; they follow the home result.
        super.refresh();
        initRequest();
    }

    @Override
    public void onGoToLogin() {
        // The home command depends on login status (see getHomeRequest), so a login triggers a
        // full reload.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                             Bundle paramBundle) {

        // Kept in a field because most section builders inflate through it later, long after this
        // method has returned.
        inflater = paramLayoutInflater;

        rootView = inflater.inflate(R.layout.fragment_home, paramViewGroup, false);
        toolbarView = rootView.findViewById(R.id.toolbar_view);
        // The toolbar stays invisible and the status bar transparent until onScrollChange computes
        // a ratio above zero.
        toolbarView.setVisibility(View.INVISIBLE);
        titleLayout = rootView.findViewById(R.id.title_layout);

        msgPanel = rootView.findViewById(R.id.msg_panel);
        // Hidden until initViews has home data and attaches the click listener that opens the
        // message center.
        msgPanel.setVisibility(View.GONE);
        mScrollView = (VerticalScrollView) rootView.findViewById(R.id.root);
        mScrollView.setOnScrollChangeListener(this);

        homeBanner = (RelativeLayout) rootView.findViewById(R.id.home_banner);
        account_layout = rootView.findViewById(R.id.account_layout);
        totalText1 = (TextView) rootView.findViewById(R.id.total_text1);
        totalText2 = (TextView) rootView.findViewById(R.id.total_text2);
        accountSrcollView = (CustomHorizontalScrollView) rootView
                .findViewById(R.id.account_scrollview);
        topPannel = (GridView) rootView.findViewById(R.id.top_function_area);
        leftArrow = (ImageView) rootView.findViewById(R.id.arrow_left);
        rightArrow = (ImageView) rootView.findViewById(R.id.arrow_right);
        newProductArae = (LinearLayout) rootView.findViewById(R.id.new_product_area);
        mFloatingImage = (ImageView) rootView.findViewById(R.id.image_floating);
        mFloatingImage.setVisibility(View.INVISIBLE);
        unreadNum = (TextView) rootView.findViewById(R.id.msg_num);
        msgMore = (ImageView) rootView.findViewById(R.id.msg_more);
        // The tag must hold a Float before setUnreadMsgNum or cleanUnreadMsgNum run, because both
        // cast it with (Float). Starting at 0f matches an unscrolled page with the title fully
        // faded.
        msgMore.setTag(0f);
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) rootView
                .findViewById(R.id.swiperefresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.highlight_text_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Fade distance for onScrollChange, read once the view is inflated.
        bannerHeight = getResources().getDimension(R.dimen.common_height_h185);

        if (statusBarBg != null) {
            // 设置初始背景颜色为透明
            statusBarBg.setAlpha(0);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view is set up before any request starts, so loader callbacks such as
        // loadEnd and loadingFailed have something to act on.
        initLoadingView(rootView);
        initRequest();

    }

    @Override
    public View getRootView() {
        return rootView;
    }


    @Override
    public String getTitle() {
        return getString(R.string.tab_home);
    }

    private void initRequest() {
        // Default entry point, using cache-first mode.
        initRequest(true);
    }

    /**
     * Starts three independent requests whose results may arrive in any order. The builders cope
     * with that: the notice strip can be placed before or after the modules exist.
     */
    private void initRequest(boolean dbCache) {
        getHomeRequest(dbCache);
        getNoticeRequest(dbCache);
        initImgLoader(dbCache);
    }

    private void getHomeRequest(boolean dbCache) {
        ReqObj req = new ReqObj();
        // A non-zero user status selects the logged-in home command; zero selects the
        // not-logged-in variant.
        if (Application.getInstance().getUserStatus() != 0) {
            req.setCmd(HttpTagDispatch.HttpTag.GET_HOME_INFO);
        } else {
            req.setCmd(HttpTagDispatch.HttpTag.GET_HOME_INFO_NOTLOGIN);
        }
        HttpDataRequest healthDataRequest = HttpReqFactory.getInstance().post(req, getContext());
        // dbCache true passes mode 3 to the loader and false passes mode 2; what each mode does is
        // decided inside CacheDataLoader. Pull-to-refresh uses false, while first load and refresh
        // use true.
        if (dbCache) {
            initLoader.loadData(3, healthDataRequest);
        } else {
            initLoader.loadData(2, healthDataRequest);
        }
    }

    private void getCornerRequest(boolean dbCache) {
        // Reads mHomeData, so this may only run after a home result has been stored. Both callers
        // call it from the home branches of the result callbacks.
        cornerItems = collectCornerIds();
        // When no item needs a corner, no request is sent and addCornerView never runs, so the
        // page stays as initViews drew it.
        if (cornerItems != null && cornerItems.size() > 0) {
            GetCornerReqObj req = new GetCornerReqObj();
            req.setCmd(HttpTagDispatch.HttpTag.GET_HOME_CORNERS);
            List<String> corner_ids = new ArrayList<String>();
            for (int i = 0; i < cornerItems.size(); i++) {
                corner_ids.add(cornerItems.get(i).getCorner_id());
            }
            // Sends every collected corner_id in one request, in collection order. Duplicates are
            // not removed.
            req.setCorner_id(corner_ids);
            HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, getContext());
            if (dbCache) {
                cornerLoader.loadData(3, httpDataRequest);
            } else {
                cornerLoader.loadData(2, httpDataRequest);
            }
        }
    }

    private void initImgLoader(boolean dbCache) {

        LastestActReq req = new LastestActReq();
        // The ad request and the splash request in initSplashLoader use the same command. They
        // differ only in act_type, "1" here and "2" there, and in the loader whose tag routes the
        // answer.
        req.setAct_type("1");
        req.setPlatform("android");
        req.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        HttpDataRequest healthDataRequest = HttpReqFactory.getInstance().post(req, getContext());
        if (dbCache) {
            imgLoader.loadData(3, healthDataRequest);
        } else {
            imgLoader.loadData(2, healthDataRequest);
        }
    }

    /**
     * 宣传接口
     */
    private void getNoticeRequest(boolean dbCache) {

        // Errors from this loader raise no tip, because onErrorTips skips NOTICE_DATALOADER.
        LastestActReq req = new LastestActReq();
        req.setPlatform("android");
        req.setCmd(HttpTagDispatch.HttpTag.GET_NOTICE_HOME);
        HttpDataRequest healthDataRequest = HttpReqFactory.getInstance().post(req, getContext());
        if (dbCache) {
            noticeLoader.loadData(3, healthDataRequest);
        } else {
            noticeLoader.loadData(2, healthDataRequest);
        }
    }


    private void initSplashLoader() {

        LastestActReq req = new LastestActReq();
        req.setAct_type("2");
        req.setPlatform("android");
        req.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        final HttpDataRequest healthDataRequest = HttpReqFactory.getInstance().post(req, getContext());

        // The splash request waits 2000 ms and always uses mode 2. If the fragment is destroyed
        // first, onDestroy removes the pending runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLoader.loadData(2, healthDataRequest);
            }
        }, 2000); // 延时获取

    }

    /**
     * Collects items needing a corner lookup: corner_id set, and either no style or style "2" with
     * an empty value. Theme items also qualify with style "4" whatever their value. For example,
     * an account item with id and style "2" but value "5" is skipped; the same item inside a theme
     * is skipped too, while with style "4" it would be added.
     */
    private List<HomeFunctionItem> collectCornerIds() {
        List<HomeFunctionItem> items = new ArrayList<HomeFunctionItem>();

        // Account items are checked first and theme items after, so the list runs in page order
        // from top panel down.
        List<HomeFunctionItem> account_info = mHomeData.getAccount_info();
        if (account_info != null && account_info.size() > 0) {
            for (int i = 0; i < account_info.size(); i++) {
                HomeFunctionItem item = account_info.get(i);
                if (!TextUtils.isEmpty(item.getCorner_id())
                        && (TextUtils.isEmpty(item.getCorner_style()) || ("2"
                        .equals(item.getCorner_style()) && TextUtils.isEmpty(item
                        .getCorner_value())))) {
                    items.add(item);
                }
            }
        }

        // Walks theme wrappers, then their modules, then each module's desc items. Null or empty
        // lists at any level are simply skipped.
        List<HomeItemWrapper> theme = mHomeData.getTheme();
        if (theme != null && theme.size() > 0) {
            for (int i = 0; i < theme.size(); i++) {
                List<HomeModule> data = theme.get(i).getData();
                if (data != null && data.size() > 0) {
                    for (int j = 0; j < data.size(); j++) {
                        List<HomeFunctionItem> desc = data.get(j).getDesc();
                        if (desc != null && desc.size() > 0) {
                            for (int k = 0; k < desc.size(); k++) {
                                HomeFunctionItem item = desc.get(k);
                                if (!TextUtils.isEmpty(item.getCorner_id())
                                        && (TextUtils.isEmpty(item.getCorner_style()) || ("2"
                                        .equals(item.getCorner_style()) && TextUtils.isEmpty(item
                                        .getCorner_value())))) {
                                    items.add(item);
                                } else if (!TextUtils.isEmpty(item.getCorner_id())
                                        && ("4".equals(item.getCorner_style()))) {
                                    items.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Shows the failure screen with a retry only when no cached page is already shown, so a failed
     * refresh over cached data changes nothing visible.
     */
    private void initDataLoadFailed() {
        if (!hasCache) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps. With no network the tap does nothing and the
                    // failure view stays.
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        if (Util.checkNetwork(getContext())) {
                            loading();
                            // The retry re-requests only the home data in cache-first mode. Ads
                            // and notices are not repeated, and corners follow from the home
                            // result.
                            getHomeRequest(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the whole page from mHomeData. It runs after every home result and again after
     * corner values arrive, so each step must tolerate repeated calls; the module container is
     * cleared and the account adapter is reused.
     */
    private void initViews() {
        loadEnd();
        msgPanel.setVisibility(View.VISIBLE);
        msgPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, MessageCenterActivity.class);
                mContext.startActivityForResult(i, REQCODE_MSGCENTER);
            }
        });

        mScrollView.setVisibility(View.VISIBLE);

        // 头部
        setUnreadMsgNum((int) StringUtil.parseLong(mHomeData.getUnreads()));
        // The summary panel is hidden only when both totals are empty; with one present, both
        // lines are still filled.
        if (TextUtils.isEmpty(mHomeData.getTotal_customer())
                && TextUtils.isEmpty(mHomeData.getTotal_amount())) {
            rootView.findViewById(R.id.top_panel).setVisibility(View.GONE);
        } else {
            // getString needs the fragment to be attached. When it is detached, the two lines are
            // blanked instead.
            if (isAdded()) {
                totalText2.setText(Html.fromHtml(getString(R.string.user_num) + " "
                        + String.format(getString(R.string.html_strong),
                        mHomeData.getTotal_customer())));
                totalText1.setText(Html.fromHtml(getString(R.string.total_num) + " "
                        + String.format(getString(R.string.html_strong), mHomeData.getTotal_amount())));
            } else {
                totalText2.setText("");
                totalText1.setText("");
            }
        }
        // 账户信息
        List<HomeFunctionItem> account_info = mHomeData.getAccount_info();
        // An empty or missing account list hides both the grid and its surrounding layout.
        if (account_info != null && account_info.size() > 0) {
            topPannel.setVisibility(View.VISIBLE);
            account_layout.setVisibility(View.VISIBLE);
            setupTopFuntionView(account_info);
        } else {
            account_layout.setVisibility(View.GONE);
            topPannel.setVisibility(View.GONE);
        }

        // 各个板块
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,

                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shared layout params for most modules. The top margin is applied only while attached,
        // because it reads a resource.
        if (isAdded()) {
            params.setMargins(0,
                    (int) getResources().getDimension(R.dimen.margin_m10), 0, 0);
        }
        // Clearing first keeps repeated initViews calls, such as after a corner update, from
        // stacking duplicate modules.
        if (newProductArae.getChildCount() > 0) {
            newProductArae.removeAllViews();
        }
        List<HomeItemWrapper> theme = mHomeData.getTheme();
        if (theme != null && theme.size() > 0) {
            for (int index = 0; index < theme.size(); index++) {
                HomeItemWrapper mModuleWrapper = theme.get(index);
                String type = mModuleWrapper.getType();
                List<HomeModule> data = mModuleWrapper.getData();
                if (data != null && data.size() > 0) {
                    // Type "2" lays modules out two per row. Five modules, for example, give the
                    // rows (0,1), (2,3) and (4,null), with setupProductView leaving the second
                    // half empty for the null.
                    if ("2".equals(type)) {
                        for (int i = 0; i < data.size(); i += 2) {
                            HomeModule moduleItem1 = data.get(i);
                            HomeModule moduleItem2 = null;
                            if (i + 1 < data.size()) {
                                moduleItem2 = data.get(i + 1);
                            }
                            newProductArae.addView(setupProductView(moduleItem1, moduleItem2),
                                    params);
                        }
                    } else if ("3".equals(type)) {
                        // A type "3" module in the first theme position gets fresh params without
                        // the top margin, so it sits flush with the content above.
                        if (index == 0) {
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            newProductArae.addView(setupMultiRowGridView(data), params2);
                        } else {
                            newProductArae.addView(setupMultiRowGridView(data), params);
                        }
                    } else if ("4".equals(type)) {
                        // Types "4", "7", "8", "9", "10", "12", "13" and "18" to "20" render only
                        // data.get(0); any further modules in the same wrapper are ignored.
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupHorizontalListView(moduleItem), params);
                    } else if ("5".equals(type)) {
                        // 不展示
                    } else if ("6".equals(type)) {
                        // 不展示
                    } else if ("7".equals(type)) {
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupSingleRowGridView(moduleItem), params);
                    } else if ("8".equals(type)) {
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupVerticalListView(moduleItem), params);
                    } else if ("9".equals(type)) {
                        // Type "9" gets its own params with a fixed height (common_height_h84)
                        // plus the standard top margin, both only while attached.
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (isAdded()) {
                            params2.height = (int) getResources().getDimension(
                                    R.dimen.common_height_h84);
                            params2.setMargins(0,
                                    (int) getResources().getDimension(R.dimen.margin_m10), 0, 0);
                        }
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupRollPagerView(moduleItem), params2);
                    } else if ("10".equals(type)) {
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupNewThreePic(moduleItem), params);
                    } else if ("11".equals(type)) {
                        // Type "11" passes the whole module list, because setupFixedFourColumn
                        // merges every module into one grid.
                        newProductArae.addView(setupFixedFourColumn(data), params);
                    } else if ("12".equals(type)) {
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupSingleImageView(moduleItem), params);
                    } else if ("13".equals(type)) {
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupImageTitleSubtitileView(moduleItem), params);
                    } else if ("18".equals(type) || "19".equals(type) || "20".equals(type)) {
                        HomeModule moduleItem = data.get(0);
                        newProductArae.addView(setupFreemallAdView(moduleItem, type), params);
                    } else {
                        // Any other type renders each module as a recommend grid. Only the first
                        // gets the margined params, so the modules of one wrapper stack without
                        // gaps.
                        for (int i = 0; i < data.size(); i++) {
                            if (i > 0) {
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                newProductArae.addView(setupRecommendView(data.get(i), false),
                                        params2);
                            } else {
                                newProductArae.addView(setupRecommendView(data.get(i), false),
                                        params);
                            }
                        }
                    }
                }
            }

        }

        // The gesture tip shows only for a logged-in user whose account list has at least one item
        // whose type is not "0". It needs the host to be MainTabActivity because of the cast.
        if (Application.getInstance().getUserStatus() != 0 && account_info != null && account_info.size() > 0) {
            for (int i = 0; i < account_info.size(); i++) {
                if (!"0".equals(account_info.get(i).getType())) {
                    ((MainTabActivity) getContext()).firstGestureTips();
                    break;
                }
            }
        }

        // A non-empty url in the home data opens an H5 dialog. Since initViews runs again after
        // corner updates, the dialog can be requested more than once per load.
        if (!TextUtils.isEmpty(mHomeData.getUrl())) {
            BaseActivity.showH5Dialog(getContext(), mHomeData.getUrl());
        }

        // The notice strip is added last because addNoticeView inserts at index 1 of the freshly
        // rebuilt container.
        initCampaignIcon();
        addNoticeView();
    }

    /**
     * Single-row grid for type "13": the column count equals the item count, so every item fits in
     * one row of the section.
     */
    private View setupImageTitleSubtitileView(final HomeModule moduleItem) {
        View module;
        module = LayoutInflater.from(getActivity()).inflate(R.layout.section_image_title_subtitle,
                null);
        loadHeader(moduleItem, module);

        // With no title, the divider next to the header is hidden as well.
        if (TextUtils.isEmpty(moduleItem.getTitle())) {
            module.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
        }

        GridView gridView = (GridView) module.findViewById(R.id.grid_view);
        if (moduleItem.getDesc() != null && moduleItem.getDesc().size() > 0) {
            List<HomeFunctionItem> items = moduleItem.getDesc();
            HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), items, 13);
            gridView.setNumColumns(items.size());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Positions beyond the desc list are ignored rather than indexed.
                    if (position < moduleItem.getDesc().size()) {
                        appFunc.gotoUrl(moduleItem.getDesc().get(position).getAct_url(), null,
                                getString(R.string.index), view);
                    }

                }
            });
        }

        return module;
    }

    /**
     * Image list for type "12". It reads getDesc().size() without a null check, so the module must
     * carry a desc list.
     */
    private View setupSingleImageView(HomeModule moduleItem) {
        View module;
        module = inflater.inflate(R.layout.section_simgle_image, null);
        loadHeader(moduleItem, module);

        if (TextUtils.isEmpty(moduleItem.getTitle())) {
            module.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
        }

        ListView itemListView = (ListView) module.findViewById(R.id.lv_single_image);
        if (isAdded()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemListView.getLayoutParams();
            // Fixes the list height to one common_height_h117 row per item, so three items give
            // three rows' height and every row shows inside the page.
            params.height = (int) (getResources().getDimension(R.dimen.common_height_h117) * moduleItem.getDesc().size());
        }
        List<HomeFunctionItem> desc = moduleItem.getDesc();
        itemListView.setAdapter(new HomeFunctionAdapter(getContext(), desc, 12));
        final HomeModule finalModuleItem = moduleItem;
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < finalModuleItem.getDesc().size()) {
                    appFunc.gotoUrl(finalModuleItem.getDesc().get(i).getAct_url(), null,
                            getString(R.string.index), view);
                }
            }
        });
        return module;
    }

    /**
     * Merges several modules into one grid for type "11". The columns come from the first module,
     * and the rows from the number of modules.
     */
    private View setupFixedFourColumn(List<HomeModule> data) {

        View module;
        module = inflater.inflate(R.layout.section_grid_four_column, null);
        HomeModule moduleItem = data.get(0);
        loadHeader(moduleItem, module);

        if (TextUtils.isEmpty(data.get(0).getTitle())) {
            module.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
        }
        GridView gridView = (GridView) module.findViewById(R.id.new_feature_area);
        final List<HomeFunctionItem> items = new ArrayList<>();
        // All items of the first module are kept, including ones without text.
        items.addAll(data.get(0).getDesc());
        // For example, three modules of four items each give 4 columns and a height of 3 ×
        // common_height_h76, holding up to 12 items.
        gridView.setNumColumns(items.size());
        gridView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.common_height_h76);
        gridView.getLayoutParams().height *= data.size();
        for (int i = 1; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getDesc().size(); j++) {
                // Items after the first module are added only when their text is non-empty, so
                // blanks there do not take grid cells.
                if (!TextUtils.isEmpty(data.get(i).getDesc().get(j).getTxt())) {
                    items.add(data.get(i).getDesc().get(j));
                }
            }
        }
        HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), items, 11);
        adapter.setShowDivider(false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions index straight into the merged list built above, not into any single
                // module's desc.
                appFunc.gotoUrl(items.get(position).getAct_url(), null,
                        getString(R.string.index), view);

            }
        });

        return module;
    }

    /**
     * Fills the account grid as one row. More than three items make the grid wider than the screen
     * and scrollable with arrows, while three or fewer stretch it to the screen width. Arrow and
     * touch listeners are replaced on every call.
     */
    private void setupTopFuntionView(List<HomeFunctionItem> items) {
        topItems = items;
        topPannel.setNumColumns(topItems.size());
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountSrcollView.scrollTo(0, accountSrcollView.getScrollY());
                accountSrcollView.requestLayout();
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountSrcollView.scrollTo(accountWidth, accountSrcollView.getScrollY());
                accountSrcollView.requestLayout();
            }
        });
        // While a finger is down on the horizontal scroller, pull-to-refresh is turned off so a
        // sideways drag is not read as a refresh; UP and CANCEL turn it back on. Returning false
        // lets the scroller still handle the touch.
        accountSrcollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {// 恢复
                    // 上下滚动
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                return false;
            }
        });
        if (isAdded()) {
            if (topItems.size() > 3) {
                // Width is ceil(w116 × n) plus ceil(h0_67 × n − 1). Two casts truncate the
                // ceilings into int pixels, and this value is also the offset the right arrow
                // scrolls to.
                accountWidth = (int) (Math.ceil(getResources().getDimension(R.dimen.common_width_w116)
                        * topItems.size()) + (int) Math.ceil((getResources().getDimension(R.dimen.common_height_h0_67)
                        * topItems.size() - 1)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(accountWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                topPannel.setLayoutParams(params);
                // Only when both arrows are hidden, as on the first build, does the right arrow
                // appear. Later calls keep whatever state the edge listener last set.
                if (leftArrow.getVisibility() == View.GONE && rightArrow.getVisibility() == View.GONE) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
                // Reaching an edge swaps the arrows, so only the arrow pointing toward more
                // content is visible.
                accountSrcollView
                        .setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
                            @Override
                            public void onScrollToRightEdge() {
                                leftArrow.setVisibility(View.VISIBLE);
                                rightArrow.setVisibility(View.GONE);
                            }

                            @Override
                            public void onScrollToLeftEdge() {
                                leftArrow.setVisibility(View.GONE);
                                rightArrow.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                // Three or fewer items fit on screen, so both arrows are hidden and the grid takes
                // the screen width.
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtil.getScreenWidth(),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                topPannel.setLayoutParams(params);
            }
        }
        // Creates the adapter and click handler only the first time; later builds swap the item
        // list in place. The click handler reads the topItems field, so it always follows the
        // latest list.
        if (topAdapter == null) {
            topAdapter = new HomeFunctionAdapter(getContext(), topItems, 1);
            topPannel.setAdapter(topAdapter);
            topPannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    appFunc.gotoUrl(topItems.get(position).getAct_url(), null,
                            getString(R.string.index), view);

                }
            });
        } else {
            topAdapter.setItems(topItems);
            topAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Horizontal product strip for type "4": a grid with one column per item, widened past the
     * screen and scrolled sideways, with pull-to-refresh paused during drags.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View setupHorizontalListView(final HomeModule moduleItem) {
        View module;
        module = inflater.inflate(R.layout.section_product_h, null);
        loadHeader(moduleItem, module);

        GridView gridView = (GridView) module.findViewById(R.id.new_feature_area);

        if (moduleItem.getDesc() != null && moduleItem.getDesc().size() > 0) {

            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {// 恢复
                        // 上下滚动
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    return false;
                }
            });

            List<HomeFunctionItem> items = moduleItem.getDesc();
            if (isAdded()) {
                // Width is ceil(w130 × n) plus ceil(m9 × n − 1), converted to int, so every item
                // gets its fixed width in a single row.
                int horizontalGridWidth = (int) (Math.ceil(getResources().getDimension(R.dimen.common_width_w130)
                        * items.size())
                        + (int) Math.ceil((getResources().getDimension(R.dimen.margin_m9)
                        * items.size() - 1)));
                gridView.setLayoutParams(new LinearLayout.LayoutParams(horizontalGridWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), items, 6);

            gridView.setNumColumns(items.size());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // A position past the desc list opens the module's own act_url instead of an
                    // item link.
                    if (position < moduleItem.getDesc().size()) {
                        appFunc.gotoUrl(moduleItem.getDesc().get(position).getAct_url(), null,
                                getString(R.string.index), view);
                    } else {
                        appFunc.gotoUrl(moduleItem.getAct_url(), null,
                                getString(R.string.index), view);
                    }

                }
            });
        }

        return module;
    }

    /**
     * Applies the corner response. Each entry with both an id and a style overwrites style and
     * value on the first collected item with the same corner_id, and initViews then rebuilds so
     * the new corners show.
     */
    private void addCornerView(List<HomeFunctionItem> corners) {

        if (corners.size() > 0 && cornerItems != null && cornerItems.size() > 0) {
            for (int i = 0; i < corners.size(); i++) {
                HomeFunctionItem corner = corners.get(i);
                // Entries missing an id or style are skipped, and ids with no match in cornerItems
                // are ignored.
                if (!TextUtils.isEmpty(corner.getCorner_id())
                        && !TextUtils.isEmpty(corner.getCorner_style())) {
                    for (int j = 0; j < cornerItems.size(); j++) {
                        if (corner.getCorner_id().equals(cornerItems.get(j).getCorner_id())) {
                            cornerItems.get(j).setCorner_style(corner.getCorner_style());
                            cornerItems.get(j).setCorner_value(corner.getCorner_value());
                            break;
                        }
                    }
                }
            }
            // The rebuild happens only when the response was non-empty and items had been
            // collected; otherwise the page is left as is.
            initViews();
        }

    }

    /**
     * Places the notice strip as the second child of the module container, or as the only child if
     * the home modules have not arrived yet.
     */
    private void addNoticeView() {
        if (mNotices != null && mNotices.size() > 0) {
            // The cached view is detached from the container first, because Android will not add a
            // view that still has a parent.
            if (mNoticeView != null) {
                newProductArae.removeView(mNoticeView);
            } else {
                mNoticeView = setupNoticeView(mNotices);
            }
            if (newProductArae.getChildCount() > 0) {
                // Index 1 puts the strip right after the first module. Because initViews empties
                // the container and calls this again, the strip returns to that slot after every
                // rebuild.
                newProductArae.addView(mNoticeView, 1);
            } else {
                newProductArae.addView(mNoticeView);
            }
        }
    }

    /**
     * Inflates the notice layout and gives its LooperTipView the full notice list.
     */
    private View setupNoticeView(List<NoticeItem> notices) {
        View module;
        module = inflater.inflate(R.layout.item_with_label_img_notice, null);
        LooperTipView mLooperTipView = (LooperTipView) module.findViewById(R.id.looperview);
        mLooperTipView.setTipList(notices);

        return module;
    }

    /**
     * Three-picture section with no header. Images are loaded only when desc is non-empty, and
     * loadPic then needs at least three items.
     */
    private View setupThreePic(HomeModule moduleItem) {
        int[] picIds = new int[]{R.id.iv_prd1, R.id.iv_prd2, R.id.iv_prd3};

        View module;
        module = inflater.inflate(R.layout.section_three_pic, null);
        List<HomeFunctionItem> desc = moduleItem.getDesc();

        if (desc != null && desc.size() > 0) {
            loadPic(desc, module, picIds);
        }
        return module;
    }

    /**
     * Titled three-picture section for type "10". It reads desc items 0 to 2 unconditionally, so
     * the module must provide at least three items.
     */
    private View setupNewThreePic(HomeModule moduleItem) {
        int[] picIds = new int[]{R.id.iv_prd1, R.id.iv_prd2, R.id.iv_prd3};

        View module;
        module = inflater.inflate(R.layout.section_three_pic, null);
        loadHeader(moduleItem, module);
        if (TextUtils.isEmpty(moduleItem.getTitle())) {
            module.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
        }

        TextView tv1 = (TextView) module.findViewById(R.id.tv_title_prd1);
        TextView tv2 = (TextView) module.findViewById(R.id.tv_title_prd2);
        TextView tv3 = (TextView) module.findViewById(R.id.tv_title_prd3);
        TextView tv4 = (TextView) module.findViewById(R.id.tv_subtitle_prd1);
        TextView tv5 = (TextView) module.findViewById(R.id.tv_subtitle_prd2);
        TextView tv6 = (TextView) module.findViewById(R.id.tv_subtitle_prd3);
        List<HomeFunctionItem> desc = moduleItem.getDesc();

        tv1.setText(desc.get(0).getTxt());
        tv2.setText(desc.get(1).getTxt());
        tv3.setText(desc.get(2).getTxt());

        // The corner_value of each item is shown as its subtitle line.
        tv4.setText(desc.get(0).getCorner_value());
        tv5.setText(desc.get(1).getCorner_value());
        tv6.setText(desc.get(2).getCorner_value());

        if (desc != null && desc.size() > 0) {
            loadPic(desc, module, picIds);
        }
        return module;
    }

    /**
     * Binds exactly three slots, reading items 0 to 2, so the list must hold at least three
     * entries. Each slot's container opens that item's act_url.
     */
    private void loadPic(final List<HomeFunctionItem> items, View module, int[] ids) {
        ImageView imageView;
        int[] llIds = new int[]{R.id.ll_prd1, R.id.ll_prd2, R.id.ll_prd3};
        for (int i = 0; i < 3; i++) {
            imageView = (ImageView) module.findViewById(ids[i]);
            String picUrl = items.get(i).getPic_url();
            // Only non-empty URLs starting with "http" are loaded, stretched with FIT_XY;
            // otherwise the slot keeps its layout image.
            if (!TextUtils.isEmpty(picUrl) && picUrl.startsWith("http")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(picUrl).into(imageView);

            }
            // Copied into a final local so each click listener keeps its own slot index.
            final int index = i;
            module.findViewById(llIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appFunc.gotoUrl(items.get(index).getAct_url(), null,
                            getString(R.string.index), view);
                }
            });

        }
    }

    /**
     * Single-row scrolling grid for type "7", with a footer line whose text and link come from the
     * module's detail fields.
     */
    private View setupSingleRowGridView(final HomeModule moduleItem) {
        View module;
        module = inflater.inflate(R.layout.section_single_horizontal, null);
        loadHeader(moduleItem, module);

        TextView over = (TextView) module.findViewById(R.id.footer_desp);
        over.setText(moduleItem.getDetail());
        module.findViewById(R.id.more_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appFunc.gotoUrl(moduleItem.getDetail_url(), null,
                        getString(R.string.index), view);
            }
        });

        GridView gridView;
        gridView = (GridView) module.findViewById(R.id.new_feature_area);

        if (moduleItem.getDesc() != null && moduleItem.getDesc().size() > 0) {

            // Same drag handling as the other horizontal strips: pull-to-refresh stays off from
            // DOWN until UP or CANCEL.
            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {// 恢复
                        // 上下滚动
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    return false;
                }
            });

            List<HomeFunctionItem> items = moduleItem.getDesc();

            if (isAdded()) {
                // Width is the ceiling of one w136_7 cell times the item count; for example, five
                // items give five whole cell widths.
                int horizontalGridWidth = (int) Math.ceil(getResources().getDimension(
                        R.dimen.common_width_w136_7))
                        * items.size();
                gridView.getLayoutParams().width = horizontalGridWidth;
            }

            HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), items, 8);
            gridView.setNumColumns(items.size());
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    if (position < moduleItem.getDesc().size()) {
                        appFunc.gotoUrl(moduleItem.getDesc().get(position).getAct_url(), null,
                                getString(R.string.index), view);
                    }

                }
            });
        }

        return module;
    }

    /**
     * Vertical product list for type "8" with a clickable footer. The list is sized to show every
     * row at once.
     */
    private View setupVerticalListView(final HomeModule moduleItem) {
        View module;
        module = inflater.inflate(R.layout.section_vertical_listview, null);
        loadHeader(moduleItem, module);

        ListView listView = (ListView) module.findViewById(R.id.income_prd);

        if (isAdded()) {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) listView
                    .getLayoutParams();
            float padding = getResources().getDimension(
                    R.dimen.common_height_h96);
            float offset = getResources().getDimension(
                    R.dimen.common_height_h50);
            // Height is n × common_height_h96 plus common_height_h50 for the footer row. Like the
            // others, it reads desc without a null check.
            llParams.height = (int) (padding * moduleItem.getDesc().size() + offset);
        }

        listView.setVerticalScrollBarEnabled(false);

        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_with_icon, null);
        // The footer is added before setAdapter; on older Android versions ListView accepts
        // footers only in that order.
        listView.addFooterView(itemView);
        TextView footerText = (TextView) itemView.findViewById(R.id.footer_desp);
        footerText.setText(moduleItem.getDetail());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appFunc.gotoUrl(moduleItem.getDetail_url(), null,
                        getString(R.string.index), view);
            }
        });

        listView.setAdapter(new HomeFunctionAdapter(getContext(), moduleItem.getDesc(), 9));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes desc directly; the footer handles its own clicks
                // through the listener above.
                appFunc.gotoUrl(moduleItem.getDesc().get(i).getAct_url(), null, getString(R.string.index), view);
            }
        });

        return module;
    }

    /**
     * Carousel for type "9": auto-plays every 3000 ms with 500 ms transitions, and is linked to
     * the swipe layout like the banner.
     */
    private View setupRollPagerView(HomeModule moduleItem) {
        RollPagerView view = (RollPagerView) inflater.inflate(R.layout.header_home_fragment, null);
        view.setHintView(new IconHintView(getContext(),
                R.drawable.page_now_circle_highlight,
                R.drawable.page_circle_highlight));
        view.setPlayDelay(3000);
        view.setAnimationDurtion(500);
        view.setSwipeRefreshLayout(mSwipeRefreshLayout);

        ImageLoopAdapter adapter = new ImageLoopAdapter(mContext, view,
                convertToImgRes(moduleItem.getDesc()), getString(R.string.index));
        view.setAdapter(adapter);

        return view;
    }

    /**
     * Maps each item's pic_url to the picture and act_url to the link. A null or empty input gives
     * an empty list, never null.
     */
    private List<ImgRes> convertToImgRes(List<HomeFunctionItem> items) {
        List<ImgRes> imgs = new ArrayList<ImgRes>();
        if (items != null && items.size() > 0) {
            for (HomeFunctionItem item : items) {
                ImgRes imgRes = new ImgRes();
                imgRes.setPic(item.getPic_url());
                imgRes.setUrl(item.getAct_url());

                imgs.add(imgRes);
            }
        }
        return imgs;
    }

    /**
     * Grid for the default branch, with one column per desc item. With no items, the section shows
     * only its header.
     */
    private View setupRecommendView(final HomeModule moduleItem, boolean isShowDivider) {
        View module;
        module = inflater.inflate(R.layout.section_new_product, null);
        loadHeader(moduleItem, module);
        List<HomeFunctionItem> items = moduleItem.getDesc();
        GridView gridView;
        gridView = (GridView) module.findViewById(R.id.new_feature_area);

        if (items != null && items.size() > 0) {
            gridView.setNumColumns(items.size());
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) gridView.getLayoutParams();

            HomeFunctionAdapter adapter;
            adapter = new HomeFunctionAdapter(getContext(), items);
            adapter.setShowDivider(isShowDivider);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    appFunc.gotoUrl(moduleItem.getDesc().get(position).getAct_url(), null,
                            getString(R.string.index), view);

                }
            });
        }

        return module;
    }

    /**
     * Two side-by-side product columns for type "2". Each non-null module fills one side: a title
     * row, an optional header from its first desc item and a list of its prds. A null second
     * module leaves that side unfilled.
     */
    private View setupProductView(HomeModule moduleItem1, HomeModule moduleItem2) {
        View module;
        module = inflater.inflate(R.layout.section_normal_product, null);
        View mTitle1 = null;
        if (moduleItem1 != null) {
            mTitle1 = module.findViewById(R.id.section_title1);
            if (!TextUtils.isEmpty(moduleItem1.getTitle())) {
                final HomeModule moduleItem = moduleItem1;
                mTitle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appFunc.gotoUrl(moduleItem.getAct_url(), null);
                    }
                });
                TextView title = (TextView) mTitle1.findViewById(R.id.section_name);
                TextView more = (TextView) mTitle1.findViewById(R.id.section_desp);
                title.setText(moduleItem1.getTitle());
                more.setText(moduleItem1.getMore_txt());
            } else {
                mTitle1.setVisibility(View.GONE);
            }

            ListView listview = (ListView) module.findViewById(R.id.list_product1);

            List<HomeFunctionItem> desc = moduleItem1.getDesc();
            if (desc != null && desc.size() > 0) {
                final List<HomeFunctionItem> finalDesc1 = desc;
                // The first desc item becomes the list header, and its click opens that item's
                // act_url directly.
                View listHeader = createListHeader(desc.get(0));
                listHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appFunc.gotoUrl(finalDesc1.get(0).getAct_url(), null);
                    }
                });
                // The header must go in before setAdapter below, for the same ListView ordering
                // reason as list footers.
                listview.addHeaderView(listHeader, null, true);
            }

            if (moduleItem1.getPrds() != null && moduleItem1.getPrds().size() > 0) {
                listview.setAdapter(new HomeFunctionAdapter(getContext(), moduleItem1.getPrds(), 3));

                final HomeModule moduleItem = moduleItem1;
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // List positions include the header, so the count is subtracted; with one
                        // header, position 3 maps to prds index 2.
                        int headerViewsCount = ((ListView) parent).getHeaderViewsCount();
                        if (position - headerViewsCount < moduleItem.getPrds().size()) {
                            appFunc.gotoUrl(moduleItem.getPrds().get(position - headerViewsCount)
                                    .getAct_url(), null, getString(R.string.index), view);
                        }

                    }
                });
            }
        }

        if (moduleItem2 != null) {
            View mTitle2 = module.findViewById(R.id.section_title2);
            if (!TextUtils.isEmpty(moduleItem2.getTitle())) {
                final HomeModule moduleItem = moduleItem2;
                mTitle2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appFunc.gotoUrl(moduleItem.getAct_url(), null);
                    }
                });

                TextView title = (TextView) mTitle2.findViewById(R.id.section_name);
                TextView more = (TextView) mTitle2.findViewById(R.id.section_desp);
                title.setText(moduleItem2.getTitle());
                more.setText(moduleItem2.getMore_txt());
            } else {
                mTitle2.setVisibility(View.GONE);
            }

            ListView listview = (ListView) module.findViewById(R.id.list_product2);
            List<HomeFunctionItem> desc = moduleItem2.getDesc();
            if (desc != null && desc.size() > 0) {
                final List<HomeFunctionItem> finalDesc2 = desc;
                View listHeader = createListHeader(desc.get(0));
                listHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appFunc.gotoUrl(finalDesc2.get(0).getAct_url(), null);
                    }
                });
                listview.addHeaderView(listHeader, null, true);
            }

            if (moduleItem2.getPrds() != null && moduleItem2.getPrds().size() > 0) {
                listview.setAdapter(new HomeFunctionAdapter(getContext(), moduleItem2.getPrds(), 3));

                final HomeModule moduleItem = moduleItem2;
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        int headerViewsCount = ((ListView) parent).getHeaderViewsCount();
                        if (position - headerViewsCount < moduleItem.getPrds().size()) {
                            appFunc.gotoUrl(moduleItem.getPrds().get(position - headerViewsCount)
                                    .getAct_url(), null, getString(R.string.index), view);
                        }

                    }
                });
            }
        }
        return module;
    }

    /**
     * 福利商城广告相关布局
     */
    private View setupFreemallAdView(HomeModule moduleItem, String module) {
        View module_view;
        final View bgView;
        module_view = inflater.inflate(R.layout.section_freemall_ad, null);
        // Height depends on the module type: "18" uses common_height_h178_6, while "19" and "20"
        // use common_width_w249_6.
        int height = 0;
        if (moduleItem != null) {
            loadHeader(moduleItem, module_view);
            View freemallPanel = module_view.findViewById(R.id.freemall_panel);
            RollPagerView pager = (RollPagerView) module_view.findViewById(R.id.view_pager_freemall);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();

            // "18" has no background image, "19" paints it on the inner panel, and "20" paints it
            // on the whole section and turns header text and arrow white.
            if ("18".equals(module)) {
                bgView = null;
                height = (int) mContext.getResources().getDimension(R.dimen.common_height_h178_6);
            } else if ("19".equals(module)) {
                bgView = freemallPanel;
                height = (int) mContext.getResources().getDimension(R.dimen.common_width_w249_6);
            } else {
                bgView = module_view;

                height = (int) mContext.getResources().getDimension(R.dimen.common_width_w249_6);

                ImageView imgArrow = (ImageView) module_view.findViewById(R.id.right_arrow);
                TextView section_name = (TextView) module_view.findViewById(R.id.section_name);
                TextView section_desp = (TextView) module_view.findViewById(R.id.section_desp);
                View dividerView = module_view.findViewById(R.id.vertical_divider);
                dividerView.setVisibility(View.GONE);
                section_name.setTextColor(Color.WHITE);
                section_desp.setTextColor(Color.WHITE);
                imgArrow.setImageResource(R.drawable.right_arrow_white);
            }
            freemallPanel.getLayoutParams().height = height;
            // A background image is fetched only when there is a target and a picture URL. The
            // pager's bottom margin is margin_m32_6 with a background and margin_m19 without one.
            if (bgView != null && !TextUtils.isEmpty(moduleItem.getPic_url())) {
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.margin_m32_6);
                // The bitmap is requested at screen width by the section height, then set as the
                // target view's background.
                Glide.with(this).asBitmap().load(moduleItem.getPic_url()).into(new SimpleTarget<Bitmap>(DisplayUtil.getScreenWidth(), height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    private void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            bgView.setBackground(new BitmapDrawable(resource));
                        }
                    }
                });
            } else {
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.margin_m19);
            }

            List<HomeFunctionItem> desc = moduleItem.getDesc();
            if (desc != null && desc.size() > 0) {
                initFreemallViewPager(pager, desc);
            }
        }

        return module_view;
    }

    /**
     * Configures the ad pager: no page indicator, play delay 0, three offscreen pages kept alive,
     * and a shadow drawn only on the centered page.
     */
    private void initFreemallViewPager(RollPagerView viewPager, List<HomeFunctionItem> desc) {
        viewPager.setHintView(null);
        viewPager.setPlayDelay(0);
        viewPager.getViewPager().setOffscreenPageLimit(3);
        viewPager.getViewPager().setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                ShadowImageView imageView = (ShadowImageView) page;
                // Only the page at exactly position 0 shows its shadow. The cast means every page
                // the adapter produces must be a ShadowImageView.
                if (position == 0) {
                    imageView.showShadow(true);
                } else {
                    imageView.showShadow(false);
                }
            }
        });

        viewPager.setSwipeRefreshLayout(mSwipeRefreshLayout);

        FreemallImageViewAdapter adapter = new FreemallImageViewAdapter(viewPager, desc);
        viewPager.setAdapter(adapter);
    }

    /**
     * Uses reflection to swap ViewPager's private mScroller for a FixedSpeedScroller with a 150 ms
     * duration. Any reflection failure is printed and the pager keeps its default scroller.
     */
    private void controlViewPagerSpeed(ViewPager viewpager) {
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(),
                    new AccelerateInterpolator());
            mScroller.setmDuration(150);
            mField.set(viewpager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a header layout from the item's fields: an image-only row when there is a picture
     * but no text or memo, otherwise a text row with an optional icon.
     */
    private View createListHeader(HomeFunctionItem item) {
        View header;
        String pic = item.getPic_url();
        String txt = item.getTxt();
        String memo = item.getMemo();

        if (!TextUtils.isEmpty(pic) && TextUtils.isEmpty(txt) && TextUtils.isEmpty(memo)) {// 如果只有图片
            header = inflater.inflate(R.layout.header_img_product_list, null);
            ImageView icon = (ImageView) header.findViewById(R.id.h_icon);
            if (pic.startsWith("http")) {
                Glide.with(this).load(pic).into(icon);
            }
            // The image-only header is fixed at common_height_h38, applied only while attached
            // because it reads a resource.
            if (isAdded()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon
                        .getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.common_height_h38);
                icon.requestLayout();
            }
        } else {// 只有文字或者有图片和文字
            header = inflater.inflate(R.layout.header_product_list, null);
            final ImageView icon = (ImageView) header.findViewById(R.id.h_icon);
            if (!TextUtils.isEmpty(pic) && pic.startsWith("http")) {
                // The icon is hidden if the decoded bitmap is null, and stays hidden when there is
                // no http picture at all.
                Glide.with(this).asBitmap().load(pic).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    private void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            icon.setImageBitmap(resource);
                        } else {
                            icon.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                icon.setVisibility(View.GONE);
            }
            // Without a link, the arrow is hidden so the row does not look tappable.
            if (TextUtils.isEmpty(item.getAct_url())) {
                header.findViewById(R.id.right_arrow).setVisibility(View.GONE);
            }
            // Text and memo together use the two-line layout; otherwise the single line shows
            // whichever one is present, text first.
            if (!TextUtils.isEmpty(txt) && !TextUtils.isEmpty(memo)) {// 2行
                header.findViewById(R.id.h_text_style_1).setVisibility(View.VISIBLE);
                header.findViewById(R.id.h_text_style_2).setVisibility(View.GONE);
                TextView txt_line1 = (TextView) header.findViewById(R.id.h_text_line1);
                TextView txt_line2 = (TextView) header.findViewById(R.id.h_text_line2);
                txt_line1.setText(txt);
                txt_line2.setText(memo);
            } else {
                header.findViewById(R.id.h_text_style_1).setVisibility(View.GONE);
                header.findViewById(R.id.h_text_style_2).setVisibility(View.VISIBLE);
                TextView h_text = (TextView) header.findViewById(R.id.h_text_whole);
                if (!TextUtils.isEmpty(txt)) {
                    h_text.setText(txt);
                } else if (!TextUtils.isEmpty(memo)) {
                    h_text.setText(memo);
                }
            }
        }

        return header;
    }

    /**
     * Picks a row height from the first item: text with picture gives h98, text alone h40, picture
     * alone h45, and anything else, including an empty list, gives 0.
     */
    private int getGridViewHeight(List<HomeFunctionItem> desc) {
        if (desc != null && desc.size() > 0) {
            HomeFunctionItem item = desc.get(0);
            if (!TextUtils.isEmpty(item.getTxt())) {// 如果包含文字，则计算文字height
                if (!TextUtils.isEmpty(item.getPic_url())) {// 图片+文字
                    return (int) getResources().getDimension(R.dimen.common_height_h98);
                } else {
                    return (int) getResources().getDimension(R.dimen.common_height_h40);
                }
            } else {
                if (!TextUtils.isEmpty(item.getPic_url())) {// 只有图片
                    return (int) getResources().getDimension(R.dimen.common_height_h45);
                }
            }

        }

        return 0;
    }

    /**
     * Shows the ad banner when there are ads and hides it otherwise. The pager and adapter are
     * created on the first call; later calls only swap the image list.
     */
    private void initAdBanner() {
        if (adImgs != null && adImgs.size() > 0) {
            homeBanner.setVisibility(View.VISIBLE);
            // Entries without a picture URL are removed from adImgs itself, so the adapter never
            // gets an empty slide.
            Iterator<ImgRes> iterator = adImgs.iterator();
            while (iterator.hasNext()) {
                String url = iterator.next().getPic();
                if (TextUtils.isEmpty(url)) {
                    iterator.remove();
                }
            }

            // The pager is inflated into homeBanner only once, because a second add would stack
            // two carousels.
            if (mRollPagerView == null) {
                mRollPagerView = (RollPagerView) LayoutInflater.from(getContext()).inflate(R.layout.header_home_fragment, homeBanner, false);
                homeBanner.addView(mRollPagerView);
                mRollPagerView.setHintView(new IconHintView(getContext(),
                        R.drawable.page_now_circle,
                        R.drawable.page_circle));
                mRollPagerView.setPlayDelay(3000);
                mRollPagerView.setAnimationDurtion(500);
                mRollPagerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
                mImageLoopAdapter = new ImageLoopAdapter(mContext,
                        mRollPagerView, adImgs, getString(R.string.index));
                mRollPagerView.setAdapter(mImageLoopAdapter);
            } else {
                mImageLoopAdapter.setImgs(adImgs);
                mImageLoopAdapter.notifyDataSetChanged();
            }
        } else {
            homeBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the floating campaign icon from the first icon entry. Each frame URL is loaded
     * asynchronously, and the animation is assembled only after every frame has arrived.
     */
    private void initCampaignIcon() {
        final List<HomeFloatingIcon> list = mHomeData.getIcon();
        if (list != null && list.size() != 0) {
            final HomeFloatingIcon floatingIcon = list.get(0);
            mFloatingImage.setVisibility(View.VISIBLE);
            final List<String> pics = floatingIcon.getIcpic();
            if (pics != null) {
                // Frames are keyed by index because Glide may finish them out of order; the later
                // loop reads keys 0 to n−1 to rebuild the sequence.
                final Map<Integer, Drawable> frames = new HashMap<Integer, Drawable>();
                int iconSize = (int) getResources().getDimension(R.dimen.common_size_s63);
                for (int i = 0; i < pics.size(); i++) {
                    final int index = i;
                    Glide.with(this).asBitmap().load(pics.get(i)).into(new SimpleTarget<Bitmap>(iconSize, iconSize) {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            setBitmap(resource, transition);
                        }

                        private void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A callback arriving after the fragment has left its activity is
                            // dropped, because getResources and getContext below need one.
                            if (getActivity() != null) {
                                final AnimationDrawable animationDrawable = new AnimationDrawable();
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                                frames.put(index, bitmapDrawable);
                                // Frame 0 is shown as a still image right away, so the icon has
                                // content before the full animation is ready.
                                if (index == 0) {
                                    Glide.with(HomeFragment.this).load(pics.get(index)).into(mFloatingImage);
                                }

                                // Only the callback that completes the map builds and starts the
                                // animation. If any frame never loads, the size never matches and
                                // the icon stays on the still image.
                                if (frames.size() == pics.size()) {
                                    for (int i = 0; i < frames.size(); i++) {
                                        animationDrawable.addFrame(frames.get(i),
                                                ICON_FRAME_DURATION);
                                    }

                                    mFloatingImage.setImageDrawable(animationDrawable);
                                    animationDrawable.start();
                                    Message msg = new Message();
                                    msg.obj = mFloatingImage;
                                    msg.what = MSG_ICON_PLAY;
                                    // Starts the replay loop in mOperationIconHandler, which then
                                    // re-sends itself every ICON_PLAY_INTERVAL.
                                    mOperationIconHandler.sendMessage(msg);
                                    mFloatingImage.setVisibility(View.VISIBLE);
                                    mFloatingImage.setOnClickListener(new IconClick(floatingIcon));
                                    SharedPreferences pref = getContext().getSharedPreferences("torrevia",
                                            Context.MODE_PRIVATE);
                                    // The popup for ictype "2" appears once per icid: the
                                    // SharedPreferences flag is written after the first show and
                                    // checked each time.
                                    boolean hasPop = pref.getBoolean(floatingIcon.getIcid(), false);
                                    if (floatingIcon.getIctype().equals("2")
                                            && !hasPop && floatingIcon.getImages() != null && floatingIcon.getImages().size() > 0) {
                                        CampaignDialog fragment = CampaignDialog
                                                .newInstance(floatingIcon.getImages());
                                        FragmentManager fm = getFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        ft.add(fragment, "show operation picture");
                                        ft.commitAllowingStateLoss();
                                        pref.edit().putBoolean(floatingIcon.getIcid(), true).commit();
                                    }
                                }

                            }
                        }
                    });


                }
            }
        }
    }

    @Override
    public void onScrollChange(int y) {
        // Maps the scroll offset to a 0–1 ratio after clamping it to the range 0 to bannerHeight.
        // With a banner height of 300 px, y = 150 gives 0.5 and y = 450 gives 1.0.
        float f_y = y;
        GradientDrawable msgMoreDrawable = (GradientDrawable) msgMore.getDrawable();

        if (f_y > bannerHeight) {
            f_y = Math.min(bannerHeight, f_y);
        }
        if (f_y < 0) {
            f_y = Math.max(0, f_y);
        }

        float ratio = f_y / bannerHeight;

        // Any scroll past the top shows the toolbar; at 0 it is hidden again.
        if (ratio > 0) {
            toolbarView.setVisibility(View.VISIBLE);
        } else {
            toolbarView.setVisibility(View.INVISIBLE);
        }

        titleLayout.setAlpha(ratio);

        if (statusBarBg != null) {
            statusBarBg.setAlpha(ratio);
        }
        // The ratio is applied to the message icon's drawable and kept in its tag so rebuilt
        // drawables start at the same fade. The drawable must already be the GradientDrawable
        // installed by setUnreadMsgNum.
        msgMoreDrawable.setViewAlpha(ratio);
        msgMore.setTag(ratio);
    }

    /**
     * Slides the icon off or back in through the nearer screen edge. With a 1080 px width, an icon
     * whose left is at 900 moves 180 px right; one on the left half moves left by its right
     * coordinate.
     */
    private void createIconAni(View v, boolean isIn) {
        DisplayMetrics display = getResources().getDisplayMetrics();
        TranslateAnimation ani;
        float x;
        int middle = display.widthPixels / 2;
        if (v.getX() > middle) {
            x = (float) (display.widthPixels - v.getLeft());
        } else {
            x = (float) -v.getRight();
        }

        if (isIn) {
            ani = new TranslateAnimation(x, 0, 0, 0);
        } else {
            ani = new TranslateAnimation(0, x, 0, 0);
        }
        ani.setDuration(this.getResources().getInteger(R.integer.config_iconAnimTime));
        ani.setFillEnabled(true);
        // Fill-after keeps the icon off screen after sliding out, until the reverse animation
        // brings it back.
        ani.setFillAfter(true);
        v.startAnimation(ani);
    }

    /**
     * Click handler for the floating icon. It holds the icon entry captured when the animation was
     * set up.
     */
    class IconClick implements View.OnClickListener {

        private HomeFloatingIcon floatingIcon;

        public IconClick(HomeFloatingIcon icon) {
            floatingIcon = icon;
        }

        @Override
        public void onClick(final View v) {
            // ictype "0" opens the action URL. Any other type shows the campaign images, if
            // present, with the icon slid out until the dialog is dismissed. getIctype must not be
            // null, since equals is called on it.
            if (floatingIcon.getIctype().equals("0")) {
                appFunc.gotoUrl(floatingIcon.getIcactionurl(), null);
            } else {
                if (floatingIcon.getImages() != null && floatingIcon.getImages().size() > 0) {
                    createIconAni(v, false);
                    final CampaignDialog fragment = CampaignDialog.newInstance(floatingIcon
                            .getImages());
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    fragment.setOnDismissListener(new CampaignDialog.OnDismissCallBack() {
                        @Override
                        public void dismiss() {
                            createIconAni(v, true);
                        }
                    });
                    ft.add(fragment, "show operation picture");
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending replay message so the self-rescheduling loop stops and stops holding
        // the floating ImageView after the fragment is gone, and the delayed splash request.
        mOperationIconHandler.removeMessages(MSG_ICON_PLAY);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCacheResult(String code, BaseHttpResponseData httpResponseData) {
        super.onCacheResult(code, httpResponseData);
        // Handles cached results. Each branch checks the payload type before casting, so a
        // mismatched payload is ignored rather than rendered.
        Object result = httpResponseData.getData();
        if (HOME_INIT_DATALOADER.equals(code)) {
            if (result instanceof HomeDataWrapper) {
                // Marks that a page has been drawn, so a later network failure keeps it on screen.
                hasCache = true;
                mHomeData = (HomeDataWrapper) result;
                Application.getInstance().setVerified(mHomeData.getVerified());
                Application.getInstance().setCurrent_group(mHomeData.getCurrent_group());
                initViews();
                // Corners are requested in cache-first mode here, after initViews, because
                // collectCornerIds needs the new mHomeData.
                getCornerRequest(true);
            }
        } else if (AD_DATALOADER.equals(code)) {
            if (result instanceof List) {
                adImgs = (ArrayList<ImgRes>) httpResponseData.getData();
                initAdBanner();
            }
        } else if (NOTICE_DATALOADER.equals(code)) {
            if (result instanceof List) {
                mNotices = (ArrayList<NoticeItem>) httpResponseData.getData();
                addNoticeView();
            }
        } else if (HOME_CORNER_DATALOADER.equals(code)) {
            if (result instanceof List) {
                addCornerView((List<HomeFunctionItem>) result);
            }
        }

    }

    @Override
    public void onSuccessResult(String code, BaseHttpResponseData httpResponseData) {
        super.onSuccessResult(code, httpResponseData);
        // Handles network results with the same routing as onCacheResult. The splash tag is
        // handled only here, because initSplashLoader always uses mode 2.
        Object result = httpResponseData.getData();
        if (HOME_INIT_DATALOADER.equals(code)) {
            if (result instanceof HomeDataWrapper) {
                mHomeData = (HomeDataWrapper) result;
                Application.getInstance().setVerified(mHomeData.getVerified());
                // Corners are collected before initViews here; both steps read the same freshly
                // stored mHomeData.
                getCornerRequest(false);
                initViews();
                // The splash request is scheduled only after a successful network load of the home
                // data.
                initSplashLoader();
            }
        } else if (AD_DATALOADER.equals(code)) {
            if (result instanceof List) {
                adImgs = (ArrayList<ImgRes>) httpResponseData.getData();
                initAdBanner();
            }
        } else if (NOTICE_DATALOADER.equals(code)) {
            if (result instanceof List) {
                mNotices = (ArrayList<NoticeItem>) httpResponseData.getData();
                addNoticeView();
            }
        } else if (HOME_CORNER_DATALOADER.equals(code)) {
            if (result instanceof List) {
                addCornerView((List<HomeFunctionItem>) result);
            }
        } else if (SPLASH_IMG_DATALOADER.equals(code)) {
            if (result instanceof List) {
                final List<ImgRes> uris = (ArrayList<ImgRes>) httpResponseData.getData();
                if (uris != null && uris.size() > 0) {
                    // Only the first splash image is kept. It is decoded by Glide and written to
                    // ACache under "splash_img" on a background pool thread.
                    String image_url = uris.get(0).getPic();

                    Glide.with(this).asBitmap().load(image_url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            setBitmap(resource, transition);
                        }

                        private void setBitmap(final Bitmap resource, Transition<? super Bitmap> transition) {
                            /* 保存图片到cache*/
                            Util.getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ACache.get(getContext()).put("splash_img", resource);
                                }
                            });
                        }
                    });
                } else {
                    // An empty splash list removes the cached image, so no stale splash remains.
                    ACache.get(getContext()).remove("splash_img");
                }
            }
        }
    }

    @Override
    public void onErrorTips(String code, String requestCmd, String errorTips) {
        // Error tips are shown for every loader except the notice loader.
        if (!NOTICE_DATALOADER.equals(code)) {
            super.onErrorTips(code, requestCmd, errorTips);
        }
    }

    @Override
    public void onErrorResult(String code, BaseHttpResponseData httpResponseData) {
        super.onErrorResult(code, httpResponseData);
        // A server error on the home request falls back to the failure screen, unless a cached
        // page is shown.
        if (HOME_INIT_DATALOADER.equals(code)) {
            initDataLoadFailed();
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean status) {
        super.onQueryComplete(loader, status);
        // Every completed query stops the pull-to-refresh spinner, whichever loader finished.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onQueryError(BaseDataLoader baseDataLoader, HttpEngine.HttpCode code, String message) {
        super.onQueryError(baseDataLoader, code, message);
        mSwipeRefreshLayout.setRefreshing(false);
        // A transport error on the home loader is handled like a server error: failure view unless
        // a cache was drawn.
        if (baseDataLoader.getTag().equals(HOME_INIT_DATALOADER)) {
            initDataLoadFailed();
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {
        mSwipeRefreshLayout.setRefreshing(false);
        super.onQueryCanceled(loader);
    }

    @Override
    public void onRefresh() {
        // With a network, all three requests are re-sent in network mode; with none, the spinner
        // is stopped at once.
        if (NetStatusReceiver.netStatus != 0) { // 有网络
            initRequest(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> list) {

    }

    @Override
    public void onMenuItemSelected(int itemId) {

    }

    /**
     * Set unread message numbers
     */
    public void setUnreadMsgNum(int number) {

        // Counts above 99 show "..." and 1 to 99 show the number; for example 100 gives "..." and
        // 5 gives "5". Zero or less hides the badge.
        if (number > 0) {
            if (number > 99) {
                unreadNum.setText("...");
            } else {
                unreadNum.setText(String.valueOf(number));
            }
            unreadNum.setVisibility(View.VISIBLE);
        } else {
            hasUnreadNum = false;
            unreadNum.setText("");
            unreadNum.setVisibility(View.GONE);
        }
        // The icon is rebuilt as a two-layer GradientDrawable, dark and light, at the alpha stored
        // in the tag. This is the drawable onScrollChange later casts and fades.
        float alpha = (Float) msgMore.getTag();
        Drawable drawable[] = new Drawable[2];
        drawable[0] = getResources().getDrawable(R.drawable.btn_msg_dark);
        drawable[1] = getResources().getDrawable(R.drawable.btn_msg_light);
        GradientDrawable gradientDrawable = new GradientDrawable(drawable);
        gradientDrawable.setViewAlpha(alpha);
        msgMore.setImageDrawable(gradientDrawable);
    }

    // 清空消息未读数量
    public void cleanUnreadMsgNum() {
        // Hides the badge and rebuilds the icon drawable exactly as setUnreadMsgNum does, keeping
        // the current scroll fade.
        unreadNum.setText("");
        unreadNum.setVisibility(View.GONE);
        float alpha = (Float) msgMore.getTag();
        Drawable drawable[] = new Drawable[2];
        drawable[0] = getResources().getDrawable(R.drawable.btn_msg_dark);
        drawable[1] = getResources().getDrawable(R.drawable.btn_msg_light);
        GradientDrawable gradientDrawable = new GradientDrawable(drawable);
        gradientDrawable.setViewAlpha(alpha);
        msgMore.setImageDrawable(gradientDrawable);
    }

}
