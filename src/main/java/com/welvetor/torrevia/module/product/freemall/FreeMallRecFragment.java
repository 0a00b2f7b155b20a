/*
 * Shows a free-mall recommendation page inside a scroll view. Once the views exist and the page is
 * visible, it posts a free-mall index request through a cache loader, and the cache or network
 * callback stores the returned theme list and rebuilds the content. Each list entry becomes one
 * block chosen by its type code: a recommend banner with a grid, a hot-goods grid backed by
 * HotGoodsAdapter, or, for any other code, a theme banner with a row of items. Banner and item
 * clicks read a URL kept in a view tag and pass it to the function dispatcher. A failed request
 * shows a placeholder with a retry button.
 */
package com.welvetor.torrevia.module.product.freemall;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseContentFragment;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.item.HomeDataWrapper;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.FreeMallIndexReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class FreeMallRecFragment extends BaseContentFragment implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreateView. mContentView is the container into which
     * setupView puts every generated block.
     */
    @BindView(R.id.ll)
    LinearLayout mContentView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.root_view)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_scroll_to_top)
    ImageView mScrollToTop;

    /**
     * Error view shown by showRetryView; mBtnDo inside it starts the request again.
     */
    @BindView(R.id.view_placeholder)
    View mPlaceHolder;
    @BindView(R.id.btn_do)
    Button mBtnDo;
    private AppFunctionDispatch mFunctionDispatch;

    /**
     * Lifecycle flags that are only ever set to true. isVisible records that the page has been
     * shown, isLoadData that a request has started, and isInitView that the views are bound.
     */
    private boolean isVisible;
    private boolean isLoadData;
    private boolean isInitView;

    /**
     * Built once in onCreate and shared as the placeholder for every Glide image request on this
     * page.
     */
    private Drawable mPlaceholderDrawable;

    /**
     * setupView matches "200" to the recommend block and "204" to the hot block. Every other code,
     * including "201", gets the theme block.
     */
    private final String TYPE_RECOMMEND = "200";
    private final String TYPE_THEME = "201";
    private final String TYPE_HOT = "204";

    /**
     * Theme list from the latest cache or network result. It stays null until the first result
     * arrives, and while it is null setupView does nothing.
     */
    private List<HomeItemWrapper> mHomeItemWrappers;

    /**
     * Tag that both the loader and the result callbacks use to recognise the index request.
     */
    private final String TAG_GET_FREEMALL_INDEX = "get_freemall_index";
    private CacheDataLoader indexLoader = new CacheDataLoader(
            TAG_GET_FREEMALL_INDEX, this);

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the pending index load when the fragment leaves its activity.
        cancel(indexLoader);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlaceholderDrawable = new ColorDrawable(getResources().getColor(R.color.place_holder_color));
        mFunctionDispatch = new AppFunctionDispatch(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freemall_recommend, null);
        // Must run before the next lines, which use the bound fields.
        ButterKnife.bind(this, view);
        mPlaceHolder.setVisibility(View.GONE);
        mScrollToTop.setVisibility(View.INVISIBLE);
        // Tints the indeterminate spinner with the highlight colour.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(
                R.color.highlight_text_color), PorterDuff.Mode.MULTIPLY);
        // Lets a later setUserVisibleHint(true) start the load, because the views now exist.
        isInitView = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a visibility hint that arrived before the view existed. isVisible was set then,
        // but the load was skipped because isInitView was still false.
        if (isVisible) {
            getFreeMallRec();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint does anything; a false hint leaves isVisible true. The load starts here
        // only if none has started yet and the views are bound.
        if (isVisibleToUser) {
            if (!isLoadData && isInitView) {
                getFreeMallRec();
            }
            isVisible = true;
        }
    }

    /**
     * Rebuilds the content from the current list without resetting listeners or visibility.
     */
    private void updateView() {
        setupView();
    }

    /**
     * Runs after each data result. It hides the progress and error views, installs the scroll
     * listeners, then builds the content. It runs on both cache and network results, so the
     * listeners are replaced each time.
     */
    private void initView() {
        mProgressBar.setVisibility(View.GONE);
        mPlaceHolder.setVisibility(View.GONE);
        mScrollToTop.setVisibility(View.INVISIBLE);
        mScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.scrollTo(0, 0);
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: with a screen height of 1920 px, the scroll-to-top button appears once
                // scrollY reaches 960 and hides again below that.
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
        if (mHomeItemWrappers == null) {
            return;
        }

        // Clears the old blocks so that a second result, such as a network result after a cached
        // one, replaces the page instead of adding to it.
        mContentView.removeAllViews();
        for (HomeItemWrapper wrapper : mHomeItemWrappers) {
            List<HomeModule> module = wrapper.getData();
            // Entries whose data is null or empty are skipped. Only the first module of each entry
            // is rendered.
            if (module == null || module.isEmpty()) {
                continue;
            }
            HomeModule currentModule = module.get(0);
            if (wrapper.getType().equals(TYPE_RECOMMEND)) {
                setupRecommendView(currentModule);
            } else if (wrapper.getType().equals(TYPE_HOT)) {
                setupHotView(currentModule);
            } else {
                setupThemeView(currentModule);
            }
        }

        // The "nothing more" footer is always appended last, even when every entry was skipped.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.nothing_more, mContentView, false);
        mContentView.addView(view);
    }

    private void showRetryView() {
        mPlaceHolder.setVisibility(View.VISIBLE);
        // The listener is set again on each error. The placeholder stays visible during the retry
        // until a data result runs initView.
        mBtnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreeMallRec();
            }
        });
    }

    /**
     * Builds the recommend block: a banner whose act_url is tagged for onClick, plus one grid cell
     * per item. The block is added to the page before its items, so a null item list still leaves
     * the banner showing.
     */
    private void setupRecommendView(HomeModule module) {
        View recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.view_freemall_recommend, mContentView, false);
        ImageView ivBanner = (ImageView) recommendView.findViewById(R.id.iv_recommend_banner);
        ivBanner.setTag(R.id.pic_url, module.getAct_url());
        ivBanner.setOnClickListener(this);
        GridLayout gridLayout = (GridLayout) recommendView.findViewById(R.id.grid_layout);
        List<HomeFunctionItem> homeFunctionItems = module.getDesc();
        // The image load is skipped when Util.isFragmentDestroy reports true for this fragment;
        // the text fields are still filled.
        if (!Util.isFragmentDestroy(this)) {
            Glide.with(this).load(module.getPic_url())
                    .apply(new RequestOptions()
                            .placeholder(mPlaceholderDrawable))
                    .into(ivBanner);
        }
        mContentView.addView(recommendView);
        if (homeFunctionItems == null) {
            return;
        }

        for (int i = 0; i < homeFunctionItems.size(); i++) {
            HomeFunctionItem item = homeFunctionItems.get(i);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_recommend, gridLayout, false);
            itemView.setTag(R.id.pic_url, item.getAct_url());
            // Every recommend item gets the same tracking string. Theme and hot items get an index
            // suffix instead.
            itemView.setTag(R.id.track_event_tag, getString(R.string.freemall_tjprd));
            itemView.setOnClickListener(this);
            ImageView ivGoodsPic = (ImageView) itemView.findViewById(R.id.iv_goods_pic);
            TextView tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            TextView tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            if (!Util.isFragmentDestroy(this)) {
                Glide.with(this).load(item.getPic_url())
                        .apply(new RequestOptions()
                                .placeholder(mPlaceholderDrawable))
                        .into(ivGoodsPic);
            }
            tvGoodsName.setText(item.getText() == null ? "" : item.getText());
            // Html.fromHtml lets the memo carry markup for the price text; a null memo shows as
            // empty.
            tvGoodsPrice.setText(item.getMemo() == null ? "" : Html.fromHtml(item.getMemo()));
            // The cast requires the name view's parent in item_freemall_recommend to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvGoodsName.getLayoutParams();
            // 计算行号
            int x = i / 2;
            if (x == 1) {
                params.setMargins(MobileUtil.dpToPx(getContext(), 6), MobileUtil.dpToPx(getContext(), 10), MobileUtil.dpToPx(getContext(), 6), 0);
            } else {
                params.setMargins(MobileUtil.dpToPx(getContext(), 6), MobileUtil.dpToPx(getContext(), 14), MobileUtil.dpToPx(getContext(), 6), 0);
            }
            gridLayout.addView(itemView);
        }
    }

    /**
     * Builds the theme block: a tagged banner and a horizontal list of items. A null item list
     * hides that list and leaves only the banner.
     */
    private void setupThemeView(HomeModule module) {
        View themeView = LayoutInflater.from(getActivity()).inflate(R.layout.view_freemall_theme, mContentView, false);
        ImageView ivBanner = (ImageView) themeView.findViewById(R.id.iv_theme_banner);
        ivBanner.setTag(R.id.pic_url, module.getAct_url());
        ivBanner.setOnClickListener(this);
        LinearLayout ll = (LinearLayout) themeView.findViewById(R.id.ll);
        List<HomeFunctionItem> homeFunctionItems = module.getDesc();
        if (!Util.isFragmentDestroy(this)) {
            Glide.with(this).load(module.getPic_url())
                    .apply(new RequestOptions()
                            .placeholder(mPlaceholderDrawable))
                    .into(ivBanner);
        }
        mContentView.addView(themeView);
        if (homeFunctionItems == null) {
            ll.setVisibility(View.GONE);
            return;
        }
        int i = 0;
        for (HomeFunctionItem item : homeFunctionItems) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_theme, ll, false);
            itemView.setTag(R.id.pic_url, item.getAct_url());
            // Post-increment gives the first item suffix 0, the second suffix 1, and so on.
            itemView.setTag(R.id.track_event_tag, getString(R.string.freemall_ztprd) + i++);
            itemView.setOnClickListener(this);
            ImageView ivGoodsPic = (ImageView) itemView.findViewById(R.id.iv_goods_pic);
            TextView tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            TextView tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            if (!Util.isFragmentDestroy(this)) {
                Glide.with(this).load(item.getPic_url()).apply(new RequestOptions()
                        .placeholder(mPlaceholderDrawable)).into(ivGoodsPic);
            }
            tvGoodsName.setText(item.getText() == null ? "" : item.getText());
            String memo = item.getMemo() == null ? "" : item.getMemo();
            Spanned result = Html.fromHtml(memo);
            tvGoodsPrice.setText(result);
            ll.addView(itemView);
        }
    }

    /**
     * Builds the hot block around a GridView. Its clicks go through the item-click listener rather
     * than onClick, so gotoUrl gets only the URL, without the page name.
     */
    private void setupHotView(HomeModule module) {
        View hotView = LayoutInflater.from(getActivity()).inflate(R.layout.view_freemall_hot, mContentView, false);
        TextView tvTitle = (TextView) hotView.findViewById(R.id.tv_title);
        tvTitle.setText(module.getTitle());
        GridView gridView = (GridView) hotView.findViewById(R.id.grid_view);
        HotGoodsAdapter hotGoodsAdapter = new HotGoodsAdapter(module.getDesc());
        gridView.setAdapter(hotGoodsAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null when the list is null, and the instanceof check then skips
                // the dispatch.
                Object object = hotGoodsAdapter.getItem(position);
                // The tracking tag, with the position as suffix, is set on the clicked cell before
                // the URL is dispatched.
                view.setTag(R.id.track_event_tag, getString(R.string.freemall_djdzk) + position);
                if (object instanceof HomeFunctionItem) {
                    HomeFunctionItem item = (HomeFunctionItem) object;
                    mFunctionDispatch.gotoUrl(item.getAct_url());
                }
            }
        });
        mContentView.addView(hotView);
    }

    /**
     * 请求免费商城推荐数据
     */
    private void getFreeMallRec() {
        // Set first, so that later visibility hints do not start a second request. The progress
        // bar stays visible until one of the result callbacks hides it.
        isLoadData = true;
        mProgressBar.setVisibility(View.VISIBLE);
        // The customer id comes from the session value "userid", cast to String.
        String custId = (String) SessionData.get().getVal("userid");
        FreeMallIndexReq freeMallIndexReq = new FreeMallIndexReq();
        freeMallIndexReq.setCmd(HttpTagDispatch.HttpTag.FREE_MALL_INDEX);
        freeMallIndexReq.setCust_id(custId);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(
                freeMallIndexReq, getActivity());
        indexLoader.loadData(3, httpDataRequest);
    }

    @Override
    public void onCacheResult(String tag, BaseHttpResponseData httpData) {
        super.onCacheResult(tag, httpData);
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_FREEMALL_INDEX.equals(tag)) {
            // Data of any other type only hides the progress bar and leaves the page unchanged.
            if (httpData.getData() instanceof HomeDataWrapper) {
                mHomeItemWrappers = ((HomeDataWrapper) httpData.getData()).getTheme();
                initView();
            }
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData httpData) {
        super.onSuccessResult(tag, httpData);
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_FREEMALL_INDEX.equals(tag)) {
            if (httpData.getData() instanceof HomeDataWrapper) {
                mHomeItemWrappers = ((HomeDataWrapper) httpData.getData()).getTheme();
                initView();
            }
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData httpData) {
        super.onErrorResult(tag, httpData);
        // The progress bar is hidden for any tag, but the retry view is shown only for the index
        // request.
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_FREEMALL_INDEX.equals(tag)) {
            showRetryView();
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a pic_url tag are ignored. The tag must be a String, or the cast fails.
        if (v.getTag(R.id.pic_url) != null) {
            mFunctionDispatch.gotoUrl((String) v.getTag(R.id.pic_url), null, getString(R.string.freemall));
        }
    }

    /**
     * Adapter for the hot-goods grid. A null list behaves as empty, so getView is never asked for
     * a cell.
     */
    class HotGoodsAdapter extends BaseAdapter {

        private List<HomeFunctionItem> homeFunctionItems;


        public HotGoodsAdapter(List<HomeFunctionItem> homeFunctionItems) {
            this.homeFunctionItems = homeFunctionItems;
        }

        @Override
        public int getCount() {
            return homeFunctionItems == null ? 0 : homeFunctionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return homeFunctionItems == null ? null : homeFunctionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotGoodsViewHolder holder;
            // Recycles cells: a holder is created only for a newly inflated cell and kept in its
            // tag, and reused cells get it back from there.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_hot_goods, parent, false);
                holder = new HotGoodsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HotGoodsViewHolder) convertView.getTag();
            }
            // getView reads the list directly; it is only reached through getCount, which returns
            // 0 for a null list.
            HomeFunctionItem item = homeFunctionItems.get(position);
            if (!Util.isFragmentDestroy(FreeMallRecFragment.this)) {
                Glide.with(FreeMallRecFragment.this).load(item.getPic_url())
                        .apply(new RequestOptions()
                                .placeholder(mPlaceholderDrawable))
                        .into(holder.mGoodsPic);
            }
            holder.mGoodsName.setText(item.getText() == null ? "" : item.getText());
            String memo = item.getMemo() == null ? "" : item.getMemo();
            Spanned result = Html.fromHtml(memo);
            holder.mGoodsPrice.setText(result);
            return convertView;
        }
    }

    /**
     * Holds one hot-goods cell's views. ButterKnife.bind fills them through the generated binding
     * class.
     */
    public class HotGoodsViewHolder {
        @BindView(R.id.iv_goods_pic)
        ImageView mGoodsPic;
        @BindView(R.id.tv_goods_name)
        TextView mGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView mGoodsPrice;

        public HotGoodsViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
