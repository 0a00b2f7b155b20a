/*
 * Builds the home tab page from a server-supplied list of modules and keeps it current through
 * cache, network, pull-to-refresh and retry. Four CacheDataLoader instances share this fragment as
 * their listener, and onCacheResult and onSuccessResult route each result by loader tag. Home data
 * rebuilds the whole module column in initViews, while notice data is kept and inserted by
 * addNoticeView at the position initViews recorded. After a build, the page may run the ad
 * strategy check, which ends in the app version check, and after a network build it schedules the
 * splash image download. Image column views are switched between animated and static as they
 * scroll in and out of view.
 */
package com.welvetor.torrevia.module.home;

import com.welvetor.torrevia.activity.MainTabActivity;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrevia.core.ui.refresh.JybNormalRefreshHeader;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.torrevia.core.ui.scrollview.VerticalScrollView;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.LogUtils;
import com.torrevia.core.utils.MobileUtil;
import com.torrevia.core.utils.NetUtil;
import com.torrevia.core.utils.PreferenceUtils;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseModuleFragment;
import com.welvetor.torrevia.db.AppDbHelperEngine;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.engine.config.ProgressListener;
import com.welvetor.torrevia.engine.dialog.DialogEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.item.HomeFloatingIcon;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.entity.item.ImageData;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.entity.item.ModulesDataWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.NoticeItem;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.home.viewfactory.ModuleViewFactory;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.module.upgrade.AppVersionChecker;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.adapter.FreemallImageViewAdapter;
import com.welvetor.torrevia.ui.adapter.FreemallProductAdapter;
import com.welvetor.torrevia.ui.adapter.GridItemFourAdapter;
import com.welvetor.torrevia.ui.adapter.GridPagerAdapter;
import com.welvetor.torrevia.ui.adapter.HomeFunctionAdapter;
import com.welvetor.torrevia.ui.view.ImageColumnView;
import com.welvetor.torrevia.ui.view.LooperTipView;
import com.welvetor.torrevia.ui.view.guide.GuidePresenterImpl;
import com.welvetor.torrevia.ui.view.guide.GuideView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

public class HomeFragment extends BaseModuleFragment implements VerticalScrollView.OnScrollChangeListener {
    /**
     * Each loader is created with one of these tags, and the result callbacks compare the incoming
     * tag against them to choose a branch, so a loader and its branch must use the same constant.
     */
    public static final String HOME_INIT_DATALOADER = "home_init_dataloader";
    public static final String HOME_CORNER_DATALOADER = "home_corner_dataloader";
    public static final String SPLASH_IMG_DATALOADER = "splash_dataloader";
    public static final String NOTICE_DATALOADER = "notice_dataloader";

    /**
     * Inflated once in onCreateView; getRootView returns it and onActivityCreated passes it to
     * initLoadingView, so it must exist before onActivityCreated runs.
     */
    private View rootView;
    /**
     * Replaced by each cached or network home result just before initViews is called; initViews
     * dereferences it, so it must be set first.
     */
    private ModulesDataWrapper mHomeData;
    @BindView(R.id.swiperefresh_layout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.root)
    VerticalScrollView mScrollView;
    @BindView(R.id.new_product_area)
    LinearLayout newProductArae;

    @BindView(R.id.msg_num)
    TextView unreadNum;
    @BindView(R.id.msg_panel)
    View msgPanel;

    /**
     * Every loader reports back to this fragment under its own tag; onDetach cancels only the home
     * and splash loaders.
     */
    private CacheDataLoader initLoader = new CacheDataLoader(HOME_INIT_DATALOADER, this);
    private CacheDataLoader cornerLoader = new CacheDataLoader(HOME_CORNER_DATALOADER, this);
    private CacheDataLoader splashLoader = new CacheDataLoader(SPLASH_IMG_DATALOADER, this);
    private CacheDataLoader noticeLoader = new CacheDataLoader(NOTICE_DATALOADER, this);
    /**
     * Posts the splash request two seconds after a successful network home load.
     */
    private Handler mHandler = new Handler();

    /**
     * Stays false until the first initViews call. While false, addNoticeView does nothing and
     * onErrorResult shows the failure page, so notices that arrive before home data are kept in
     * mNotices and inserted later.
     */
    private boolean isInitViews = false;
    private GuidePresenterImpl mGuidePresenter;
    /**
     * Records whether the views now shown came from cache; checkAppVersion reads it and returns
     * early when it is true.
     */
    private boolean isCache;
    private boolean hasCache;
    private View mNoticeView;
    private List<NoticeItem> mNotices;
    /**
     * Child index in newProductArae where the notice view goes; -1 means no module of type "120"
     * has been seen, and addNoticeView then uses 2.
     */
    private int noticeIndex = -1;
    private LayoutInflater inflater;

    /**
     * showGuide finds its target views with findViewWithTag using these strings, so the module
     * views built elsewhere must carry the same tags for a guide step to locate them.
     */
    private String TAG_VIEW_RED_PACKAGE = "TAG_RED_PACKAGE_AREA";
    private String TAG_VIEW_MARKET = "TAG_MARKET_AREA";
    private String TAG_VIEW_ACTIVITY = "TAG_ACTIVITY_AREA";
    private String TAG_VIEW_OIL = "TAG_OIL_AREA";
    private String TAG_VIEW_PHONE_RECHARGE = "TAG_PHONE_RECHARGE_AREA";

    @BindView(R.id.ad_icon)
    ImageView adIcon;

    @Override
    public void onDetach() {
        super.onDetach();
        // The notice loader is not cancelled here, so only the home and splash requests are
        // stopped on detach.
        cancel(initLoader, splashLoader);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Calls initRequest(), which sends the home and notice requests in loading mode.
        initRequest();
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Scrolling is skipped unless the fragment is attached and the bound scroll view exists,
        // because titleClick can arrive before onCreateView or after the view is gone.
        if (this.isAdded() && mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onGoToLogin() {
        // Rebuilds the page after a login so its contents match the new session.
        refresh();
    }

    /**
     * Runs the app version check once the ad strategy check finishes
     */
    ProgressListener progressListener = new ProgressListener() {
        // Called by the ad strategy check when it ends; checkAppVersion still returns without
        // checking if the views came from cache.
        @Override
        public void finish() {
            checkAppVersion();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before any @BindView field is used; the listener setup below would
        // fail on unbound fields.
        ButterKnife.bind(this, rootView);
        mScrollView.setOnScrollChangeListener(this);
        mSwipeRefreshLayout.setRefreshHeader(new JybNormalRefreshHeader(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With a network status of 0, no request is sent and the header is closed as
                // failed straight away; otherwise both requests are resent with isLoading false,
                // so the loaders run in mode 2 rather than mode 3.
                if (NetUtil.getNetStatus(getContext()) != 0) {
                    initRequest(false);
                } else {
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });

        msgPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(R.id.track_event_tag, getString(R.string.index_mess));
                //消息中心
                Intent intent = new Intent(mContext, MessageCenterActivity.class);
                mContext.startActivityForResult(intent, 0x65);
            }
        });

        FragmentActivity activity = getActivity();
        // The unread count is refreshed only when the host is MainTabActivity; initViews later
        // casts the activity to MainTabActivity without this check.
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity)activity).refreshMsgNum(3);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading view is prepared from rootView before the first request, so a loading or
        // failure state raised by the loaders has a view to use.
        initLoadingView(rootView);
        initRequest();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getPageId() {
        return "index";
    }

    @Override
    public String getTitle() {
        return getString(R.string.tab_home);
    }

    private void initRequest() {
        // First load and retry pass true, so the loaders use mode 3; pull-to-refresh passes false
        // for mode 2.
        initRequest(true);
    }

    private void initRequest(boolean isLoading) {
        // The two requests are independent and their results can come back in either order;
        // isInitViews and mNotices let addNoticeView handle a notice result that arrives first.
        getHomeRequest(isLoading);
        getNoticeRequest(isLoading);
    }


    /**
     * Sends the home module request; the request object is built the same way for both modes, and
     * only the mode number passed to loadData changes.
     */
    private void getHomeRequest(boolean isLoading) {
        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.NEW_HOME_INFO);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, getContext());
        if (isLoading) {
            initLoader.loadData(3, request);
        } else {
            initLoader.loadData(2, request);
        }
    }

    private void getNoticeRequest(boolean isLoading) {
        LastestActReq lastestActReq = new LastestActReq();
        // Unlike the home request, this request names the platform as "android".
        lastestActReq.setPlatform("android");
        lastestActReq.setCmd(HttpTagDispatch.HttpTag.GET_NOTICE_HOME);
        HttpDataRequest request = HttpReqFactory.getInstance().post(lastestActReq, getContext());
        if (isLoading) {
            noticeLoader.loadData(3, request);
        } else {
            noticeLoader.loadData(2, request);
        }
    }

    /**
     * Builds the latest-activity request with act_type "2" at once but sends it two seconds later
     * with mode 2. It is called after each successful network home result, so each successful
     * pull-to-refresh schedules another splash request.
     */
    private void initSplashLoader() {
        LastestActReq lastestActReq = new LastestActReq();
        lastestActReq.setAct_type("2");
        lastestActReq.setPlatform("android");
        lastestActReq.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        final HttpDataRequest request = HttpReqFactory.getInstance().post(lastestActReq, getContext());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLoader.loadData(2, request);
            }
        }, 2 * 1000);
    }

    /**
     * Called with true for a cached result and false for a network result, so a cached build is
     * normally followed by a second, network-driven build of the same column.
     */
    private void initViews(boolean isCache) {
        this.isCache = isCache;
        // A new guide presenter is made on each build, so guide state such as oilPos and
        // phoneRechargePos comes from the latest build.
        mGuidePresenter = new GuidePresenterImpl();
        isInitViews = true;
        loadEnd();
        mScrollView.setVisibility(View.VISIBLE);

        // Old module views are removed first so that a cache build followed by a network build
        // does not show every module twice.
        if (newProductArae.getChildCount() > 0) {
            newProductArae.removeAllViews();
        }

        clearAdapters();

        // The scroll tracking lists start empty on each build, so onScrollChange only handles the
        // ImageColumnViews of this build.
        savedViews = new ArrayList<>();
        playViews = new ArrayList<>();
        pauseViews = new ArrayList<>();

        List<ModuleItemWrapper> modules = mHomeData.getModules();
        if (modules != null && modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                ModuleItemWrapper module = modules.get(i);

                // A module with a view factory is built by that factory and skips the type-code
                // checks below; only factory-built ImageColumnViews are tracked for scroll-driven
                // animation.
                ModuleViewFactory factory = getViewFactoryByType(module);
                if (factory != null) {
                    View view = factory.createView();
                    if (view instanceof ImageColumnView) {
                        savedViews.add(view);
                    }
                    newProductArae.addView(view);
                    continue;
                }

                // Without a factory, the type code picks the builder; a type that matches none of
                // these codes adds no view.
                if ("101".equals(module.getType())) {
                    newProductArae.addView(createImageRecyclerView(module, mSwipeRefreshLayout));
                } else if ("107".equals(module.getType()) || "114".equals(module.getType())) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    newProductArae.addView(createAutoPlayImageView(module, mSwipeRefreshLayout), params);
                } else if ("120".equals(module.getType())) {
                    // 记录公告栏的位置
                    noticeIndex = i;
                }
            }
        }

        // The notice view is added after the loop so that noticeIndex counts the module views
        // already in newProductArae.
        addNoticeView();
        initCampaignIcon();

        // Nothing runs while a dialog is showing. showGuideByType always returns false, so the
        // code goes on to the checks: on tab 0 the ad strategy check runs and ends in
        // checkAppVersion through progressListener; on other tabs checkAppVersion runs directly.
        if (!DialogEngine.instance().isShowing()) {
            if (!showGuideByType(isCache)) {
                if (((MainTabActivity)getActivity()).getCurrentTabIndex() == 0) {
                    AppConfigEngine.instance().checkAdStrategyFromDb(getActivity(), getResources().getString(R.string.index), progressListener);
                } else {
                    checkAppVersion();
                }
            }
        }
    }

    /**
     * Before the first initViews, or with null or empty notices, this returns and leaves any
     * current notice view in place. Otherwise it swaps the old view for a new one: with
     * noticeIndex 2 and five children it becomes the third child, and with only two children it is
     * appended.
     */
    private void addNoticeView() {
        if (!isInitViews) {
            return;
        }
        if (mNotices != null && mNotices.size() > 0) {
            if (mNoticeView != null) {
                newProductArae.removeView(mNoticeView);
            }

            mNoticeView = setupNoticeView(mNotices);
            if (noticeIndex == -1) {
                noticeIndex = 2;
            }

            if (newProductArae.getChildCount() > noticeIndex) {
                newProductArae.addView(mNoticeView, noticeIndex);
            } else {
                newProductArae.addView(mNoticeView);
            }
        }
    }

    private View setupNoticeView(final List<NoticeItem> notices) {
        // Inflated without a parent, so it gets its layout params from the addView call in
        // addNoticeView.
        View convertView = inflater.inflate(R.layout.item_with_label_img_notice, null);

        final LooperTipView looperTipView = (LooperTipView) convertView.findViewById(R.id.looperview);

        looperTipView.setTipList(notices);

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the link of whichever tip the looper view is showing at the moment of the
                // click.
                appFunc.gotoUrl(looperTipView.getCurrentActUrl(), null);
            }
        });

        return convertView;
    }

    /**
     * Runs one guide step per call. Each step's dismiss listener, guideListener, reports the step
     * and calls showGuide again with the presenter's next type, so steps follow one another until
     * checkPageStatus fails. That failure unlocks scrolling and sets key_is_show_guide to false.
     */
    public void showGuide(int guideModule) {
        if (!mGuidePresenter.checkPageStatus(getActivity(), isAdded())) {
            if (isAdded()) {
                mScrollView.setForbidScroll(false);
            }
            PreferenceUtils.setBoolean(getActivity(), "key_is_show_guide", false);
            return;
        }

        // Scrolling stays locked while a guide overlay is up; guideListener, case 6 and the early
        // return are where it is unlocked.
        mScrollView.setForbidScroll(true);

        switch (guideModule) {
            case 2:
                View targetView = newProductArae.findViewWithTag(TAG_VIEW_MARKET);
                if (targetView == null) {
                    break;
                }
                int[] location = new int[2];
                targetView.getLocationInWindow(location);

                // Scrolls so the market area ends up near 150dp from the top. For example, a
                // window top of 900px and a 150dp line of 450px at density 3 give a scroll of 450;
                // Math.abs keeps the offset non-negative when the target is already above the
                // line.
                int highLine = Utils.dipToPx(getActivity(), 150);
                int marketTop = location[1];
                int scrollHeight = Math.abs(marketTop - highLine);

                mScrollView.scrollTo(0, scrollHeight);
                if (targetView != null) {
                    List<View> marketViews = new ArrayList<>();
                    View continClips = newProductArae.findViewWithTag(TAG_VIEW_MARKET);
                    marketViews.add(continClips);
                    mGuidePresenter.guideViewToMarket(marketViews, getActivity(), guideListener);
                }
                break;

            case 3:
                View activityView = newProductArae.findViewWithTag(TAG_VIEW_ACTIVITY);
                if (activityView == null) {
                    break;
                }
                // Uses the same 150dp line as case 2, but the guide is given the view found by the
                // first lookup.
                int[] activityLocation = new int[2];
                activityView.getLocationInWindow(activityLocation);

                int activityHighLine = Utils.dipToPx(getActivity(), 150);
                int activityTop = activityLocation[1];
                int activityScrollHeight = Math.abs(activityTop - activityHighLine);

                mScrollView.scrollTo(0, activityScrollHeight);
                if (activityView != null) {
                    List<View> marketViews = new ArrayList<>();
                    marketViews.add(activityView);
                    mGuidePresenter.guideViewToMarket(marketViews, getActivity(), guideListener);
                }
                break;

            case 1:
                // Case 1 jumps to the top and then calls smoothScrollTo with the same target
                // before pointing at the view tagged TAG_RED_PACKAGE_AREA.
                mScrollView.scrollTo(0, 0);
                mScrollView.smoothScrollTo(0, 0);
                mGuidePresenter.guideViewToRedPackage(newProductArae.findViewWithTag(TAG_VIEW_RED_PACKAGE), getActivity(), guideListener);
                break;

            case 4:
                // Unlike cases 2 and 3, the tagged view is used without a null check, so the view
                // tagged TAG_OIL_AREA must exist when this step runs. The scroll target is its y
                // position in newProductArae.
                View oilViewPagerHeader = newProductArae.findViewWithTag(TAG_VIEW_OIL);
                int y = (int) oilViewPagerHeader.getY();
                mScrollView.scrollTo(0, y);
                View oilHeader = newProductArae.findViewWithTag(TAG_VIEW_OIL);

                // oilPos 0, 1 or 2 selects ll_prd1, ll_prd2 or ll_prd3 inside the oil area view;
                // the guide is shown only when that lookup returns a view.
                int oilResId = 0;
                if (mGuidePresenter.oilPos == 0) {
                    oilResId = R.id.ll_prd1;
                } else if (mGuidePresenter.oilPos == 1) {
                    oilResId = R.id.ll_prd2;
                } else if (mGuidePresenter.oilPos == 2) {
                    oilResId = R.id.ll_prd3;
                }
                View oil = oilHeader.findViewById(oilResId);
                if (oil != null) {
                    mGuidePresenter.guideViewToOil(oil, getActivity(), guideListener);
                }
                break;

            case 5:
                // This step also scrolls to the view tagged TAG_OIL_AREA. A phoneRechargePos of -5
                // points the guide at the separate view tagged TAG_PHONE_RECHARGE_AREA; other
                // positions pick a product slot inside the oil area view, with the same 0 to 2
                // mapping as case 4.
                View phoneViewPagerHeader = newProductArae.findViewWithTag(TAG_VIEW_OIL);
                int yPhoneShown = (int) phoneViewPagerHeader.getY();
                mScrollView.scrollTo(0, yPhoneShown);
                if (mGuidePresenter.phoneRechargePos == -5) {
                    View otherModule = newProductArae.findViewWithTag(TAG_VIEW_PHONE_RECHARGE);
                    if (otherModule != null) {
                        mGuidePresenter.guideViewToPhoneOtherModule(otherModule, getActivity(), guideListener);
                    }
                } else {
                    View phoneHeader = newProductArae.findViewWithTag(TAG_VIEW_OIL);
                    int phoneResId = 0;
                    if (mGuidePresenter.phoneRechargePos == 0) {
                        phoneResId = R.id.ll_prd1;
                    } else if (mGuidePresenter.phoneRechargePos == 1) {
                        phoneResId = R.id.ll_prd2;
                    } else if (mGuidePresenter.phoneRechargePos == 2) {
                        phoneResId = R.id.ll_prd3;
                    }
                    View phone = phoneHeader.findViewById(phoneResId);
                    if (phone != null) {
                        mGuidePresenter.guideViewToPhone(phone, getActivity(), guideListener);
                    }
                }
                break;

            case 6:
                // The last step uses its own dismiss listener instead of guideListener, so
                // showGuide is not called again. It reports event 6, unlocks and resets the
                // scroll, then runs the ad strategy check, which finishes into the version check.
                mGuidePresenter.guideViewToMy(getActivity(), new GuideView.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        reportEvent(6);
                        mScrollView.setForbidScroll(false);
                        mScrollView.smoothScrollTo(0, 0);
                        AppConfigEngine.instance().checkAdStrategyFromDb(getActivity(), getResources().getString(R.string.index), progressListener);
                    }
                });
                break;
        }
    }

    GuideView.OnDismissListener guideListener = new GuideView.OnDismissListener() {
        @Override
        public void onDismiss() {
            // getShowType() names the step just dismissed for reporting, and showType() supplies
            // the step to show next.
            reportEvent(mGuidePresenter.getShowType());
            mScrollView.setForbidScroll(false);
            showGuide(mGuidePresenter.showType());
        }
    };

    private boolean showGuideByType(boolean isCache) {
        // Always false, so initViews never starts a guide from here and always goes on to the ad
        // strategy or version check.
        return false;
    }

    private void checkAppVersion() {
        // isCache is read when this runs rather than when it was scheduled, so after the ad
        // check's callback it holds the value from the latest initViews call.
        if (isCache) {
            return;
        }
        AppVersionChecker appVersionChecker = new AppVersionChecker(getActivity(), false);
        appVersionChecker.exe();
        LogUtils.dTag("dev", "********检查版本更新********");
    }

    private void reportUBC(String event) {
        onUBCEventReport(event, null, null);
    }

    /**
     * Maps a guide step to its analytics event string. Step 3 and unknown steps leave the event
     * null, and nothing is reported; 5 and -5 share one event because both are phone recharge
     * steps.
     */
    private void reportEvent(int showType) {
        String ubcEvent = null;
        switch (showType) {
            case 1:
                ubcEvent = getString(R.string.index_zyhb);
                break;
            case 2:
                ubcEvent = getString(R.string.index_zyyy);
                break;
            case 4:
                ubcEvent = getString(R.string.index_zyjy);
                break;
            case 5:
            case -5:
                ubcEvent = getString(R.string.index_zycz);
                break;
            case 6:
                ubcEvent = getString(R.string.index_zywd);
                break;
        }

        if (!TextUtils.isEmpty(ubcEvent)) {
            reportUBC(ubcEvent);
        }
    }

    /**
     * Builds a single fixed-size grid from the module's items; with a null or empty item list the
     * grid gets no adapter and no click handler.
     */
    private View createGridOneRow(final HomeModule homeModule) {
        final List<HomeFunctionItem> homeFunctionItems = homeModule.getDesc();
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.section_gridview_fix_size, null);
        GridView gridView = (GridView) layout.findViewById(R.id.new_feature_area);
        if (homeFunctionItems != null && homeFunctionItems.size() > 0) {
            gridView.setAdapter(new GridItemFourAdapter(getContext(), homeFunctionItems));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    appFunc.gotoUrl(homeFunctionItems.get(i).getAct_url(), null,
                            getString(R.string.index));
                }
            });
        }

        return layout;
    }

    private View createViewPagerGrid(HomeItemWrapper homeItem) {

        RollPagerView header = (RollPagerView) inflater.inflate(
                R.layout.header_home_fragment, null);
        // The page indicator swaps between the two circle drawables and is sized at 12dp. The play
        // delay of 0 and the link to the refresh layout are set before the adapter.
        header.setHintView(new IconHintView(getContext(), R.drawable.page_now_circle_highlight,
                R.drawable.page_circle_highlight, MobileUtil.dpToPx(getContext(), 12)));
        header.setPlayDelay(0);
        header.setSwipeRefreshLayout(mSwipeRefreshLayout);
        // Only the first entry of the wrapper's data is used, and it must be a HomeModule for this
        // cast to succeed.
        final HomeModule homeModule = (HomeModule) homeItem.getData().get(0);
        List<HomeFunctionItem> homeFunctionItems = homeModule.getDesc();

        GridPagerAdapter adapter = new GridPagerAdapter(mContext, buildGridViews(homeFunctionItems));
        header.setAdapter(adapter);

        header.setHintPadding(0, 0, 0, MobileUtil.dpToPx(getContext(), 10));

        return header;
    }

    /**
     * Splits the items into pages of four. Every page but the last takes exactly four items, and
     * the last takes the rest: ten items in three rows give pages [0,4), [4,8) and [8,10).
     */
    private List<View> buildGridViews(List<HomeFunctionItem> homeFunctionItems) {
        List<View> gridViews = new ArrayList<>();
        int size = getRowNum(homeFunctionItems.size(), 4);
        for (int i = 0; i < size; i++) {
            if (i < size - 1) {
                gridViews.add(createGridViewForPager(
                        homeFunctionItems.subList(i * 4, (i + 1) * 4)));
            } else {
                gridViews.add(createGridViewForPager(
                        homeFunctionItems.subList(i * 4, homeFunctionItems.size())));
            }
        }

        return gridViews;
    }

    private View createGridViewForPager(final List<HomeFunctionItem> gridItems) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.section_gridview_for_pager, null);
        GridView gridView = (GridView) layout.findViewById(R.id.new_feature_area);
        if (gridItems != null && gridItems.size() > 0) {
            // The adapter is created with display mode 7 and no divider, and it is passed to
            // addCornerAdapter before it is attached to the grid.
            HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), gridItems,
                    7);
            // 不显示分隔线
            adapter.setShowDivider(false);
            addCornerAdapter(adapter);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // && binds tighter than ||, so the badge is cleared for corner style "1" in
                    // all cases, and for style "2" only when a corner id is present. The item
                    // object itself is changed, so the badge stays cleared for as long as this
                    // module data is kept.
                    if ("1".equals(gridItems.get(i).getCorner_style())
                            || "2".equals(gridItems.get(i).getCorner_style())
                            && !TextUtils.isEmpty(gridItems.get(i).getCorner_id())) {
                        // 点击后清除角标
                        gridItems.get(i).setCorner_style("");
                        gridItems.get(i).setCorner_value("");
                        ((HomeFunctionAdapter) adapterView.getAdapter()).notifyDataSetChanged();
                    }
                    appFunc.gotoUrl(gridItems.get(i).getAct_url(), null,
                            getString(R.string.index));
                }
            });
        }

        return layout;
    }

    protected View createListProductView(final HomeItemWrapper homeItem) {
        final HomeModule module = (HomeModule) homeItem.getData().get(0);
        List<HomeFunctionItem> mainRechargeItems = module.getDesc();
        FreemallProductAdapter adapter = new FreemallProductAdapter(getContext(), mainRechargeItems);
        ListView lv = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.view_prd_list_listview, null);
        lv.setDividerHeight(0);
        // Items are read through the adapter passed to the callback, and a null item is ignored,
        // so a position with no item opens nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeFunctionItem item = (HomeFunctionItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    appFunc.gotoUrl(item.getAct_url(), null,
                            getString(R.string.index));
                }
            }
        });

        addCornerAdapter(adapter);
        lv.setAdapter(adapter);

        // The footer is added only when the module has detail text; its own click handler opens
        // the module's detail URL.
        if (!TextUtils.isEmpty(module.getDetail())) {
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_prd_list_child_item, lv, false);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    appFunc.gotoUrl(module.getDetail_url(), null, getString(R.string.index));
                }
            });

            TextView tvDetail = (TextView) footerView.findViewById(R.id.tv_show_more);
            tvDetail.setText(module.getDetail() == null ? "" : module.getDetail());

            lv.addFooterView(footerView);
        }
        return lv;
    }

    private View createSingleImg(HomeItemWrapper homeItem) {
        HomeModule module = (HomeModule) homeItem.getData().get(0);

        ImageView singleImg = (ImageView) LayoutInflater.from(getActivity())
                .inflate(R.layout.section_single_image, null);

        List<HomeFunctionItem> data = module.getDesc();
        // Only the first item is shown. The image loads only while the fragment is not destroyed,
        // so Glide is not started for a dead fragment; the click handler is set even when the item
        // has no picture.
        if (data != null && data.size() > 0) {
            final HomeFunctionItem item = data.get(0);

            if (!TextUtils.isEmpty(item.getPic_url())) {
                singleImg.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!Util.isFragmentDestroy(this)) {
                    Glide.with(this).load(item.getPic_url()).into(singleImg);
                }
            }
            singleImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    appFunc.gotoUrl(item.getAct_url(), null, getString(R.string.index));
                }
            });
        }

        return singleImg;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View setupHorizontalListView(final HomeModule module) {
        View convertView = inflater.inflate(R.layout.section_product_h, null);

        loadHeader(module, convertView);

        GridView listView = (GridView) convertView.findViewById(R.id.new_feature_area);
        if (module.getDesc() != null && module.getDesc().size() > 0) {
            // Pull-to-refresh is turned off for any touch on the horizontal grid and turned back
            // on with ACTION_UP or ACTION_CANCEL, so horizontal drags do not start a refresh.
            // Returning false lets the grid still handle the event.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mSwipeRefreshLayout.setEnableRefresh(true);
                    } else {
                        mSwipeRefreshLayout.setEnableRefresh(false);
                    }

                    return false;
                }
            });

            List<HomeFunctionItem> data = module.getDesc();
            if (isAdded()) {
                // The grid is made wide enough to show every item in one row. With w130 at 390px,
                // m9 at 27px and 3 items, the width is 1170 + ceil(81 - 1) = 1250px; the 1 is
                // subtracted from the whole product.
                int imageWidth = (int) Math.ceil(getResources().getDimension(R.dimen.common_width_w130) * data.size()); // 图片的总宽度
                int padding = (int) Math.ceil(getResources().getDimension(R.dimen.margin_m9) * data.size() - 1.0F); // 间距的总宽度
                int gridViewWidth = imageWidth + padding; // 显示图片的总宽度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                listView.setLayoutParams(params);
            }

            HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), data,
                    6);
            // One column per item keeps all items in a single horizontal row.
            listView.setNumColumns(data.size());
            addCornerAdapter(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long pos) {
                    // Positions inside the item list open that item's URL, and any later position
                    // opens the module's own act_url.
                    if (position < module.getDesc().size()) {
                        appFunc.gotoUrl(module.getDesc().get(position).getAct_url(), null,
                                getString(R.string.index));
                    } else {
                        appFunc.gotoUrl(module.getAct_url(), null,
                                getString(R.string.index));
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Handles exactly three slots, so homeFunctionItems and imgIds each need at least three
     * entries. A picture is loaded only when its URL starts with "http", but every slot gets a
     * click handler.
     */
    private void loadPic(List<HomeFunctionItem> homeFunctionItems, View holder, int[] imgIds) {
        int[] clickIds = new int[] {
                R.id.ll_prd1, R.id.ll_prd2, R.id.ll_prd3
        };

        for (int k = 0; k < 3; k++) {
            // The loop variable is copied to a final local so each click handler keeps its own
            // slot index.
            final int index = k;
            ImageView imageView = (ImageView) holder.findViewById(imgIds[k]);
            String picUrl = homeFunctionItems.get(k).getPic_url();
            if (!TextUtils.isEmpty(picUrl) && picUrl.startsWith("http")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!Util.isFragmentDestroy(this)) {
                    Glide.with(this).load(picUrl).into(imageView);
                }
            }

            holder.findViewById(clickIds[k]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    appFunc.gotoUrl(homeFunctionItems.get(index).getAct_url(), null,
                            getString(R.string.index));
                }
            });
        }
    }

    private void initFreemallViewPager(RollPagerView view, List<HomeFunctionItem> homeFunctionItems) {
        view.setHintView(null);
        view.setPlayDelay(0);
        // With an offscreen page limit of 3, the pager keeps up to three pages on each side of the
        // current page, and no indicator is shown.
        view.getViewPager().setOffscreenPageLimit(3);
        view.setSwipeRefreshLayout(mSwipeRefreshLayout);
        view.setAdapter(new FreemallImageViewAdapter(view, homeFunctionItems));
    }

    private void initCampaignIcon() {
        // The database query result is delivered on the main thread so the icon view can be
        // changed in the callbacks; an error hides the icon.
        AppDbHelperEngine.instance().getAllAdForIndex()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ImageData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(final List<ImageData> imageData) {
                        showAdIcons(imageData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        adIcon.setVisibility(View.GONE);
                    }

                    public void showAdIcons(final List<ImageData> imageData) {

                        // A null or empty list hides the icon. Otherwise the icon shows, and
                        // tapping it opens the ad list dialog with the same list that was loaded.
                        if (imageData == null || imageData.size() == 0) {
                            adIcon.setVisibility(View.GONE);
                        } else {
                            adIcon.setVisibility(View.VISIBLE);
                            adIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogEngine.instance().showHomeAdListDialog(getFragmentManager(), imageData, false);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * savedViews holds this build's ImageColumnViews, and playViews and pauseViews record the
     * state each one was last given, so setDynamic is called only when a view changes state.
     */
    private List<View> savedViews;
    private List<View> playViews;
    private List<View> pauseViews;

    @Override
    public void onScrollChange(int scrollY) {
        // For example, a view that scrolls into range moves from pauseViews to playViews and gets
        // setDynamic(true) once; further scrolling in range changes nothing until it leaves again.
        if (savedViews != null && savedViews.size() > 0) {
            for (View view : savedViews) {
                if (isShowOnScreen(scrollY, view)) {
                    if (!playViews.contains(view)) {
                        playViews.add(view);
                        ((ImageColumnView)view).setDynamic(true);
                    }

                    if (pauseViews.contains(view)) {
                        pauseViews.remove(view);
                    }
                } else {
                    if (!pauseViews.contains(view)) {
                        pauseViews.add(view);
                        ((ImageColumnView)view).setDynamic(false);
                    }

                    if (playViews.contains(view)) {
                        playViews.remove(view);
                    }
                }
            }
        }
    }

    private boolean isShowOnScreen(int scrollY, View view) {
        int screenHeight = DisplayUtil.getScreenHeight();
        int statusBarHeight = DisplayUtil.getStatusBarHeight();
        int actionBarHeight = DisplayUtil.getActionBarHeight(getActivity());
        // The visible band runs from scrollY to triggerHeight. With a 1920px screen, a 60px status
        // bar, a 168px action bar and scrollY 500, triggerHeight is 2192.
        int triggerHeight = screenHeight - statusBarHeight - actionBarHeight + scrollY;

        // getTop and getBottom are relative to the view's parent and are compared directly with
        // the scroll offset.
        int viewTop = view.getTop();
        int viewBottom = view.getBottom();

        // Strict comparisons: a view counts only if its top or bottom edge falls inside the band,
        // so a view taller than the band that covers it fully counts as off screen.
        boolean isShowTop = viewTop > scrollY && viewTop < triggerHeight;
        boolean isShowBottom = viewBottom > scrollY && viewBottom < triggerHeight;

        if (isShowTop || isShowBottom) {
            return true;
        }

        return false;
    }

    private void createIconAni(View targetView, boolean showIcon) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        float fromXValue = 0;
        float toXValue = 0;
        // The icon slides toward the nearer horizontal edge. On a 1080px screen, an icon at left
        // 960 starts 120px to the right when shown; one on the left half moves left by its right
        // edge.
        if (targetView.getX() > screenWidth / 2) {
            fromXValue = screenWidth - targetView.getLeft();
        } else {
            fromXValue = -targetView.getRight();
        }

        if (showIcon) {
            toXValue = 0;
        } else {
            toXValue = fromXValue;
            fromXValue = 0;
        }

        TranslateAnimation mAnimation = new TranslateAnimation(fromXValue, toXValue, 0, 0);
        mAnimation.setDuration(getResources().getInteger(R.integer.config_iconAnimTime));
        mAnimation.setFillEnabled(true);
        // setFillAfter keeps the icon at its end position after the animation, so a hidden icon
        // stays off screen.
        mAnimation.setFillAfter(true);
        targetView.startAnimation(mAnimation);
    }

    private static final long ICON_PLAY_INTERVAL = 3 * 1000;
    private static final int MSG_ICON_PLAY = 0x2;
    private static final int ICON_FRAME_DURATION = 300;
    /**
     * Restarts the frame animation of the ImageView carried in the message and posts itself again
     * every three seconds. The loop goes on while the view's drawable is an AnimationDrawable and
     * stops when the view has some other drawable or onDestroy removes the pending messages.
     */
    private Handler mOperationIconHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ICON_PLAY) {
                Object obj = msg.obj;
                if (obj instanceof ImageView) {
                    ImageView iconView = (ImageView) obj;
                    if (iconView.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iconView
                                .getDrawable();
                        iconView.setImageDrawable(null);
                        iconView.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                        Message message = obtainMessage() == null ? new Message()
                                : obtainMessage();
                        message.obj = iconView;
                        message.what = MSG_ICON_PLAY;
                        sendMessageDelayed(message, ICON_PLAY_INTERVAL);
                    }
                }
            }

            super.handleMessage(msg);
        }
    };

    private HomeFloatingIcon homeFloatingIcon;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending messages stops the repeat loop, so the handler no longer reposts
        // the icon view after the fragment is destroyed.
        mOperationIconHandler.removeMessages(MSG_ICON_PLAY);
    }

    @Override
    public void onCacheResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        // A cached home result builds the page with isCache true, which suppresses the version
        // check. A cached notice list is inserted the same way as a network one; splash data has
        // no cache branch.
        super.onCacheResult(tag, baseHttpResponseData);

        Object data = baseHttpResponseData.getData();

        if (HOME_INIT_DATALOADER.equals(tag)) {
            if (data instanceof ModulesDataWrapper) {
                hasCache = true;
                mHomeData = (ModulesDataWrapper) data;
                initViews(true);
            }
        } else if (HOME_CORNER_DATALOADER.equals(tag)) {
            if (data instanceof List) {
                initCorner((List) data);
            }
        } else if (NOTICE_DATALOADER.equals(tag)) {
            if (data instanceof List) {
                mNotices = (ArrayList<NoticeItem>) baseHttpResponseData.getData();
                addNoticeView();
            }
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onSuccessResult(tag, baseHttpResponseData);

        // The refresh header is closed for every successful result, whichever loader it came from.
        mSwipeRefreshLayout.finishRefresh();
        Object data = baseHttpResponseData.getData();

        if (HOME_INIT_DATALOADER.equals(tag)) {
            if (data instanceof ModulesDataWrapper) {
                mHomeData = (ModulesDataWrapper)data;
                // The customer group is stored in Application before the views are built from this
                // data.
                Application.getInstance().setCurrent_group(mHomeData.getCust_group());
                initViews(false);
                initSplashLoader();
            }
        } else if (HOME_CORNER_DATALOADER.equals(tag)) {
            if (data instanceof List) {
                initCorner((List) data);
            }
        } else if (NOTICE_DATALOADER.equals(tag)) {
            if (data instanceof List) {
                mNotices = (ArrayList<NoticeItem>) baseHttpResponseData.getData();
                addNoticeView();
            }
        } else if (SPLASH_IMG_DATALOADER.equals(tag)) {
            if (data instanceof List) {
                final List<ImgRes> splashImgList = (ArrayList<ImgRes>) baseHttpResponseData.getData();
                // Only the first image is used. An empty list removes the saved splash image and
                // link instead.
                if (splashImgList != null && splashImgList.size() > 0) {
                    ImgRes imgRes = splashImgList.get(0);
                    final String imgUrl = imgRes.getPic();
                    final String link = imgRes.getUrl();

                    // Glide needs a live fragment, so a destroyed fragment returns before the load
                    // begins.
                    if (Util.isFragmentDestroy(this)) {
                        return;
                    }

                    Glide.with(this).asBitmap().load(imgUrl).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            final Bitmap bitmap = (Bitmap) resource;
                            saveSplashImage(bitmap, transition);
                        }

                        public void saveSplashImage(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The bitmap write and the preference commit run on a pooled thread so
                            // disk work stays off the main thread. Mode 0 is Context.MODE_PRIVATE,
                            // and a link that is empty or missing is removed instead of stored.
                            Util.getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ACache.get(getContext()).put("splash_img", bitmap);

                                    SharedPreferences.Editor editor = getContext().getSharedPreferences("torrevia", 0).edit();
                                    if (!TextUtils.isEmpty(link)) {
                                        editor.putString("splash_img_link", link);
                                    } else {
                                        editor.remove("splash_img_link");
                                    }
                                    editor.commit();
                                }
                            });
                        }
                    });

                } else {
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("torrevia", 0).edit();
                    editor.remove("splash_img_link");
                    editor.commit();

                    ACache.get(getContext()).remove("splash_img");
                }
            }
        }
    }


    @Override
    public void onErrorTips(String tag, String title, String message) {
        super.onErrorTips(tag, title, message);
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onErrorResult(tag, baseHttpResponseData);
        // Any error closes the refresh header as failed. The failure page is shown only when
        // nothing has been built yet, so content from cache or an earlier load stays on screen.
        mSwipeRefreshLayout.finishRefresh(false);
        if (!isInitViews) {
            loadingFailed("server_error");
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader baseDataLoader) {
        // The header is closed before the base class handles the cancellation.
        mSwipeRefreshLayout.finishRefresh(false);
        super.onQueryCanceled(baseDataLoader);
    }

    @Override
    public void onRetry() {
        // Nothing happens unless Util.checkNetwork passes; then the loading view is shown and both
        // requests are resent in loading mode.
        if (Util.checkNetwork(getContext())) {
            loading();
            initRequest();
        }
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> items) {

    }

    @Override
    public void onMenuItemSelected(int menuId) {

    }

    @Override
    public TextView getMsgNumView() {
        return unreadNum;
    }

    @Override
    public String getNeedRetryTag() {
        // Returns the home loader's tag as the retry tag; the notice and splash loaders are not
        // named here.
        return HOME_INIT_DATALOADER;
    }
}
