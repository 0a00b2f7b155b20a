/*
 * Renders the free-mall recommendation page: it requests an index through a CacheDataLoader and
 * rebuilds a vertical stack of banner sections from the returned theme list. Loading starts from
 * setUserVisibleHint once views exist and no load has begun, or from onActivityCreated if
 * visibility was recorded first, because getFreeMallRec touches the injected progress bar. Cached
 * and success results both replace mHomeItemWrappers and call initView, which renders through
 * setupView, while an error shows a retry view that re-issues the request. Each banner and item
 * carries its target URL as a view tag, and onClick forwards that URL to AppFunctionDispatch.
 */
package com.welvetor.torrevia.activity.freemall;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseContentFragment;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.FreeMallIndexReq;
import com.welvetor.torrevia.entity.item.HomeDataWrapper;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.MobileUtil;

import java.util.List;

/**
 * 积分商城推荐
 */
public class FreeMallRecFragment extends BaseContentFragment implements View.OnClickListener {

    /**
     * Injected views stay null until onCreateView calls ButterKnife.inject, so no method below may
     * run before that.
     */
    @InjectView(R.id.ll) LinearLayout mContentView;
    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;
    @InjectView(R.id.root_view) NestedScrollView mScrollView;
    @InjectView(R.id.iv_scroll_to_top) ImageView mScrollToTop;
    @InjectView(R.id.view_retry) View mViewRetry;

    /**
     * A wrapper whose type equals this code is drawn as a banner plus grid, and every other type
     * is drawn as a theme banner plus item list.
     */
    private final String TYPE_RECOMMEND = "200";
    /**
     * Key the loader is built with, and the key each result callback compares against before it
     * reacts.
     */
    private final String TAG_GET_FREEMALL_INDEX = "get_freemall_index";
    /**
     * Recorded when the fragment becomes visible, so onActivityCreated can start the load if the
     * visibility hint arrived first.
     */
    private boolean isVisible;
    /**
     * Set only after injection, which stops setUserVisibleHint from starting a request that would
     * touch null views.
     */
    private boolean isInitView;
    /**
     * Set as soon as a request starts, so later visibility hints do not issue another one. The
     * retry click calls the request directly and bypasses this flag.
     */
    private boolean isLoadData;

    private Drawable mPlaceholderDrawable;
    private CacheDataLoader indexLoader = new CacheDataLoader(TAG_GET_FREEMALL_INDEX, this);

    /**
     * Holds the latest theme list from a cached or success result; it stays null until the first
     * one arrives, and setupView draws nothing while it is null.
     */
    private List<HomeItemWrapper> mHomeItemWrappers;
    private AppFunctionDispatch mFunctionDispatch;
    /**
     * Suffix for theme tracking tags, raised once for each theme module that has items.
     */
    private int mIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One placeholder drawable shared by every Glide load in this fragment.
        mPlaceholderDrawable = new ColorDrawable(getResources().getColor(R.color.place_holder_color));
        mFunctionDispatch = new AppFunctionDispatch(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freemall_recommend, null);
        ButterKnife.inject(this, view);
        // Both views start hidden: the retry view appears only after an error, and the
        // scroll-to-top button only once scrolled past half the screen.
        mViewRetry.setVisibility(View.GONE);
        mScrollToTop.setVisibility(View.INVISIBLE);
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.highlight_text_color), PorterDuff.Mode.MULTIPLY);
        // Views are now injected, so later visibility changes may load.
        isInitView = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isVisible) {
            getFreeMallRec();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // If the hint arrives before onCreateView, isInitView is still false and nothing loads
            // here. Setting isVisible below then lets onActivityCreated start the request.
            if (!isLoadData && isInitView) {
                getFreeMallRec();
            }
            isVisible = true;
        }
    }

    private void updateView() {
        setupView();
    }

    /**
     * Used for the cached and success results: it installs the scroll-to-top listeners before rendering, which
     * updateView does not.
     */
    private void initView() {
        mProgressBar.setVisibility(View.GONE);
        mViewRetry.setVisibility(View.GONE);
        mScrollToTop.setVisibility(View.INVISIBLE);
        mScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.scrollTo(0, 0);
            }
        });
        //检测滑动距离，超过半屏就显示回到顶部按钮
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: with a screen height of 1920 the threshold is 960, so scrollY 900 hides
                // the button and 1000 shows it.
                if (scrollY < DisplayUtil.getScreenHeight() / 2) {
                    mScrollToTop.setVisibility(View.INVISIBLE);
                } else {
                    mScrollToTop.setVisibility(View.VISIBLE);
                }
            }
        });
        setupView();
    }

    private void setupView() {
        if (null!=mHomeItemWrappers){
            // Clearing first means a network result after a cached one replaces the sections
            // instead of duplicating them.
            mContentView.removeAllViews();
            for (HomeItemWrapper itemWrapper:mHomeItemWrappers){
                // Only the first module of each wrapper is drawn, and wrappers with null data are
                // skipped.
                List<HomeModule> modules = itemWrapper.getData();
                if (null!=modules){
                    HomeModule module = modules.get(0);
                    if (itemWrapper.getType().equals(TYPE_RECOMMEND)){
                        setupRecommendView(module);
                    }else {
                        setupThemeView(module);
                    }
                }
            }
            // The footer is appended once after the sections on every rebuild, since the earlier
            // removeAllViews also cleared the previous footer.
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.nothing_more, mContentView, false);
            mContentView.addView(footerView);
        }
    }

    private void showRetryView() {
        // The retry view stays visible until a later cached or success result reaches initView,
        // which hides it.
        mViewRetry.setVisibility(View.VISIBLE);
        mViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreeMallRec();
            }
        });
    }

    /**
     * 添加推荐视图
     */
    private void setupRecommendView(HomeModule module) {
        View recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.view_freemall_recommend, mContentView, false);
        ImageView recBannerView = (ImageView) recommendView.findViewById(R.id.iv_recommend_banner);
        // onClick reads this URL tag; every clickable view here uses the same key.
        recBannerView.setTag(R.id.pic_url, module.getAct_url());
        recBannerView.setOnClickListener(this);
        GridLayout gridLayout = (GridLayout) recommendView.findViewById(R.id.grid_layout);
        List<HomeFunctionItem> functionItems = module.getDesc();

        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this)
                .load(module.getPic_url())
                .apply(new RequestOptions().placeholder(mPlaceholderDrawable))
                .into(recBannerView);
        mContentView.addView(recommendView);

        // With no item list only the banner is shown, and the grid stays empty.
        if (null!=functionItems){
            for (int i=0;i<functionItems.size();i++){
                HomeFunctionItem functionItem = functionItems.get(i);
                View gridView = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_recommend, gridLayout, false);
                gridView.setTag(R.id.pic_url, functionItem.getAct_url());
                // The tracking tag is stored on the view, but onClick here reads only the URL tag.
                gridView.setTag(R.id.track_event_tag, getString(R.string.freemall_tjprd));
                gridView.setOnClickListener(this);
                ImageView picView = (ImageView) gridView.findViewById(R.id.iv_goods_pic);
                TextView nameView = (TextView) gridView.findViewById(R.id.tv_goods_name);
                TextView priceView = (TextView) gridView.findViewById(R.id.tv_goods_price);
                Glide.with(this)
                        .load(functionItem.getPic_url())
                        .apply(new RequestOptions().placeholder(mPlaceholderDrawable))
                        .into(picView);
                nameView.setText(null == functionItem.getText() ? "" : functionItem.getText());
                // The memo is parsed as HTML so it can carry markup, and a null memo becomes empty
                // text.
                priceView.setText(null == functionItem.getMemo() ? "" : Html.fromHtml(functionItem.getMemo()));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                // Integer division puts i=0 and 1 in 0 (14dp top margin), i=2 and 3 in 1 (10dp),
                // and i=4 in 2 (14dp again).
                if (i/2==1){
                    //第二行
                    params.setMargins(MobileUtil.dpToPx(6),MobileUtil.dpToPx(10),MobileUtil.dpToPx(6),0);
                }else{
                    params.setMargins(MobileUtil.dpToPx(6),MobileUtil.dpToPx(14),MobileUtil.dpToPx(6),0);
                }
                gridLayout.addView(gridView);
            }
        }
    }

    private void setupThemeView(HomeModule module) {
        View themeView = LayoutInflater.from(getActivity()).inflate(R.layout.view_freemall_theme, mContentView, false);
        ImageView themeBannerView = (ImageView) themeView.findViewById(R.id.iv_theme_banner);
        themeBannerView.setTag(R.id.pic_url, module.getAct_url());
        themeBannerView.setOnClickListener(this);
        LinearLayout themeContentView = (LinearLayout) themeView.findViewById(R.id.ll);
        List<HomeFunctionItem> functionItems = module.getDesc();

        Glide.with(this)
                .load(module.getPic_url())
                .apply(new RequestOptions().placeholder(mPlaceholderDrawable))
                .into(themeBannerView);
        mContentView.addView(themeView);

        // A null item list hides the item container, but the theme banner added above stays
        // visible.
        if (null==functionItems){
            themeContentView.setVisibility(View.GONE);
        }else {
            // Read once per module, so all items of one module share a suffix: the first theme
            // module with items gets 0 and the next gets 1.
            int i = mIndex++;
            for (HomeFunctionItem functionItem:functionItems){
                View goodsView = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_theme, themeContentView, false);
                goodsView.setTag(R.id.pic_url, functionItem.getAct_url());
                goodsView.setTag(R.id.track_event_tag, getString(R.string.freemall_ztprd) + i);
                goodsView.setOnClickListener(this);
                ImageView picView = (ImageView) goodsView.findViewById(R.id.iv_goods_pic);
                TextView nameView = (TextView) goodsView.findViewById(R.id.tv_goods_name);
                TextView priceView = (TextView) goodsView.findViewById(R.id.tv_goods_price);
                Glide.with(this)
                        .load(functionItem.getPic_url())
                        .apply(new RequestOptions().placeholder(mPlaceholderDrawable))
                        .into(picView);
                nameView.setText(null == functionItem.getText() ? "" : functionItem.getText());
                priceView.setText(Html.fromHtml(null == functionItem.getMemo() ? "" : functionItem.getMemo()));
                themeContentView.addView(goodsView);
            }
        }
    }

    private void getFreeMallRec(){
        // Marked before the request goes out, so a visibility change while it is in flight does
        // not start a second one.
        isLoadData = true;
        mProgressBar.setVisibility(View.VISIBLE);
        String userId = (String) SessionData.get().getVal("userid");
        FreeMallIndexReq request = new FreeMallIndexReq();
        request.setCmd(HttpTagDispatch.HttpTag.FREE_MALL_INDEX);
        request.setCust_id(userId);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(request, getActivity());
        // Replies come back filtered by TAG_GET_FREEMALL_INDEX in the result callbacks below.
        indexLoader.loadData(3, httpDataRequest);
    }

    @Override
    protected void onCacheResult(String tag, BaseHttpResponseData data) {
        super.onCacheResult(tag,data);
        // The progress bar is hidden for any tag before the tag is checked.
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_FREEMALL_INDEX.equals(tag)){
            // A payload that is not a HomeDataWrapper leaves the list and any content already
            // drawn unchanged.
            if (null != data.getData() && data.getData() instanceof HomeDataWrapper) {
                mHomeItemWrappers = ((HomeDataWrapper) data.getData()).getTheme();
                // This path installs the scroll listeners.
                initView();
            }
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_FREEMALL_INDEX.equals(tag)){
            if (null != data.getData() && data.getData() instanceof HomeDataWrapper) {
                // A success after a cached result overwrites the list, and initView redraws
                // everything from it.
                mHomeItemWrappers = ((HomeDataWrapper) data.getData()).getTheme();
                initView();
            }
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // On error, content already drawn from the cache stays in place and only the retry view is
        // added on top.
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_FREEMALL_INDEX.equals(tag)){
            showRetryView();
        }
    }

    @Override
    public void onClick(View v) {
        // Views with no URL tag, including those whose act_url was null, ignore the click.
        if (null != v.getTag(R.id.pic_url)) {
            // The page's freemall title string and the clicked view are passed along with the URL.
            mFunctionDispatch.gotoUrl((String) v.getTag(R.id.pic_url), null, getString(R.string.freemall), v);
        }
    }
}
