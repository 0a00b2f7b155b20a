/*
 * Builds the product tab from a home layout the server describes. A GET_PRD_LIST request fills
 * mPrdInfo, and each entry in its theme list becomes a section stacked inside mContainerView, with
 * one builder per type code. Results come back through the loader callbacks. A cached or fresh
 * product list rebuilds every section and then starts two more requests: one for corner badge
 * texts, which are merged into the ProductAdapter items, and one for operation data, shown in the
 * top section and the bottom tip. mProductAdapters and the two top value views are shared between
 * building and these later callbacks, so every rebuild resets them. Pull to refresh and the retry
 * button go back through the same request path.
 */
package com.welvetor.torrevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.GetCornerReqObj;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.entity.item.HomeDataWrapper;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.torrevia.core.ui.autofittextview.AutofitTextView;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for every loader it creates. Each CacheDataLoader gets this fragment and a
 * tag, and the tag alone decides which callback branch handles a result.
 */
public class ProductFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG_GET_PRD_LIST = "get_prd_list";
    /**
     * Type codes compared with HomeItemWrapper.getType() in createProductView. A wrapper whose
     * type matches none of these codes, and is not "3", adds no section.
     */
    private static final String SAFE_HORIZONAL_LIST = "101";
    private static final String INCOME_PRD_LIST = "102";
    private static final String INCOME_NEWS_LIST = "103";
    private static final String TOP_SYS_DATA = "100";
    @InjectView(R.id.view_container)
    LinearLayout mContainerView;
    @InjectView(R.id.swiperefresh_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.img_title)
    ImageView titleImg;
    @InjectView(R.id.tips_bottom)
    TextView bottomTips;
    /**
     * Loader tags the result callbacks compare against to route each response.
     */
    public static final String TAG_GET_OP_DATA = "get_op_data";
    public static final String TAG_CORNER_DATALOADER = "prd_corner_dataloader";
    @InjectView(R.id.view_bottom)
    View view_bottom;
    /**
     * Last product layout received. It stays null until the first cache or network result, and
     * onQueryError checks it to decide whether to show the failure page.
     */
    private HomeDataWrapper mPrdInfo;
    /**
     * Set once a cached list has been shown and never cleared afterwards. A later network result
     * then waits one second before asking for corners and op data.
     */
    private boolean hasCache;
    /**
     * Value views of the type 100 section. They are null when there is no such section or it has
     * fewer than two items, and updateOpData then skips them.
     */
    private TextView topValueView1;
    private TextView topValueView2;
    private AppFunctionDispatch mAppFunctionDispatch;
    /**
     * Last op data received. It is kept so a rebuilt top section can show values at once, without
     * waiting for a new response.
     */
    private HashMap<String, String> mOpdata;
    /**
     * Adapters of the income lists in the current layout. initCorner walks this list to push
     * corner texts into them.
     */
    private List<ProductAdapter> mProductAdapters = new ArrayList<ProductAdapter>();
    /**
     * Inflated in onCreateView and given to the base fragment through getRootView and
     * initLoadingView.
     */
    private View rootView;

    @Override
    public void refresh() {
        // Runs the base refresh first, then reloads the product list in automatic mode.
        super.refresh();
        initRequest();
    }

    @Override
    public void onGoToLogin() {
        // Reloads the product list in the same way as refresh.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product, container, false);
        // Fills the @InjectView fields, so it must stay ahead of the refresh layout setup below.
        ButterKnife.inject(this, rootView);
        mSwipeRefreshLayout
                .setColorSchemeResources(R.color.highlight_text_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView because it needs the host activity.
        mAppFunctionDispatch = new AppFunctionDispatch(getActivity());
        initLoadingView(rootView);
        // Shows the loading state until the first product result leads to initView, which calls
        // loadEnd.
        loading();

        initRequest();
        initNetTipsBar();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tab_product);
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> items) {

    }

    @Override
    public void onMenuItemSelected(int position) {

    }

    /**
     * Shows the failure page with a retry handler and hides the refresh layout. It is reached only
     * when the product list has never loaded.
     */
    private void initDataLoadFailed() {
        loadingFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores fast repeat taps and taps made while the network check fails, so each
                // accepted tap starts one load.
                if (ButtonClickControl.isFastDoubleClick())
                    return;
                if (!Util.checkNetwork(getContext()))
                    return;

                loading();
                initRequest();
            }
        });

        // Hidden so it does not cover the failure page. initView makes it visible again on the
        // next product result.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds the whole layout from mPrdInfo, so mPrdInfo must already be set. Old section views
     * and adapters are dropped first, so corner data is not pushed into adapters from a layout
     * that is no longer shown.
     */
    private void initView() {
        if (mContainerView.getChildCount() > 0)
            mContainerView.removeAllViews();
        if (mProductAdapters.size() > 0)
            mProductAdapters.clear();
        // Cleared so that, when the new layout has no usable top section, op data is not written
        // into views that are no longer shown.
        topValueView1 = topValueView2 = null;
        // The title logo is shown only in trusteeship mode.
        if (TrusteeshipUtil.isInTrusteeship()) {
            titleImg.setVisibility(View.VISIBLE);
            titleImg.setImageResource(R.drawable.pa_logo_title_trusteeship);
        } else {
            titleImg.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        loadEnd();
        createProductView();
    }

    private void initRequest() {
        initRequest(true);
    }

    /**
     * autoLoad is true for the first load, refresh, login and retry, and false only for pull to
     * refresh. It selects the mode number passed to loadData.
     */
    private void initRequest(boolean autoLoad) {
        getPrdList(autoLoad);
    }

    private void getPrdList(boolean autoLoad) {
        // A new loader for each call. The TAG_GET_PRD_LIST tag routes its result to the product
        // branch of the callbacks.
        CacheDataLoader mDataLoader = new CacheDataLoader(TAG_GET_PRD_LIST, this);
        ReqObj req = new ReqObj();
        req.setCmd(HttpTagDispatch.HttpTag.GET_PRD_LIST);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, getContext());
        if (autoLoad) {
            // The two paths send the same request and differ only in the mode number.
            mDataLoader.loadData(3, request);
        } else {
            mDataLoader.loadData(2, request);
        }
    }

    /**
     * Requests the operation data used by the top section and the bottom tip. Its result comes
     * back under TAG_GET_OP_DATA.
     */
    private void getOpData() {
        CacheDataLoader mDataLoader = new CacheDataLoader(TAG_GET_OP_DATA, this);
        ReqObj req = new ReqObj();
        req.setCmd(HttpTagDispatch.HttpTag.GET_OP_DATA);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, getContext());
        mDataLoader.loadData(3, request);
    }

    /**
     * Sends one GET_HOME_CORNERS request with the corner ids of every function item that has one.
     * When no item has an id, no request is sent, initCorner does not run and the badges keep the
     * values they arrived with.
     */
    private void getCorner() {
        CacheDataLoader mDataLoader = new CacheDataLoader(TAG_CORNER_DATALOADER, this);
        List<HomeFunctionItem> items = collectCornerIds();
        if (items != null && items.size() > 0) {
            GetCornerReqObj req = new GetCornerReqObj();
            req.setCmd(HttpTagDispatch.HttpTag.GET_HOME_CORNERS);
            List<String> ids = new ArrayList<String>();
            // Ids are sent in theme, module and item order, and duplicates are not removed.
            for (int i = 0; i < items.size(); i++) {
                ids.add(items.get(i).getCorner_id());
            }
            req.setCorner_id(ids);
            mDataLoader.loadData(3,
                    HttpReqFactory.getInstance().post(req, getContext()));
        }

    }

    /**
     * Walks the theme wrappers, their modules and each module's desc items, skipping null or empty
     * lists at every level, and collects the items whose corner id is not empty. Example: two
     * modules holding items with ids "a" and "" and one item with id "b" yield items a and b. The
     * result is never null; it is empty when nothing matches. mPrdInfo must be set.
     */
    private List<HomeFunctionItem> collectCornerIds() {
        List<HomeFunctionItem> list = new ArrayList<HomeFunctionItem>();
        List<HomeItemWrapper> items = mPrdInfo.getTheme();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                List<HomeModule> modules = items.get(i).getData();
                if (modules != null && modules.size() > 0) {
                    for (int j = 0; j < modules.size(); j++) {
                        List<HomeFunctionItem> functions = modules.get(j).getDesc();
                        if (functions != null && functions.size() > 0) {
                            for (int k = 0; k < functions.size(); k++) {
                                HomeFunctionItem item = functions.get(k);
                                if (!TextUtils.isEmpty(item.getCorner_id())) {
                                    list.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Adds the sections in theme order, so the server's order is the order on screen. Type "3"
     * becomes an icon grid, and a null theme list leaves the container empty.
     */
    private void createProductView() {
        List<HomeItemWrapper> items = mPrdInfo.getTheme();
        if (items != null) {
            for (HomeItemWrapper wrapper : items) {
                String type = wrapper.getType();
                if ("3".equals(type)) {
                    createGridIconView(wrapper);
                } else if (TOP_SYS_DATA.equals(type)) {
                    // 运营数据
                    createOperationDataView(wrapper);
                } else if (INCOME_PRD_LIST.equals(type)) {
                    // 收益/计划类
                    createIncomeView(wrapper, type);
                } else if (INCOME_NEWS_LIST.equals(type)) {
                    // 新闻类
                    createNewsView(wrapper, type);
                } else if (SAFE_HORIZONAL_LIST.equals(type)) {
                    // 安全横向入口
                    createHGridView(wrapper);
                }
            }
        }
    }

    /**
     * Builds an id-to-value map from the corner response, lets each income adapter copy matching
     * values into its items, and redraws only the adapters that changed. When two response items
     * share an id, the later value wins. News and grid adapters are not in mProductAdapters, so
     * they never get corner values.
     */
    private void initCorner(List<HomeFunctionItem> cornerItems) {
        Map<String, String> map = new HashMap<String, String>();
        for (HomeFunctionItem item : cornerItems) {
            map.put(item.getCorner_id(), item.getCorner_value());
        }

        if (mProductAdapters != null && mProductAdapters.size() > 0) {
            for (ProductAdapter adapter : mProductAdapters) {
                if (adapter.updateItems(map)) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets the top values from key1 and key2, using an empty string when a key is absent. The
     * bottom tip is shown only when key3 is present; otherwise view_bottom is INVISIBLE, so it
     * still takes up its space.
     */
    private void updateOpData(HashMap<String, String> opData) {
        if (topValueView1 != null) {
            String value = opData.containsKey("key1") ? opData.get("key1") : "";
            topValueView1.setText(value);
        }

        if (topValueView2 != null) {
            String value = opData.containsKey("key2") ? opData.get("key2") : "";
            topValueView2.setText(value);
        }

        if (opData.containsKey("key3")) {
            view_bottom.setVisibility(View.VISIBLE);
            bottomTips.setText(opData.get("key3"));
        } else {
            view_bottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the top section from the first module only. Its title and tap target come from the
     * module, and two subtitle/value pairs come from the first two desc items. With fewer than two
     * items the value views stay null. Saved op data is applied right away, so a rebuild after op
     * data has already arrived still shows values.
     */
    private void createOperationDataView(HomeItemWrapper wrapper) {
        List<HomeModule> modules = wrapper.getData();
        if (modules != null && modules.size() > 0) {
            final HomeModule module = modules.get(0);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_product_top_data, mContainerView, false);
            TextView titleView = (TextView) view
                    .findViewById(R.id.type100_title);
            titleView.setText(module.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAppFunctionDispatch.gotoUrl(module.getAct_url(), null);
                }
            });
            List<HomeFunctionItem> items = module.getDesc();
            if (items != null && items.size() >= 2) {
                TextView subTitle1 = (TextView) view
                        .findViewById(R.id.type100_subtitle_1);
                subTitle1.setText(items.get(0).getTxt());
                topValueView1 = (TextView) view
                        .findViewById(R.id.type100_value_1);

                TextView subTitle2 = (TextView) view
                        .findViewById(R.id.type100_subtitle_2);
                subTitle2.setText(items.get(1).getTxt());
                topValueView2 = (TextView) view
                        .findViewById(R.id.type100_value_2);

                if (mOpdata != null)
                    updateOpData(mOpdata);
            }
            mContainerView.addView(view);
        }

    }

    /**
     * Builds the horizontal safety entry from the first module. The section view is added even
     * when the module has no desc items, and the grid then stays empty.
     */
    private void createHGridView(HomeItemWrapper wrapper) {
        if (wrapper.getData() == null || wrapper.getData().size() < 1)
            return;
        final HomeModule module = wrapper.getData().get(0);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.section_product_safe_h, null);
        mContainerView.addView(view);
        GridView mGridView = (GridView) view.findViewById(R.id.new_feature_area);
        if (module.getDesc() == null || module.getDesc().size() <= 0)
            return;
        // Turns off pull to refresh while a touch on the grid is in progress, so a sideways drag
        // is not taken as a refresh, and turns it back on at up or cancel. Returning false lets
        // the grid still handle the touch.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                return false;
            }
        });
        List<HomeFunctionItem> featureItems = module.getDesc();
        // Width is the w150 dimension times the item count, rounded up, and there is one column
        // per item, so all items lie in a single row. For example, 3 items at 150.4 px give 451.2,
        // which becomes 452 px. When the fragment is not attached, the grid keeps its layout
        // width.
        if (isAdded()) {
            int width = (int) Math.ceil(getResources().getDimension(
                    R.dimen.common_width_w150)
                    * featureItems.size());
            LinearLayout.LayoutParams initialParam = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            mGridView.setLayoutParams(initialParam);
        }
        SafeItemAdapter mSafeItemAdapter = new SafeItemAdapter(featureItems);
        int nColsItem = featureItems.size();
        mGridView.setNumColumns(nColsItem);
        mGridView.setAdapter(mSafeItemAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position past the module's desc list falls back to the module's own link.
                if (position < module.getDesc().size()) {
                    appFunc.gotoUrl(module.getDesc().get(position).getAct_url(),
                            null, getString(R.string.prdlist), view);
                } else {
                    appFunc.gotoUrl(module.getAct_url(), null,
                            getString(R.string.prdlist), view);
                }
            }
        });
    }

    /**
     * Grid adapter that shows each item's text and memo, and loads its picture only when the item
     * has a URL.
     */
    class SafeItemAdapter extends BaseAdapter {
        private List<HomeFunctionItem> newsItems;

        public SafeItemAdapter(List<HomeFunctionItem> items) {
            newsItems = items;
        }

        @Override
        public int getCount() {
            return newsItems == null ? 0 : newsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return newsItems == null ? null : newsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SafeItemViewHolder holder;
            // Inflates and tags a new row only when there is no recycled one. Otherwise it reuses
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.view_product_safe, parent, false);
                holder = new SafeItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SafeItemViewHolder) convertView.getTag();
            }
            HomeFunctionItem hItem = newsItems.get(position);
            holder.tv_title.setText(hItem.getTxt());
            holder.tv_subtitle.setText(hItem.getMemo());
            if (!TextUtils.isEmpty(hItem.getPic_url())) {
                holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mContext).load(hItem.getPic_url()).apply(new RequestOptions()).into(holder.imgView);
            }

            return convertView;
        }

    }

    /**
     * Holder for one grid row. Its fields are filled from the row view in the constructor.
     */
    class SafeItemViewHolder {
        @InjectView(R.id.tv_title)
        TextView tv_title;
        @InjectView(R.id.tv_subtitle)
        TextView tv_subtitle;
        @InjectView(R.id.img_bg)
        ImageView imgView;

        public SafeItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Adds the multi-row icon grid built from the wrapper's modules at full width, with bottom
     * padding of margin_m20.
     */
    private void createGridIconView(HomeItemWrapper wrapper) {
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = setupMultiRowGridView(wrapper.getData());
        view.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_m20));
        mContainerView.addView(view, layoutParams);
    }

    /**
     * Adds one ListView for each module, each with its own ProductAdapter registered in
     * mProductAdapters so that later corner data reaches it. Every list gets a header; a footer
     * linking to the detail URL is added only when the module has detail text. The type argument
     * is not used.
     */
    private void createIncomeView(HomeItemWrapper wrapper, String type) {
        List<HomeModule> modules = wrapper.getData();
        for (final HomeModule module : modules) {
            List<HomeFunctionItem> items = module.getDesc();
            ProductAdapter adapter = new ProductAdapter(items);
            ListView listView = (ListView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_prd_list_listview, mContainerView,
                            false);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Reads the item through parent.getAdapter() because, once a header is added,
                    // the list wraps the adapter and positions count the header. The wrapper
                    // returns null for header and footer rows, and the null check skips them.
                    HomeFunctionItem item = (HomeFunctionItem) parent.getAdapter().getItem(position);
                    if (item != null) {
                        mAppFunctionDispatch.gotoUrl(item.getAct_url(), null, getString(R.string.prdlist), view);
                    }
                }
            });
            mProductAdapters.add(adapter);
            listView.setAdapter(adapter);

            mContainerView.addView(listView);

            View headerView = createPrdListHeader(module, listView);
            listView.addHeaderView(headerView);

            if (!TextUtils.isEmpty(module.getDetail())) {
                View footerView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.footer_prd_list_child_item, listView, false);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAppFunctionDispatch.gotoUrl(module.getDetail_url(),
                                null);
                    }
                });
                ((TextView) footerView.findViewById(R.id.tv_show_more))
                        .setText(module.getDetail());
                listView.addFooterView(footerView);
            }
        }

    }

    /**
     * Same structure as createIncomeView, but it uses a NewsAdapter, sets a divider height of
     * zero, and does not register the adapter for corner updates. The adapter is told when a
     * footer follows so it can hide the last row's divider. Without a footer, the list gets bottom
     * padding of margin_m15 instead.
     */
    private void createNewsView(HomeItemWrapper wrapper, String type) {
        List<HomeModule> modules = wrapper.getData();
        for (final HomeModule module : modules) {
            List<HomeFunctionItem> items = module.getDesc();

            final NewsAdapter adapter = new NewsAdapter(items);
            ListView listView = (ListView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_prd_list_listview, mContainerView,
                            false);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    HomeFunctionItem item = (HomeFunctionItem) parent.getAdapter().getItem(position);
                    if (item != null) {
                        mAppFunctionDispatch.gotoUrl(item.getAct_url(), null, getString(R.string.prdlist), view);
                    }
                }
            });
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);
            mContainerView.addView(listView);

            View headerView = createPrdListHeader(module, listView);
            listView.addHeaderView(headerView);

            if (!TextUtils.isEmpty(module.getDetail())) {
                adapter.setHasFooter(true);
                View footerView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.footer_prd_list_child_item, listView, false);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAppFunctionDispatch.gotoUrl(module.getDetail_url(),
                                null);
                    }
                });
                ((TextView) footerView.findViewById(R.id.tv_show_more))
                        .setText(module.getDetail());
                listView.addFooterView(footerView);
            } else {
                listView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_m15));
            }
        }
    }

    /**
     * Inflates the shared list header. The title is shown in bold when set, and the subtitle comes
     * from more_txt when set. The banner is loaded and made tappable only when pic_url starts with
     * "http"; otherwise the whole image panel is hidden.
     */
    private View createPrdListHeader(final HomeModule module,
                                     ListView listView) {
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_prd_list_new, listView, false);
        TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) headerView.findViewById(R.id.tv_subtitle);

        if (!TextUtils.isEmpty(module.getTitle())) {
            // The title is placed into HTML as it is, so any markup inside it is rendered too.
            tv_title.setText(Html.fromHtml("<strong>" + module.getTitle() + "</strong>"));
        }
        if (!TextUtils.isEmpty(module.getMore_txt())) {
            tv_subtitle.setText(module.getMore_txt());
        }

        View img_panel = headerView.findViewById(R.id.img_panel);
        // 顶部banner
        if (!TextUtils.isEmpty(module.getPic_url()) && module.getPic_url().startsWith("http")) {
            ImageView imgBanner = (ImageView) headerView.findViewById(R.id.image_prd_pic);
            imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAppFunctionDispatch.gotoUrl(module.getAct_url(), null);
                }
            });
            imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(module.getPic_url()).apply(new RequestOptions()).into(imgBanner);
        } else {
            img_panel.setVisibility(View.GONE);
        }
        return headerView;
    }

    /**
     * Adapter for the income lists. It holds the caller's list object itself, so updateItems
     * changes the same item objects the layout data holds.
     */
    class ProductAdapter extends BaseAdapter {
        private List<HomeFunctionItem> homeFunctionItems;

        public ProductAdapter(List<HomeFunctionItem> items) {
            homeFunctionItems = items;
        }

        /**
         * Copies each non-empty map value onto the items whose corner id matches, and reports
         * whether any item changed. Empty values are ignored, so an existing badge is never
         * cleared. Example: map {a: "New"} with items a and b sets only a and returns true.
         */
        public boolean updateItems(Map<String, String> cornerMap) {
            boolean needRefresh = false;
            for (HomeFunctionItem item : homeFunctionItems) {
                if (cornerMap.containsKey(item.getCorner_id())
                        && !TextUtils.isEmpty(cornerMap.get(item.getCorner_id()))) {
                    item.setCorner_value(cornerMap.get(item.getCorner_id()));
                    needRefresh = true;
                }
            }
            return needRefresh;
        }

        @Override
        public int getCount() {
            return homeFunctionItems == null ? 0 : homeFunctionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return homeFunctionItems == null ? null : homeFunctionItems
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_prd_list_child_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HomeFunctionItem prdItem = (HomeFunctionItem) homeFunctionItems
                    .get(position);
            if (!TextUtils.isEmpty(prdItem.getTitle())) {
                String prdName = prdItem.getTitle();
                // "13 50 3"的情况，分割提取所有的数字逐一进行如下操作
                prdName = prdName.replaceAll("\\d+", "<big><big>$0</big></big>\t");
                holder.prdName.setText(Html.fromHtml(prdName));
            } else {
                holder.prdName.setText("");
            }

            // Every field is set on both branches, so a recycled row never shows the previous
            // item's text.
            if (!TextUtils.isEmpty(prdItem.getTxt())) {
                holder.prdIncome.setText(prdItem.getTxt());
            } else {
                holder.prdIncome.setText("");
            }
            // Set on every bind so the auto-fit text stays anchored at the bottom left.
            holder.prdIncome.getAutofitHelper().setGravity(Gravity.LEFT
                    | Gravity.BOTTOM);

            if (!TextUtils.isEmpty(prdItem.getDetail())) {
                holder.prdDesc.setText(prdItem.getDetail());
            } else {
                holder.prdDesc.setText("");
            }

            if (!TextUtils.isEmpty(prdItem.getMemo())) {
                holder.prdIncomeDesc.setText(prdItem.getMemo());
            } else {
                holder.prdIncomeDesc.setText("");
            }

            if (!TextUtils.isEmpty(prdItem.getHeader())) {
                holder.prdIncomeHeader.setText(prdItem.getHeader());
            } else {
                holder.prdIncomeHeader.setText("");
            }

            // The badge is shown only when a corner value exists, whether it came with the list
            // data or was merged in by updateItems.
            if (!TextUtils.isEmpty(prdItem.getCorner_value())) {
                holder.cornerTips.setVisibility(View.VISIBLE);
                holder.cornerTips.setText(prdItem.getCorner_value());
            } else {
                holder.cornerTips.setVisibility(View.GONE);
                holder.cornerTips.setText("");
            }

            // Item type "2" colors the type marker blue; any other type, null included, gets the
            // highlight color.
            if ("2".equals(prdItem.getType())) {
                // 蓝色
                holder.prdIncomeType.setBackgroundColor(ContextCompat.getColor(
                        getActivity(), R.color.color_blue));
            } else {
                holder.prdIncomeType.setBackgroundColor(ContextCompat.getColor(
                        getActivity(), R.color.highlight_text_color));
            }

            return convertView;
        }

    }

    /**
     * Holder for one income row. Its fields are filled from the row view in the constructor.
     */
    class ViewHolder {
        @InjectView(R.id.tv_prd_name)
        TextView prdName;
        @InjectView(R.id.tv_prd_income)
        AutofitTextView prdIncome;
        @InjectView(R.id.tv_prd_desc)
        TextView prdDesc;
        @InjectView(R.id.tv_prd_income_desc)
        TextView prdIncomeDesc;
        @InjectView(R.id.tv_prd_income_type)
        View prdIncomeType;
        @InjectView(R.id.tv_prd_income_header)
        TextView prdIncomeHeader;
        @InjectView(R.id.corner_tips)
        TextView cornerTips;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * News adapter that shows only each item's picture. Every row has a divider under it, except
     * the last row when a footer follows.
     */
    class NewsAdapter extends BaseAdapter {
        private List<HomeFunctionItem> newsItems;
        private boolean hasFooter;

        public NewsAdapter(List<HomeFunctionItem> items) {
            newsItems = items;
        }

        public void setHasFooter(boolean hasFooter) {
            this.hasFooter = hasFooter;
        }

        @Override
        public int getCount() {
            return newsItems == null ? 0 : newsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return newsItems == null ? null : newsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.view_finance_news_item, parent, false);
                holder = new NewsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }
            // Both branches set the visibility because rows are recycled, and a row's earlier
            // state would otherwise carry over.
            if (position == newsItems.size() - 1) {
                // 最后一项
                if (hasFooter) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            HomeFunctionItem newsItem = newsItems.get(position);
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(newsItem.getPic_url()).into(holder.imgView);
            return convertView;
        }

    }

    /**
     * Holder for one news row with its image and divider line.
     */
    class NewsViewHolder {
        @InjectView(R.id.img_news)
        ImageView imgView;

        @InjectView(R.id.divider_line)
        View divider;

        public NewsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void onCacheResult(String tag, BaseHttpResponseData result) {
        super.onCacheResult(tag, result);
        mSwipeRefreshLayout.setRefreshing(false);
        Object obj = result.getData();
        if (TAG_GET_PRD_LIST.equals(tag)) {
            if (obj instanceof HomeDataWrapper) {
                hasCache = true;
                mPrdInfo = (HomeDataWrapper) obj;
                // 创建相应的view
                initView();
                getCorner();
                getOpData();
            }
        } else {
            onSuccessResult(tag, result);
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        mSwipeRefreshLayout.setRefreshing(false);
        Object obj = result.getData();
        if (TAG_GET_PRD_LIST.equals(tag)) {
            if (obj instanceof HomeDataWrapper) {
                mPrdInfo = (HomeDataWrapper) obj;
                initView();
                // new Handler() binds to the calling thread's looper, so the delayed requests are
                // sent from that same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCorner();
                        getOpData();
                    }
                }, hasCache ? 1000 : 0);
            }
        }

        if (TAG_CORNER_DATALOADER.equals(tag)) {
            if (obj instanceof List<?>) {
                @SuppressWarnings("unchecked")
                List<HomeFunctionItem> cornerItems = (List<HomeFunctionItem>) obj;
                initCorner(cornerItems);
            }
        }

        if (TAG_GET_OP_DATA.equals(tag)) {
            if (obj instanceof HashMap<?, ?>) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> opData = (HashMap<String, String>) result
                        .getData();
                mOpdata = opData;
                updateOpData(opData);
            }
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData error) {
        super.onErrorResult(tag, error);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code,
                             String errorMsg) {
        super.onQueryError(loader, code, errorMsg);
        if (TAG_GET_PRD_LIST.equals(loader.getTag())) {
            if (mPrdInfo == null) {
                initDataLoadFailed();
            }
        }
    }

    @Override
    public void onErrorTips(String tag, String value, String message) {

    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setTag(R.id.track_event_tag, getResources().getString(R.string.prdlist_reload));
        if (NetStatusReceiver.netStatus != 0) {
            initRequest(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
