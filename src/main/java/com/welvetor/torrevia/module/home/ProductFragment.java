/*
 * Builds the product tab from server data that arrives first from cache and then from the network.
 * initRequest starts a CacheDataLoader for the product list. Both onCacheResult and
 * onSuccessResult store the result in mPrdInfo and call initView, which empties mContainerView and
 * appends one section per theme entry, chosen by its type code. After each product result, the
 * corner and operation-data requests follow. Operation data fills value slots that only the type
 * 100 section creates, and it is kept in mOpdata so a later rebuild can refill them.
 */
package com.welvetor.torrevia.module.home;

import com.welvetor.torrevia.activity.MainTabActivity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrevia.core.ui.refresh.JybNormalRefreshHeader;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseModuleFragment;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.item.HomeDataWrapper;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class ProductFragment extends BaseModuleFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tags route each result: onCacheResult and onSuccessResult compare the incoming tag against
     * these values to pick the handler.
     */
    public static final String TAG_CORNER_DATALOADER = "prd_corner_dataloader";
    public static final String TAG_GET_PRD_LIST = "get_prd_list";
    public static final String TAG_GET_OP_DATA = "get_op_data";
    /**
     * Section type codes compared with HomeItemWrapper.getType() in createProductView; types "3"
     * and "102" are matched there as literals instead.
     */
    private static final String TOP_SYS_DATA = "100";
    private static final String SAFE_HORIZONAL_LIST = "101";
    private static final String INCOME_NEWS_LIST = "103";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.view_container)
    LinearLayout mContainerView;

    /**
     * Latest product page data from cache or network; createProductView reads its theme list, so
     * it must be assigned before initView runs.
     */
    private HomeDataWrapper mPrdInfo;

    private AppFunctionDispatch mAppFunctionDispatch;
    /**
     * Value slots of the type 100 section, reset to null on every rebuild and set only when that
     * section has at least two desc items; updateOpData skips them while null.
     */
    private TextView topValueView1;
    private TextView topValueView2;
    @BindView(R.id.tips_bottom)
    TextView bottomTips;
    @BindView(R.id.view_bottom)
    View view_bottom;

    /**
     * Set once a cached product list has been shown; after that, the follow-up requests triggered
     * by a network result wait 1000 ms instead of 0.
     */
    private boolean hasCache;

    /**
     * Last operation data received, kept so that a type 100 section created by a later rebuild is
     * filled at once rather than left empty until the next response.
     */
    private HashMap<String, String> mOpdata;

    private View rootView;

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands both loaders to cancel when the fragment leaves its activity; either field is
        // still null if its request was never started.
        cancel(prdDataLoader,opDataLoader);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Every refresh reissues the product list request with the loading state shown.
        initRequest();
    }

    @Override
    public void onGoToLogin() {
        // After login the page reloads through refresh, and so through initRequest(true).
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product, container, false);
        ButterKnife.bind(this, rootView);
        mSmartRefreshLayout.setRefreshHeader(new JybNormalRefreshHeader(getActivity()));
        // This pull listener reloads nothing; it only closes the header 3000 ms after the pull.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mSmartRefreshLayout.finishRefresh(3000);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dispatcher needs the activity, so it is created here; initLoadingView uses the
        // rootView from onCreateView, which therefore must have run first.
        mAppFunctionDispatch = new AppFunctionDispatch(getActivity());
        initLoadingView(rootView);
        initRequest();

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> customMenuItems) {

    }

    @Override
    public void onMenuItemSelected(int menuId) {

    }

    @Override
    public String getTitle() {
        return getString(R.string.tab_product);
    }

    private void initView() {
        // Each rebuild starts from an empty container and no adapters, so cache and network
        // results arriving in turn don't stack duplicate sections.
        if (mContainerView.getChildCount() > 0) {
            mContainerView.removeAllViews();
        }
        clearAdapters();
        // Nulled so updateOpData cannot write into views of the removed layout until
        // createOperationDataView binds the new ones.
        topValueView1 = null;
        topValueView2 = null;
        loadEnd();
        // 创建理财产品列表
        createProductView();
        // The ad strategy check runs only while tab index 1 is current; the cast requires the host
        // activity to be a MainTabActivity.
        if (((MainTabActivity)getActivity()).getCurrentTabIndex() == 1)
            AppConfigEngine.instance().checkAdStrategyFromDb(getActivity(), getString(R.string.prdlist));
    }

    private void initRequest() {
        initRequest(true);
    }

    private void initRequest(boolean showLoading) {
        getPrdList(showLoading);
    }

    CacheDataLoader prdDataLoader;

    /**
     * Each call replaces the field with a new loader, so onDetach cancels only the latest one;
     * loadData gets 3 when showLoading is true and 2 for a silent pull refresh.
     */
    private void getPrdList(boolean showLoading) {
        prdDataLoader = new CacheDataLoader(TAG_GET_PRD_LIST, this);
        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_PRD_LIST);
        HttpDataRequest request3 = HttpReqFactory.getInstance().post(reqObj, getContext());
        if (showLoading)
            prdDataLoader.loadData(3, request3);
        else
            prdDataLoader.loadData(2, request3);
    }

    CacheDataLoader opDataLoader;
    private void getOpData() {
        // Called only after a product list result arrives; it always passes 3, the same value the
        // product list uses when loading is shown.
        opDataLoader = new CacheDataLoader(TAG_GET_OP_DATA, this);
        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_OP_DATA);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, getContext());
        opDataLoader.loadData(3, request);
    }

    /**
     * 生成理财界面
     */
    private void createProductView() {
        // Sections are appended in theme-list order, and type codes not listed below add no view;
        // a null theme leaves the container empty.
        List<HomeItemWrapper> dataList = mPrdInfo.getTheme();
        if (dataList == null) {
            return;
        }
        for (HomeItemWrapper wrapper : dataList) {
            String viewType = wrapper.getType();
            if ("3".equals(viewType)) {
                //gridview
                createGridIconView(wrapper);
            } else if (TOP_SYS_DATA.equals(viewType)) {
                createOperationDataView(wrapper);
            } else if ("102".equals(viewType)) {
                View view = createIncomeView(wrapper, getString(R.string.prdlist));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // isAdded guards getResources, which throws when the fragment is not attached;
                // without it the section is still added, only with no top margin.
                if (isAdded())
                    layoutParams.setMargins(0,(int) (getResources().getDimension(R.dimen.margin_m10)),0,0);
                mContainerView.addView(view, layoutParams);
            } else if (INCOME_NEWS_LIST.equals(viewType)) {
                createNewsView(wrapper, viewType);
            } else if (SAFE_HORIZONAL_LIST.equals(viewType)) {
                createHGridView(wrapper);
            }
        }
    }

    /**
     * A missing key1 or key2 clears that value text, and key3 toggles the bottom bar. For example,
     * {key1:"5%"} shows 5% in the first slot, empties the second and hides view_bottom with
     * INVISIBLE, so the bar still takes its space.
     */
    private void updateOpData(HashMap<String, String> opData) {
        if (topValueView1 != null)
            topValueView1.setText(opData.containsKey("key1") ? opData.get("key1") : "");
        if (topValueView2 != null)
            topValueView2.setText(opData.containsKey("key2") ? opData.get("key2") : "");
        if (opData.containsKey("key3")) {
            view_bottom.setVisibility(View.VISIBLE);
            // If key3 is present with a null value, the bar stays visible with empty text.
            bottomTips.setText(opData.get("key3") == null ? "" : opData.get("key3"));
        } else {
            view_bottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the first module of the wrapper is shown, and tapping anywhere on the block opens its
     * act_url.
     */
    private void createOperationDataView(HomeItemWrapper wrapper) {
        List<HomeModule> list = wrapper.getData();
        if (list != null && list.size() > 0) {
            final HomeModule homeModule = list.get(0);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View top_view = inflater.inflate(R.layout.view_product_top_data, mContainerView, false);
            TextView title = (TextView) top_view.findViewById(R.id.type100_title);
            title.setText(homeModule.getTitle());
            top_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAppFunctionDispatch.gotoUrl(homeModule.getAct_url(),null);
                }
            });
            List<HomeFunctionItem> subList = homeModule.getDesc();
            // With fewer than two desc items no value slots are bound, so operation data has
            // nowhere to appear; items after the second are ignored.
            if (subList != null && subList.size() >= 2) {
                HomeFunctionItem homeFunctionItem1 = subList.get(0);
                TextView subtitle1 = (TextView) top_view.findViewById(R.id.type100_subtitle_1);
                subtitle1.setText(homeFunctionItem1.getTxt() == null ? "" :homeFunctionItem1.getTxt());
                topValueView1 = (TextView) top_view.findViewById(R.id.type100_value_1);

                HomeFunctionItem homeFunctionItem2 = subList.get(1);
                TextView subtitle2 = (TextView) top_view.findViewById(R.id.type100_subtitle_2);
                subtitle2.setText(homeFunctionItem2.getTxt() == null ? "" : homeFunctionItem2.getTxt());
                topValueView2 = (TextView) top_view.findViewById(R.id.type100_value_2);
                // Applies operation data that arrived before this rebuild, since no new op
                // response may follow.
                if (mOpdata != null) {
                    updateOpData(mOpdata);
                }
            }
            mContainerView.addView(top_view);
        }
    }


    private void createHGridView(HomeItemWrapper wrapper) {
        if (wrapper.getData() == null || wrapper.getData().size() < 1) {
            return;
        }
        final HomeModule module = wrapper.getData().get(0);
        // Inflated with a null parent, so the root layout params from the XML are dropped and the
        // addView defaults apply.
        View gridView = LayoutInflater.from(getActivity()).inflate(R.layout.section_product_safe_h, null);
        // The section is added before the desc check, so a module without desc still leaves its
        // empty grid in the container.
        mContainerView.addView(gridView);
        GridView mHLV = (GridView) gridView.findViewById(R.id.new_feature_area);
        if (module.getDesc() == null || module.getDesc().size() <= 0) {
            return;
        }
        List<HomeFunctionItem> list = module.getDesc();
        if (isAdded())
            mHLV.setLayoutParams(new LinearLayout.LayoutParams((int) Math.ceil(getResources().getDimension(R.dimen.common_width_w150) * list.size()), LinearLayout.LayoutParams.WRAP_CONTENT));
        final SafeItemAdapter adapter = new SafeItemAdapter(list);
        mHLV.setNumColumns(list.size()); // 设置横条目个数
        mHLV.setAdapter(adapter);
        mHLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A position outside desc falls back to the module's own act_url.
                if (position < module.getDesc().size()) {
                    appFunc.gotoUrl(module.getDesc().get(position).getAct_url(), null,getString(R.string.prdlist));
                } else {
                    appFunc.gotoUrl(module.getAct_url(), null,getString(R.string.prdlist));
                }
            }
        });
    }

    private void createGridIconView(HomeItemWrapper wrapper) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setupMultiRowGridView receives every module of the wrapper and returns the icon grid
        // view, which is then padded at the bottom and stretched to full width.
        View gridView = setupMultiRowGridView(wrapper.getData());
        gridView.setPadding(0,0,0, (int) (getResources().getDimension(R.dimen.margin_m20)));
        mContainerView.addView(gridView, layoutParams);
    }

    private void createNewsView(HomeItemWrapper wrapper, String viewType) {
        // Each module gets its own ListView and adapter, appended to the container one after
        // another.
        for (HomeModule module : wrapper.getData())
        {
            final List<HomeFunctionItem> itemList = module.getDesc();
            final NewsAdapter adapter = new NewsAdapter(itemList);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ListView list = (ListView) inflater.inflate(R.layout.view_prd_list_listview, mContainerView, false);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the parent's adapter, not the local one: once a header
                    // is added, the ListView wraps the adapter and positions count the header. The
                    // wrapper returns null for the header, which the null check then skips.
                    HomeFunctionItem homeFunctionItem = (HomeFunctionItem) parent.getAdapter().getItem(position);
                    if (homeFunctionItem != null) {
                        mAppFunctionDispatch.gotoUrl(homeFunctionItem.getAct_url(), null,getString(R.string.prdlist));
                    }
                }
            });

            // Rows are separated by each row's own divider view, so the list divider is turned
            // off.
            list.setDividerHeight(0);
            list.setAdapter(adapter);
            mContainerView.addView(list);
            if (!TextUtils.isEmpty(module.getTitle())) {
                View headerView = createCommonHeader(module, list);
                list.addHeaderView(headerView);
            }
            if (!TextUtils.isEmpty(module.getDetail())) {
                // Tells the adapter to hide the last row's divider so it doesn't sit directly
                // above the footer.
                adapter.setHasFooter(true);
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_prd_list_child_item, list, false);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAppFunctionDispatch.gotoUrl(module.getDetail_url(), null);
                    }
                });
                TextView showMoreView = (TextView) footerView.findViewById(R.id.tv_show_more);
                showMoreView.setText(module.getDetail() == null ? "" :module.getDetail());
                list.addFooterView(footerView);
            } else {
                // Without a footer, bottom padding replaces the footer's spacing.
                list.setPadding(0,0,0, (int) (getResources().getDimension(R.dimen.margin_m15)));
            }
        }

    }


    @Override
    public void onCacheResult(String tag, BaseHttpResponseData mBaseHttpResponseData) {
        super.onCacheResult(tag, mBaseHttpResponseData);
        // A cached product list rebuilds the page at once and starts the corner and operation
        // requests; any other cached tag is handled by onSuccessResult as if it came from the
        // network.
        Object object = mBaseHttpResponseData.getData();
        if (TAG_GET_PRD_LIST.equals(tag)) {
            if (object instanceof HomeDataWrapper) {
                hasCache = true;
                mPrdInfo = (HomeDataWrapper) object;
                initView();
                // true marks this corner request as started from a cache result; the network path
                // passes false.
                getCornerRequest(TAG_CORNER_DATALOADER, mPrdInfo.getTheme(),true);
                getOpData();
            }
        } else {
            onSuccessResult(tag, mBaseHttpResponseData);
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData mBaseHttpResponseData) {
        super.onSuccessResult(tag, mBaseHttpResponseData);
        Object object = mBaseHttpResponseData.getData();
        if (TAG_GET_PRD_LIST.equals(tag)) {
            if (object instanceof HomeDataWrapper) {
                // The network result rebuilds the page again, replacing whatever the cache showed.
                mPrdInfo = (HomeDataWrapper) object;
                initView();
                // When a cached page is already shown, the follow-up requests are delayed by 1000
                // ms; run reads mPrdInfo at that moment, so a newer result is used if one has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCornerRequest(TAG_CORNER_DATALOADER, mPrdInfo.getTheme(),false);
                        getOpData();
                    }
                }, hasCache ? 1000 : 0);
            }
        }
        if (TAG_CORNER_DATALOADER.equals(tag)) {
            if (object instanceof List) {
                // Corner results are applied only when the data is a List; other payloads under
                // this tag are ignored.
                initCorner((List) object);
            }
        }
        if (TAG_GET_OP_DATA.equals(tag)) {
            if (object instanceof HashMap) {
                // The unchecked cast takes keys and values to be strings; the map is also kept in
                // mOpdata for later rebuilds.
                mOpdata = (HashMap<String, String>) mBaseHttpResponseData.getData();
                updateOpData(mOpdata);
            }
        }

    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData mBaseHttpResponseData) {
        super.onErrorResult(tag, mBaseHttpResponseData);
    }

    @Override
    public void onErrorTips(String reponseCode, String title, String message) {

    }

    @Override
    public String getPageId() {
        return "financing";
    }

    @Override
    public String getNeedRetryTag() {
        return TAG_GET_PRD_LIST;
    }

    @Override
    public void onRetry() {
        // Without a network, nothing happens and the current view stays as it is.
        if(Util.checkNetwork(getContext())) {
            loading();
            initRequest();
        }
    }

    @Override
    public void onRefresh() {
        // 0 means no network connection
        if(NetUtil.getNetStatus(getContext()) != 0)
            initRequest(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class NewsViewHolder {
        @BindView(R.id.img_news)
        ImageView imgView;
        @BindView(R.id.divider_line)
        View divider;

        public NewsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class SafeItemViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_subtitle)
        TextView tv_subtitle;
        @BindView(R.id.img_bg)
        ImageView imgView;

        public SafeItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class NewsAdapter extends BaseAdapter {
        private List<HomeFunctionItem> newsItems;
        private boolean hasFooter;

        public NewsAdapter(List<HomeFunctionItem> newss) {
            this.newsItems = newss;
        }

        public void setHasFooter(boolean hasFooter) {
            this.hasFooter = hasFooter;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView asks for no rows.
            return newsItems == null ? 0 : newsItems.size();
        }

        @Override
        public Object getItem(int i) {
            return newsItems == null ? null : newsItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            NewsViewHolder holder;
            // A new row view gets its holder stored as the tag, and recycled views reuse it, so
            // view lookups happen once per row view.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_finance_news_item, viewGroup, false);
                holder = new NewsViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (NewsViewHolder) view.getTag();
            }
            // Only the last row can hide its divider, and only when a footer follows; newsItems is
            // non-null here because getCount returns 0 otherwise.
            if (position == newsItems.size() - 1) {
                holder.divider.setVisibility(hasFooter ? View.GONE : View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            HomeFunctionItem news = newsItems.get(position);
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Images load only for a non-empty URL and while the fragment is not destroyed, since
            // Glide.with on a destroyed fragment fails.
            if (!TextUtils.isEmpty(news.getPic_url())) {
                if (!Util.isFragmentDestroy(ProductFragment.this))
                    Glide.with(ProductFragment.this).load(news.getPic_url()).into(holder.imgView);
            }
            return view;
        }
    }

    class SafeItemAdapter extends BaseAdapter {
        private List<HomeFunctionItem> newsItems;

        public SafeItemAdapter(List<HomeFunctionItem> newss) {
            this.newsItems = newss;
        }

        @Override
        public int getCount() {
            // Same null-as-empty rule as NewsAdapter, so a null desc list yields no cells.
            return newsItems == null ? 0 : newsItems.size();
        }

        @Override
        public Object getItem(int i) {
            return newsItems == null ? null : newsItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            SafeItemViewHolder holder;
            // Same holder reuse as NewsAdapter: a cell's views are looked up once and then read
            // from its tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_product_safe, viewGroup, false);
                holder = new SafeItemViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (SafeItemViewHolder) view.getTag();
            }
            HomeFunctionItem news = newsItems.get(position);
            holder.tv_title.setText(news.getTxt());
            holder.tv_subtitle.setText(news.getMemo());
            // The scale type and the image load apply only when a picture URL is present; title
            // and subtitle are set on every bind.
            if (!TextUtils.isEmpty(news.getPic_url())) {
                holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!Util.isFragmentDestroy(ProductFragment.this))
                    Glide.with(ProductFragment.this).load(news.getPic_url()).apply(new RequestOptions()).into(holder.imgView);
            }
            return view;
        }
    }

}
