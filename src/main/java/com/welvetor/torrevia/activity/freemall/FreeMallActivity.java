/*
 * Shows a free-mall screen with a colour-following image banner, a tab strip over a pager of
 * per-class product pages, a class-picker popup and a menu popup. onCreate starts two cached
 * loads, one for banner images and one for the class list. The layout is inflated only when the
 * class list arrives: a cached result calls initView and a later network result calls updateView,
 * otherwise the network result calls initView. Banner data can arrive before the views exist and
 * is applied when they do. mFreeMallClassResList is the one source for fragments, tab titles, grid
 * cells and tracking tags, so a position means the same class in all of them.
 */
package com.welvetor.torrevia.activity.freemall;

import com.welvetor.torrevia.module.product.freemall.FreeMallGoodsFragment;
import com.welvetor.torrevia.module.product.freemall.FreeMallRecFragment;
import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.FreeMallClassRes;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.GradientDrawable;
import com.torrevia.core.ui.customview.PagerSlidingTabStrip;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.welvetor.torrevia.ui.adapter.ImageLoopAdapter;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreeMallActivity extends BaseActivity {

    @InjectView(value = R.id.header_with_banner)
    View mHeaderBanner;
    @InjectView(R.id.rollpager_view)
    RollPagerView mRollPagerView;

    @InjectView(R.id.tab_layout)
    PagerSlidingTabStrip mTabLayout;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @InjectView(value = R.id.iv_tab_more)
    ImageView mTabMore;

    @InjectView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @InjectView(R.id.status_bar_bg)
    View mStatusBar;

    @InjectView(R.id.title_layout)
    View mToolbarView;

    @InjectView(R.id.iv_back)
    ImageView mBack;

    @InjectView(R.id.more_menu)
    ImageView mMoreMenu;

    @InjectView(R.id.txt_title)
    TextView mTitle;

    /**
     * Made visible while the class popup is open and hidden by the popup's dismiss listener.
     */
    @InjectView(R.id.view_mask)
    View mViewMask;

    /**
     * Tapping this view finishes the activity; see initView.
     */
    @InjectView(R.id.view_back)
    View mViewBack;

    /**
     * Tapping this view toggles the menu popup; see initListener.
     */
    @InjectView(R.id.view_menu)
    View mViewMenu;

    private FragmentAdapter mFragmentAdapter;
    private GridViewAdapter mClassAdapter;
    /**
     * Built lazily on the first tap of mTabMore and reused afterwards; mClassAdapter is created at
     * the same time.
     */
    private PopupWindow mClassPopupWindow;
    private PopupWindow mMenuPopupWindow;
    /**
     * Each is built from a white icon and a black icon. setViewAlpha receives the same 0 to 1 fade
     * value as the toolbar and starts at 0.
     */
    private GradientDrawable mMoreGradientDrawable;
    private GradientDrawable mBackGradientDrawable;
    private ImageLoopAdapter mImageLoopAdapter;
    private AppFunctionDispatch mFunctionDispatch;
    /**
     * The same tags are given to the two CacheDataLoaders below. The result callbacks use them to
     * tell the banner response from the class-list response.
     */
    private final String TAG_GET_FREEMALL_CLASS = "get_freemall_class";
    private final String TAG_AD_DATALOADER = "ad_dataloader";
    private List<FreeMallClassRes> mFreeMallClassResList;
    private CacheDataLoader classLoader = new CacheDataLoader(TAG_GET_FREEMALL_CLASS, this);
    private CacheDataLoader imgLoader = new CacheDataLoader(TAG_AD_DATALOADER, this);
    private List<ImgRes> mImgs;
    /**
     * The action bar height, plus the status bar height on KitKat and later. It becomes the
     * banner's top padding, so the banner content sits below the toolbar and status bar that draw
     * over it.
     */
    private int mBannerViewPaddingTop;
    /**
     * The collapse distance over which the toolbar fades from 0 to 1.
     */
    private float mBannerHeight;
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /**
     * Insertion order is kept, so menu items appear in the order initMenusData adds them.
     */
    private Map<String, String> mMenusMap = new LinkedHashMap<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Set once a cached class list has built the views. A later network result then calls
     * updateView instead of initView.
     */
    private boolean hasCache;
    /**
     * The selected class position, updated by page selection and by grid taps. GridViewAdapter
     * reads it to mark the selected cell.
     */
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The translucent status bar lets the layout draw behind it. initStatusBarBackground sizes
        // mStatusBar to fill that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags =
                    (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        mFunctionDispatch = new AppFunctionDispatch(this);
        withToolBar = false;
        initMenusData();
        // No content layout is set here; initView sets it once a class list arrives.
        initLoadingView();
        getBanner();
        getFreeMallClass();
    }

    /**
     * Runs when views already exist from cached data. It rebuilds the fragments from the new list,
     * and the adapter's POSITION_NONE makes the pager replace every page. It then refreshes the
     * tab titles and reapplies the banner, without inflating the layout again.
     */
    private void updateView() {
        initFragment();
        initViewPager();
        mTabLayout.notifyDataSetChanged();
        initAdBanner();
    }

    private void initView() {
        setContentView(R.layout.activity_freemall);
        ButterKnife.inject(this);
        // Example: with a banner height of 240 px, an offset of -120 gives alpha 0.5. Any offset
        // of 240 px or more keeps alpha at 1.
        mBannerHeight = getResources().getDimension(R.dimen.common_height_h165_6);
        mBannerViewPaddingTop = DisplayUtil.getActionBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mBannerViewPaddingTop += DisplayUtil.getStatusBarHeight();
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The app bar's vertical offset is 0 when fully expanded and negative as it
                // collapses, hence the abs.
                float alpha = Math.min(1, Math.abs(verticalOffset) / mBannerHeight);
                mToolbarView.setAlpha(alpha);
                mStatusBar.setAlpha(alpha);
                mBackGradientDrawable.setViewAlpha(alpha);
                mMoreGradientDrawable.setViewAlpha(alpha);
                // The title blends channel by channel from white to #333333. At alpha 0.5 each
                // channel is (255+51)/2 = 153, which gives #ff999999.
                int currentColor = (int) mArgbEvaluator.evaluate(alpha,
                        Color.parseColor("#ffffff"), Color.parseColor("#ff333333"));
                mTitle.setTextColor(currentColor);
            }
        });

        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // The first drawable is white and the second black. Alpha 0 matches the fully expanded bar
        // at start.
        Drawable[] array = {getResources().getDrawable(R.drawable.navi_back_white),
                getResources().getDrawable(R.drawable.navi_back_black)};
        mBackGradientDrawable = new GradientDrawable(array);
        mBackGradientDrawable.setViewAlpha(0);
        mBack.setImageDrawable(mBackGradientDrawable);

        array = new Drawable[]{getResources().getDrawable(R.drawable.navi_more_white),
                getResources().getDrawable(R.drawable.navi_more_black)};
        mMoreGradientDrawable = new GradientDrawable(array);
        mMoreGradientDrawable.setViewAlpha(0);
        mMoreMenu.setImageDrawable(mMoreGradientDrawable);

        // Order matters. The fragments must exist before the pager adapter counts them, and
        // setViewPager in initTabLayout needs the adapter already set. initAdBanner runs last so
        // that banner data which arrived before the views is applied now.
        initStatusBarBackground();
        initListener();
        initFragment();
        initViewPager();
        initTabLayout();
        initAdBanner();
    }

    private void initAdBanner() {
        // views are injected only once the class list has arrived; initView calls this again
        if (mImgs == null || mImgs.size() == 0 || mRollPagerView == null) {
            return;
        }
        // The first call configures the hint dots, autoplay every 3000 ms with 500 ms transitions,
        // the top padding and the colour listener. Later calls only install a new adapter over the
        // current mImgs; the listener stays and reads the mImgs field each time.
        if (mImageLoopAdapter == null) {
            mRollPagerView.setHintView(new IconHintView(this, R.drawable.page_now_circle, R.drawable.page_circle));
            mRollPagerView.setPlayDelay(3000);
            mRollPagerView.setAnimationDurtion(500);
            mImageLoopAdapter = new ImageLoopAdapter(this, mRollPagerView, mImgs, getString(R.string.freemall));
            mRollPagerView.setAdapter(mImageLoopAdapter);
            mHeaderBanner.setPadding(0, mBannerViewPaddingTop, 0, 0);
            // Returning false leaves every touch to the pager's own handling.
            mRollPagerView.getViewPager().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            mRollPagerView.setHintPadding(0, 0, 0, MobileUtil.dpToPx(this, 7));
            mRollPagerView.getViewPager().addOnPageChangeListener(new ViewPager.
                    OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The position is taken modulo the image count. With 3 images, position 4 maps
                    // to index 1 with next index 2, and index 2 wraps to next index 0. The
                    // background then blends from current to next by positionOffset.
                    int index = position % mImgs.size();
                    String current = mImgs.get(index).getBg_color();
                    String next = mImgs.get((index + 1) % mImgs.size()).getBg_color();
                    int currentColor;
                    int nextColor;
                    // A colour that Color.parseColor cannot parse falls back to
                    // highlight_text_color.
                    try {
                        currentColor = Color.parseColor(current);
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentColor = getResources().getColor(R.color.highlight_text_color);
                    }
                    try {
                        nextColor = Color.parseColor(next);
                    } catch (Exception e) {
                        e.printStackTrace();
                        nextColor = getResources().getColor(R.color.highlight_text_color);
                    }
                    // If either colour string is null the background is left unchanged, even
                    // though fallbacks were computed.
                    if (current == null || next == null) {
                        return;
                    }
                    int newColor;
                    newColor = (int) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor);
                    mHeaderBanner.setBackgroundColor(newColor);
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            mImageLoopAdapter = new ImageLoopAdapter(this, mRollPagerView, mImgs, getString(R.string.freemall));
            mRollPagerView.setAdapter(mImageLoopAdapter);
        }
        // Sets the starting background from the first image's colour, using the same fallback.
        int colorCurrent;
        try {
            colorCurrent = Color.parseColor(mImgs.get(0).getBg_color());
        } catch (Exception e) {
            e.printStackTrace();
            colorCurrent = getResources().getColor(R.color.highlight_text_color);
        }
        mHeaderBanner.setBackgroundColor(colorCurrent);
    }

    public void initStatusBarBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The strip gets the status bar's exact height with LinearLayout parameters. It turns
            // white only when DisplayUtil.MIUISetStatusBarLightMode returns true.
            mStatusBar.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtil.getStatusBarHeight()));
            if (DisplayUtil.MIUISetStatusBarLightMode(getWindow(), true)) {
                mStatusBar.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private void initListener() {
        mTabMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.track_event_tag, getString(R.string.freemall_more));
                if (mClassPopupWindow == null) {
                    showAllGoodsClass();
                    tabRotateAni(true);
                } else if (mClassPopupWindow.isShowing()) {
                    mClassPopupWindow.dismiss();
                    tabRotateAni(false);
                } else {
                    // Refreshed so the highlighted cell follows mCurrentIndex, which swiping may
                    // have changed while the popup was closed.
                    mClassAdapter.notifyDataSetChanged();
                    mClassPopupWindow.showAsDropDown(mTabLayout);
                    mViewMask.setVisibility(View.VISIBLE);
                    tabRotateAni(true);
                }
            }
        });
        // Follows the same build, dismiss or re-show pattern as the class popup, without a mask or
        // rotation.
        mViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuPopupWindow == null) {
                    showFreeMallMenu();
                } else if (mMenuPopupWindow.isShowing()) {
                    mMenuPopupWindow.dismiss();
                } else {
                    mMenuPopupWindow.showAsDropDown(mMoreMenu);
                }
            }
        });

        // The listener itself does nothing. onPageSelected calls performClick on this strip right
        // after ubcEventSend puts tracking tags on it.
        mTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initTabLayout() {
        mTabLayout.setViewPager(mViewPager);
        // Tab taps and page selections both put the class's tracking tags on a view. Taps tag the
        // tapped tab, and selections tag the strip.
        mTabLayout.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View v) {
                ubcEventSend(position, v);
            }
        });
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                ubcEventSend(position, mTabLayout);
                mTabLayout.performClick();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Only the first call creates the adapter; later calls notify it instead. The offscreen limit
     * equals the page count, so every page stays alive; 6 classes give a limit of 6. With no
     * classes, ViewPager treats a limit of 0 as 1.
     */
    private void initViewPager() {
        if (mFragmentAdapter == null) {
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mFragmentAdapter);
        } else {
            mFragmentAdapter.notifyDataSetChanged();
        }
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * A null list leaves mFragmentList untouched. Otherwise the list is rebuilt with one fragment
     * per class in the same order, so pager index equals class index. A class whose name equals
     * the literal string gets FreeMallRecFragment with no arguments. Every other class gets
     * FreeMallGoodsFragment with the class passed under "goods_class".
     */
    private void initFragment() {
        if (mFreeMallClassResList != null) {
            mFragmentList.clear();
            for (int i = 0; i < mFreeMallClassResList.size(); i++) {
                FreeMallClassRes freeMallClassRes = mFreeMallClassResList.get(i);
                if (freeMallClassRes.getClass_name().equals("推荐")) {
                    mFragmentList.add(new FreeMallRecFragment());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods_class",freeMallClassRes);
                    FreeMallGoodsFragment fragment = new FreeMallGoodsFragment();
                    fragment.setArguments(bundle);
                    mFragmentList.add(fragment);
                }
            }
        }
    }

    /**
     * Each entry maps a menu label to a page under IpConfig.h5_domain. showFreeMallMenu and its
     * click handler match on these exact labels and URLs.
     */
    private void initMenusData() {
        mMenusMap.put("我的订单", IpConfig.h5_domain + "/product/baina/record.html");
        mMenusMap.put("收货地址", IpConfig.h5_domain + "/product/baina/addressList.html ");
        mMenusMap.put("关于白拿", IpConfig.h5_domain + "/html/baina/baina-desc.html");
        mMenusMap.put("意见反馈", IpConfig.h5_domain + "/product/service/feedback.shtml");
    }

    /**
     * The result returns under TAG_AD_DATALOADER to onCacheResult and then to onSuccessResult or
     * onErrorResult.
     */
    private void getBanner() {
        LastestActReq cacheReq = new LastestActReq();
        cacheReq.setAct_type("17");
        cacheReq.setPlatform("android");
        cacheReq.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        HttpDataRequest request = HttpReqFactory.getInstance().post(cacheReq, this);
        imgLoader.loadData(3, request);
    }

    /**
     * The result returns under TAG_GET_FREEMALL_CLASS, and this result is what first builds the
     * views.
     */
    private void getFreeMallClass() {
        ReqObj classReq = new ReqObj();
        classReq.setCmd(HttpTagDispatch.HttpTag.FREE_MALL_CLASS_LIST);
        HttpDataRequest request = HttpReqFactory.getInstance().post(classReq, this);
        classLoader.loadData(3, request);
    }

    /**
     * Only data that is a List is used; other data is ignored. Element types are not checked by
     * the cast. A cached class list builds the views and sets hasCache.
     */
    @Override
    protected void onCacheResult(String tag, BaseHttpResponseData dataResp) {
        super.onCacheResult(tag, dataResp);
        if (TAG_AD_DATALOADER.equals(tag)) {
            if (dataResp.getData() instanceof List) {
                mImgs = (List<ImgRes>) dataResp.getData();
                initAdBanner();
            }
        } else if (TAG_GET_FREEMALL_CLASS.equals(tag) && dataResp.getData() instanceof List) {
            mFreeMallClassResList = (List<FreeMallClassRes>) dataResp.getData();
            hasCache = true;
            initView();
        }
    }

    /**
     * A fresh class list refreshes views already built from cache, or builds them when no cache
     * arrived.
     */
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData dataResp) {
        super.onSuccessResult(tag, dataResp);
        if (TAG_AD_DATALOADER.equals(tag)) {
            if (dataResp.getData() instanceof List) {
                mImgs = (List<ImgRes>) dataResp.getData();
                initAdBanner();
            }
        } else if (TAG_GET_FREEMALL_CLASS.equals(tag) && dataResp.getData() instanceof List) {
            mFreeMallClassResList = (List<FreeMallClassRes>) dataResp.getData();
            if (hasCache) {
                updateView();
            } else {
                initView();
            }
        }
    }

    /**
     * A banner failure only colours the header, and only when the views exist. A class-list
     * failure shows a retry action. Fast double taps are ignored, and the retry refetches the
     * class list but not the banner.
     */
    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData dataErrResp) {
        super.onErrorResult(tag, dataErrResp);
        if (TAG_AD_DATALOADER.equals(tag)) {
            if (mHeaderBanner != null) {
                mHeaderBanner.setBackgroundColor(getResources().getColor(R.color.place_holder_color));
            }
        } else if (TAG_GET_FREEMALL_CLASS.equals(tag)) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        getFreeMallClass();
                    }
                }
            });
        }
    }

    /**
     * Builds the class popup once. Grid cells follow the class order, so a tapped position can go
     * straight to setCurrentItem. The popup is focusable and has a non-null background, which
     * older platform versions require before a tap outside or back will dismiss it.
     */
    private void showAllGoodsClass() {
        View classView = LayoutInflater.from(this).inflate(R.layout.view_freemall_all_goods_class, null);
        mClassAdapter = new GridViewAdapter();
        //noinspection ConstantConditions
        GridView gridView = (GridView) classView.findViewById(R.id.grid_view);
        gridView.setAdapter(mClassAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ubcEventSend(position, view);
                mCurrentIndex = position;
                mClassPopupWindow.dismiss();
                mViewPager.setCurrentItem(position);
            }
        });
        mClassPopupWindow = new PopupWindow(classView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mClassPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mClassPopupWindow.showAsDropDown(mTabLayout);
        // Runs however the popup closes, so the arrow and mask are always reset.
        mClassPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tabRotateAni(false);
                mViewMask.setVisibility(View.GONE);
            }
        });
        mViewMask.setVisibility(View.VISIBLE);
    }

    /**
     * Opening turns the arrow from 0 to 180 degrees about its centre, and closing turns it back,
     * each over 300 ms. Fill-after keeps the final angle once the animation ends.
     */
    private void tabRotateAni(boolean open) {
        RotateAnimation rotateAnimation = new RotateAnimation(open ? 0 : 180,
                open ? 180 : 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        mTabMore.startAnimation(rotateAnimation);
    }

    /**
     * Adds one TextView per map entry, in map order. Each has weight 1 and zero height, so in a
     * vertical layout the items share the height equally.
     */
    private void showFreeMallMenu() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.free_mall_menu, null);
        LinearLayout linearLayout = (LinearLayout) menuView.findViewById(R.id.view_menu);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        for (final String key : mMenusMap.keySet()) {
            TextView textView = new TextView(this);
            textView.setText(key);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the tracking tag for the tapped label; a label not listed gets no tag.
                    switch (key) {
                        case "我的订单":
                            view.setTag(R.id.track_event_tag, getString(R.string.freemall_order));
                            break;
                        case "收货地址":
                            view.setTag(R.id.track_event_tag, getString(R.string.freemall_address));
                            break;
                        case "关于白拿":
                            view.setTag(R.id.track_event_tag, getString(R.string.freemall_about));
                            break;
                        case "意见反馈":
                            view.setTag(R.id.track_event_tag, getString(R.string.freemall_feedback));
                            break;
                    }
                    String name = mMenusMap.get(key);
                    // The about page opens directly. The other pages open directly only when
                    // getUserStatus() is not 0. When it is 0, Login opens instead, with the target
                    // URL in the "web_url" extra.
                    if ((IpConfig.h5_domain + "/html/baina/baina-desc.html").equals(name)) {
                        mFunctionDispatch.gotoUrl(mMenusMap.get(key), null);
                    } else if (Application.getInstance().getUserStatus() == 0) {
                        Intent intent = new Intent(FreeMallActivity.this, Login.class);
                        intent.putExtra("web_url", mMenusMap.get(key));
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_in_bottom, 0);
                    } else {
                        mFunctionDispatch.gotoUrl(mMenusMap.get(key), null);
                    }
                    // The menu closes after any item tap.
                    mMenuPopupWindow.dismiss();
                }
            });
            linearLayout.addView(textView, params);
        }
        mMenuPopupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMenuPopupWindow.showAsDropDown(mMoreMenu);
    }

    /**
     * position must be a valid index into mFreeMallClassResList; callers pass pager, tab or grid
     * positions, which share its order. The class name goes into a map keyed by R.string.memu,
     * stored on the view with the event tag. A null element fails the instanceof check and leaves
     * the view untagged.
     */
    private void ubcEventSend(int position, View v) {
        Map<String, String> params = new HashMap<>();
        Object obj = mFreeMallClassResList.get(position);
        if (obj instanceof FreeMallClassRes) {
            FreeMallClassRes freeMallClassRes = (FreeMallClassRes) obj;
            params.put(getString(R.string.memu), freeMallClassRes.getClass_name());
            v.setTag(R.id.track_event_params, params);
            v.setTag(R.id.track_event_tag, getString(R.string.freemall_menu));
        }
    }

    /**
     * Shows one grid cell per class, with a count of 0 while the list is null, and marks the cell
     * at mCurrentIndex as selected.
     */
    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFreeMallClassResList == null ? 0 : mFreeMallClassResList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFreeMallClassResList == null ? null : mFreeMallClassResList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled cells reuse the ViewHolder stored in their tag. A null class name shows as an
         * empty string. Selection is set or cleared on every bind, so recycled cells never keep a
         * stale highlight.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(FreeMallActivity.this).inflate(R.layout.item_freemall_all_goods_class, parent, false);
                //noinspection ConstantConditions
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_class_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            FreeMallClassRes freeMallClassRes = mFreeMallClassResList.get(position);
            viewHolder.nameView.setText(freeMallClassRes.getClass_name() == null ? "" :
                    freeMallClassRes.getClass_name());
            if (mCurrentIndex == position) {
                viewHolder.nameView.setSelected(true);
            } else {
                viewHolder.nameView.setSelected(false);
            }
            return view;
        }
    }

    class ViewHolder {
        TextView nameView;
    }

    /**
     * Supplies pages from the prebuilt mFragmentList instead of creating fragments itself.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-add every page, so a rebuilt
         * mFragmentList replaces the old fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the class list at the same index, or are empty while the list
            // is null.
            return mFreeMallClassResList == null ? "" : mFreeMallClassResList.get(position).getClass_name();
        }
    }
}
