/*
 * Shows a store home screen as one RecyclerView list filled by two tagged cache loaders: one
 * fetches the page's modules, the other fetches further pages of goods for the module of type
 * "119". Replies come back through onCacheResult and onSuccessResult. These either rebuild mData
 * or extend it by flattening modules into StoreListEntity rows, then hand it to a MultiTypeAdapter
 * that picks a view binder for each row from its type string. Paging state (index, hasMore,
 * act_id, type_id) is set while a page reply is flattened and read by the load-more request, so
 * load-more only works after a page reply containing a "119" module. Pull-to-refresh, refresh()
 * and retry all refetch the page.
 */
package com.welvetor.torrevia.module.home;

import com.welvetor.torrevia.activity.MainTabActivity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrevia.core.ui.refresh.JybNormalRefreshHeader;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.StoreListEntity;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.StoreResponse;
import com.welvetor.torrevia.entity.req.GetMoreGoodsReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.ui.adapter.store.DataNotMoreViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType102ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType103ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType106ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType107ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType119ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType200ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataType201ViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataTypeEmptyViewBinder;
import com.welvetor.torrevia.ui.adapter.store.DataTypeSpaceViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class StoreHomeFragment extends BaseFragment {

    @BindView(R.id.swiperefresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recy_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.back_top)
    ImageView buttonBackTop;
    /**
     * Rows shown by the adapter. Each page reply clears and refills this list, and each load-more
     * appends to it; the same list object is handed to adapter.setItems every time.
     */
    List<StoreListEntity> mData = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private View rootView;
    /**
     * These tags name the loaders and tell the shared callbacks which request a reply belongs to.
     */
    private final String TAG_GET_STORE_LIST = "tag_get_store_list";
    private final String TAG_GET_STORE_MORE_LIST = "tag_get_store_more_list";
    private CacheDataLoader getStoreListLoader = new CacheDataLoader(TAG_GET_STORE_LIST, this);
    private CacheDataLoader getStoreMoreListLoader = new CacheDataLoader(TAG_GET_STORE_MORE_LIST, this);
    /**
     * Page number sent with load-more. It starts at 2 because the first batch of goods arrives
     * inside the page reply, and it only advances after a full batch arrives.
     */
    private int index = 2;
    private int pageSize = 20;
    /**
     * True only while the last batch of goods held at least pageSize items; the load-more listener
     * checks it before sending a request.
     */
    private boolean hasMore = false;
    private boolean isFirst = true;
    private String act_id;
    private String type_id;
    /**
     * List position from which the back-to-top button shows. It is set to mData.size() + 2 when
     * the goods module is flattened, so 4 rows ahead of it gives 6. While it is 0, any visible row
     * shows the button.
     */
    private int goodPos5InContainer = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods, container, false);
        // Views must be bound before initUI, which uses refreshLayout and mRecyclerView.
        ButterKnife.bind(this, rootView);
        initUI();
        initLoadingView(rootView);
        // Only this first load passes true, so it is the only one that uses loader mode 3; every
        // later reload passes false and uses mode 2.
        initRequest(true);
        return rootView;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Paging is reset before refetching, so the next load-more asks for page 2 again.
        index = 2;
        initRequest(false);
    }

    private void initRequest(boolean isUseCache) {
        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_STORE_INDEX);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, getContext());

        if (isUseCache) {
            getStoreListLoader.loadData(3, request);
        } else {
            getStoreListLoader.loadData(2, request);
        }
    }

    /**
     * Sends the act_id and type_id captured from the last "119" module with the current index and
     * pageSize. index is not advanced here but in onSuccessResult, so a failed request asks for
     * the same page again.
     */
    private void getMoreGoodsList() {
        GetMoreGoodsReq reqObj = new GetMoreGoodsReq();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_STORE_GOODS_MORE);
        reqObj.setIndex(index);
        reqObj.setAct_id(act_id);
        reqObj.setType_id(type_id);
        reqObj.setPage_size(pageSize);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, getContext());
        getStoreMoreListLoader.loadData(2, request);
    }

    private void initUI() {
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        refreshLayout.setRefreshHeader(new JybNormalRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more stays off until a network page reply reports a full first batch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 2; // 刷新数据情况index值，从而实现每次都初始化
                initRequest(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (hasMore) {
                    getMoreGoodsList();
                } else {
                    // With no more pages, the footer is finished at once so its spinner stops
                    // without a request.
                    refreshlayout.finishLoadMore(true);
                }
            }
        });

        adapter = new MultiTypeAdapter();
        // One row class is registered to ten binders, and the ClassLinker below picks one for each
        // row.
        adapter.register(StoreListEntity.class)
                .to(new DataType107ViewBinder(), new DataType102ViewBinder(),
                        new DataType103ViewBinder(), new DataType106ViewBinder(),
                        new DataType201ViewBinder(), new DataType119ViewBinder(),
                        new DataType200ViewBinder(), new DataNotMoreViewBinder(),
                        new DataTypeEmptyViewBinder(), new DataTypeSpaceViewBinder())
                .withClassLinker(new ClassLinker<StoreListEntity>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<StoreListEntity, ?>> index(int position, @NonNull StoreListEntity item) {
                        // For example, "104" maps to DataType103ViewBinder, the "999" end marker
                        // maps to DataNotMoreViewBinder, and a null or unknown type falls through
                        // to the empty binder, because "x".equals(null) is false.
                        String type = item.getType();
                        if ("107".equals(type)) {
                            return DataType107ViewBinder.class;
                        } else if ("102".equals(type)) {
                            return DataType102ViewBinder.class;
                        } else if ("103".equals(type) || "104".equals(type) || "105".equals(type)) {
                            return DataType103ViewBinder.class;
                        } else if ("106".equals(type)) {
                            return DataType106ViewBinder.class;
                        } else if ("119".equals(type)) {
                            return DataType119ViewBinder.class;
                        } else if ("201".equals(type)) {
                            return DataType201ViewBinder.class;
                        } else if ("200".equals(type)) {
                            return DataType200ViewBinder.class;
                        } else if ("999".equals(type)) {
                            return DataNotMoreViewBinder.class;
                        } else if ("502".equals(type) || "501".equals(type)) {
                            return DataTypeSpaceViewBinder.class;
                        } else {
                            return DataTypeEmptyViewBinder.class;
                        }
                    }
                });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        //首页商城入口可展示广告数据
        if (((MainTabActivity)getActivity()).getCurrentTabIndex() == 2) {
            String storeAdPageId = getString(R.string.store);
            AppConfigEngine.instance().checkAdStrategyFromDb(getActivity(), storeAdPageId);
        }
    }

    ScrollTopListener mOnScrollListener = new ScrollTopListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            // For example, with goodPos5InContainer at 6, the button shows once row 6 or a later
            // row is the last one visible, and hides when scrolling back above it.
            int position = manager.findLastVisibleItemPosition();
            if (position >= goodPos5InContainer) {
                showOrHideBackTopButton(true);
            } else {
                showOrHideBackTopButton(false);
            }
        }
    };

    public void showOrHideBackTopButton(boolean isShow) {
        buttonBackTop.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Skips the scroll when the fragment is not attached or its views are unbound. It marks
        // the listener with setOutControl(true) before scrolling to the top.
        if (isAdded() && null != mRecyclerView) {
            mOnScrollListener.setOutControl(true);
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @OnClick(R.id.back_top)
    void click(View v) {
        // The back-to-top button reuses the title-click scroll to the top.
        titleClick();
    }

    /**
     * Appends a "999" row, which the linker shows with DataNotMoreViewBinder, and turns load-more
     * off. The caller must still push mData to the adapter.
     */
    private void addNotMoreDataView(RefreshLayout refreshlayout) {
        StoreListEntity itemEntity = new StoreListEntity();
        itemEntity.setType("999");
        mData.add(itemEntity);
        refreshlayout.setEnableLoadMore(false);
    }

    /**
     * Flattens modules in their given order. A "119" module is expanded by doGoodsAndAdsSort into
     * one row per good or ad and sets the paging state. Any other module becomes a single row that
     * carries all its items. An exception stops the loop, leaving the rows added so far.
     */
    private void insertAdDataByIndex(List<StoreResponse.ModulesBean> data) {
        try {
            if (null != data && data.size() != 0) {
                for (StoreResponse.ModulesBean bean : data) {
                    if (null == bean) {
                        continue;
                    }
                    String bean_type = bean.getType();
                    if ("119".equals(bean_type)) {
                        // Taken before the goods are added, so it counts only the rows above the
                        // goods module.
                        goodPos5InContainer = mData.size() + 2;
                        act_id = bean.getAct_id();
                        type_id = bean.getType_id();
                        List<ModuleItem> itemsList = bean.getItems();
                        List<StoreListEntity> goods = doGoodsAndAdsSort(bean);
                        if (goods != null && goods.size() != 0) {
                            mData.addAll(goods);
                        }
                        // A short batch means this is the last page. With pageSize 20, 15 items
                        // give hasMore false and an end marker.
                        if (itemsList == null || itemsList.size() < pageSize) {
                            hasMore = false;
                            addNotMoreDataView(refreshLayout);
                        } else {
                            hasMore = true;
                        }
                    } else {
                        // && binds tighter than ||, so "501" and "502" rows are kept even with no
                        // items, while any other type needs a non-empty item list.
                        if ("502".equals(bean_type) || "501".equals(bean_type)
                                || bean.getItems() != null && bean.getItems().size() != 0) {
                            StoreListEntity itemEntity = new StoreListEntity();
                            itemEntity.setType(bean_type);
                            itemEntity.setTitle(bean.getTitle());
                            itemEntity.setItems(bean.getItems());
                            mData.add(itemEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes only the first null element, if there is one.
        mData.remove(null);// 移除列表中的null项
    }

    /**
     * Interleaves a module's goods with its ads. Each ad's index string names the goods position
     * it goes before; maps holds position to ad slot, and the TreeMap keeps leftover ads in
     * ascending position order. Ad rows take the ad's tplId as their type, and goods rows take the
     * module's type. For 3 goods and ads at "1" and "5", the result is good0, ad, good1, good2,
     * ad. If two ads share an index, the later one wins. A non-numeric index throws
     * NumberFormatException to the caller.
     */
    private List<StoreListEntity> doGoodsAndAdsSort(StoreResponse.ModulesBean bean) {
        if (null == bean) {
            return null;
        }
        List<StoreListEntity> list = new ArrayList<>();
        List<ModuleItem> items = bean.getItems();
        List<StoreResponse.ModulesBean.AdsBean> ads = bean.getAds();
        TreeMap<Integer, Integer> maps = new TreeMap<>();
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                String index = ads.get(i).getIndex();
                if (TextUtils.isEmpty(index)) {
                    continue;
                }
                int itemPosition = Integer.parseInt(index);
                maps.put(itemPosition, i);// 此maps的key是，广告应该插入的item位置，value为ads索引
            }
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                StoreListEntity storeListEntity = new StoreListEntity();
                // A matched ad row goes directly before its good. Its entry is removed from maps
                // so the trailing loop does not add it again.
                if (maps.containsKey(i)) {
                    int adsIndex = maps.get(i);
                    StoreResponse.ModulesBean.AdsBean adsBean = ads.get(adsIndex);
                    if (null != adsBean) {
                        storeListEntity.setType(adsBean.getTplId());
                        StoreListEntity.ItemsActBean adBean = new StoreListEntity.ItemsActBean();
                        adBean.setImage(adsBean.getImage());
                        adBean.setUrl(adsBean.getUrlX());
                        adBean.setPlay(adsBean.getPlay());
                        adBean.setGoods(adsBean.getSku());
                        storeListEntity.setAds(adBean);
                        // Only the list's first row carries the module title, so an ad at position
                        // 0 takes the title instead of the good after it.
                        if (0 == list.size()) {
                            storeListEntity.setTitle(bean.getTitle());
                        }
                        maps.remove(i);
                        list.add(storeListEntity);
                    }
                    // A new entity is needed because the previous one was added as the ad row.
                    storeListEntity = new StoreListEntity();
                    ModuleItem item = items.get(i);
                    storeListEntity.setType(bean.getType());
                    storeListEntity.setGoods(item);
                    if (0 == list.size()) {
                        storeListEntity.setTitle(bean.getTitle());
                    }
                    list.add(storeListEntity);
                } else {
                    if (0 == list.size()) {
                        storeListEntity.setTitle(bean.getTitle());
                    }
                    ModuleItem item = items.get(i);
                    storeListEntity.setType(bean.getType());
                    storeListEntity.setGoods(item);
                    list.add(storeListEntity);
                }
            }
            // Ads whose position never matched a goods index, such as 5 with only 3 goods, are
            // appended after the goods in ascending position order.
            if (maps.size() > 0) {
                for (Integer key : maps.keySet()) {
                    StoreListEntity storeListEntity = new StoreListEntity();
                    int adsIndex = maps.get(key);
                    StoreResponse.ModulesBean.AdsBean adsBean = ads.get(adsIndex);
                    if (null != adsBean) {
                        storeListEntity.setType(adsBean.getTplId());
                        StoreListEntity.ItemsActBean adBean = new StoreListEntity.ItemsActBean();
                        adBean.setImage(adsBean.getImage());
                        adBean.setUrl(adsBean.getUrlX());
                        adBean.setGoods(adsBean.getSku());
                        storeListEntity.setAds(adBean);
                    }
                    list.add(storeListEntity);
                }
            }
        }
        return list;
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> list) {

    }

    @Override
    public void onMenuItemSelected(int position) {

    }

    /**
     * A cached page rebuilds the list in the same way as a network reply. Load-more is then forced
     * off, so the enable at the top is overridden and only a network reply can turn it on.
     */
    @Override
    public void onCacheResult(String tag, BaseHttpResponseData data) {
        super.onCacheResult(tag, data);
        loadEnd();
        if (TAG_GET_STORE_LIST.equals(tag)) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh(true);
            StoreResponse storeResponse = null;
            if (null != data.getData() && data.getData() instanceof StoreResponse) {
                storeResponse = (StoreResponse) data.getData();
                if (storeResponse != null) {
                    List<StoreResponse.ModulesBean> modulesList = storeResponse.getModules();
                    mData.clear();
                    insertAdDataByIndex(modulesList);
                    refreshLayout.setEnableLoadMore(false);
                    adapter.setItems(mData);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * A page reply replaces the whole list, while a load-more reply appends goods and ads to it.
     */
    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData data) {
        loadEnd();
        super.onSuccessResult(tag, data);
        isFirst = false;
        if (TAG_GET_STORE_LIST.equals(tag)) {// 商品首页网络数据成功回调
            refreshLayout.finishRefresh(true);
            StoreResponse storeResponse = null;
            if (null != data.getData() && data.getData() instanceof StoreResponse) {
                storeResponse = (StoreResponse) data.getData();
                if (storeResponse != null) {
                    List<StoreResponse.ModulesBean> modulesList = storeResponse.getModules();
                    mData.clear();
                    insertAdDataByIndex(modulesList);
                    // Load-more is enabled only when flattening left hasMore true, that is, when
                    // the goods module came with a full batch.
                    refreshLayout.setEnableLoadMore(hasMore);
                    adapter.setItems(mData);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (TAG_GET_STORE_MORE_LIST.equals(tag)) {
            refreshLayout.finishLoadMore(true);
            StoreResponse.ModulesBean bean = null;
            if (null != data.getData() && data.getData() instanceof StoreResponse.ModulesBean) {
                bean = (StoreResponse.ModulesBean) data.getData();
                if (bean != null && bean.getItems() != null) {
                    List<ModuleItem> itemsList = bean.getItems();
                    // For example, index 2 with 20 items moves to 3; with 12 items, index stays
                    // and the end marker is appended.
                    if (itemsList == null || itemsList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (hasMore) {
                        index += 1;
                    }
                    List<StoreListEntity> goods = null;
                    // Only bad ad indexes are caught here. Then nothing is appended, but the end
                    // marker is still added when hasMore is false.
                    try {
                        goods = doGoodsAndAdsSort(bean);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (goods != null && goods.size() != 0) {
                        mData.addAll(goods);
                    }
                    if (!hasMore) {
                        addNotMoreDataView(refreshLayout);
                    }
                    adapter.setItems(mData);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        if (TAG_GET_STORE_LIST.equals(tag)) {// 首页数据加载失败情况
            refreshLayout.finishRefresh(false);
        } else {// 更多数据加载失败回调
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Shows the loading view, then refetches the page; index keeps its current value here.
        loading();
        initRequest(false);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getNeedRetryTag() {
        return TAG_GET_STORE_LIST;
    }

    @Override
    public String getPageId() {
        return "store";
    }

    @Override
    public String getTitle() {
        return "商城";
    }

}
