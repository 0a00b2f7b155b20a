/*
 * Base screen for a paged list with pull-to-refresh and automatic load-more, driven by three
 * cache-backed loaders that subclasses create in initLoader. onCreate creates the loaders, shows
 * the loading view and starts the first fetch. Results come back through onSuccessResult and
 * onErrorResult, which route by loader name to the matching abstract hook for initial, refreshed
 * or additional data. A footer in the list shows the load-more state: loading text while a request
 * runs, a tap-to-retry prompt after a failure, and removal once listNoMore is called. Subclasses
 * send the requests and fill the adapters, using the protected paging fields.
 */
package com.welvetor.torrevia.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.torrevia.core.ui.customview.AutoLoadMoreListView;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.welvetor.torrevia.utils.ButtonClickControl;

public abstract class BaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Loader names compared against the name given to onSuccessResult and onErrorResult; a
     * subclass must give its loaders these names for results to reach the right hook.
     */
    public static final String INIT_PUSHMSG_DATALOADER = "init_pushmsg_dataloader";
    public static final String REFRESH_PUSHMSG_DATALOADER = "refresh_pushmsg_dataloader";
    public static final String MORE_PUSHMSG_DATALOADER = "more_pushmsg_dataloader";

    /**
     * Created by the subclass in initLoader, which onCreate runs before the first request.
     */
    protected CacheDataLoader initLoader;
    protected CacheDataLoader refreshLoader;
    protected CacheDataLoader moreLoader;

    protected CustomSwipeRefreshLayout mSwipeRefreshLayout;
    protected AutoLoadMoreListView mListView;
    private View footer;
    private TextView footerText;
    /**
     * Reset to 0 by resetLoadMore.
     */
    protected int pageNum = 0;
    protected int pageSize = 10;// 每页的最大记录条数
    private boolean autoLoadMore = true;// 是否需要自动加载更多数据
    private boolean noMore = false;// 是否已没有更多数据
    /**
     * Set true when a load-more starts and false when it ends either way, and passed to the list
     * view through setIsLoadMoreing after each change.
     */
    protected boolean isloading = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loaders must exist before initFromServer sends the first request.
        initLoader();
        initLoadingView();
        initFromServer();
    }

    protected abstract void initFromServer();


    /**
     * Builds the shared layout and wires the refresh and load-more callbacks; addFooter runs
     * before initListView, so the footer is already in the list when the subclass configures it.
     */
    protected void initView() {
        setContentView(R.layout.activity_msg_center);
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swiperefresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.highlight_text_color);

        mListView = (AutoLoadMoreListView) findViewById(R.id.list_view);
        mListView.setOnLoadMoreListener(new AutoLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The list is marked as loading and the footer text is set before the subclass
                // sends the request.
                listLoadingMore();
                loadMoreRequest();
            }
        });
        addFooter();
        initListView();

    }

    /**
     * 重置加载更多
     */
    protected void resetLoadMore() {
        // Used before a fresh first page is fetched; the zero page number also controls whether a
        // later load-more result is used.
        pageNum = 0;
        autoLoadMore = true;
        noMore = false;
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode retCode,
                             String exception) {
        super.onQueryError(dataLoader, retCode, exception);
    }


    @Override
    protected void onErrorResult(String name, BaseHttpResponseData errorRep) {
        super.onErrorResult(name, errorRep);
        // Initial failure shows the retry view; refresh failure only stops the spinner; load-more
        // failure clears the loading flag and turns the footer into a tap-to-retry prompt.
        if (name.equals(INIT_PUSHMSG_DATALOADER)) {
            listInitFailed();
        } else if (name.equals(REFRESH_PUSHMSG_DATALOADER)) {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        } else if (name.equals(MORE_PUSHMSG_DATALOADER)) {
            isloading = false;
            mListView.setIsLoadMoreing(isloading);
            listLoadMoreFailed();
        } else if (name.equals(INIT_PUSHMSG_DATALOADER)) {
            listEmpty();
        }
    }

    @Override
    protected void onSuccessResult(String name, BaseHttpResponseData result) {
        super.onSuccessResult(name, result);
        // The payload is passed to the matching hook as an untyped Object.
        Object pushMsgList = result.getData();
        if (name.equals(INIT_PUSHMSG_DATALOADER)) {
            onInitDataLoad(pushMsgList);
        } else if (name.equals(REFRESH_PUSHMSG_DATALOADER)) {
            mSwipeRefreshLayout.setRefreshing(false);
            onRefreshDataLoad(pushMsgList);
        } else if (name.equals(MORE_PUSHMSG_DATALOADER)) {
            isloading = false;
            mListView.setIsLoadMoreing(isloading);
            // Example: after resetLoadMore sets pageNum to 0, a load-more result that arrives is
            // not passed to onMoreDataLoad, so it is not added to the reset list.
            if (pageNum != 0)
                onMoreDataLoad(pushMsgList);
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader,
                                boolean isFromCache) {
        super.onQueryComplete(dataLoader, isFromCache);
    }


    /**
     * 处理Listview列表初始化的数据
     */
    protected abstract void onInitDataLoad(Object result);

    /**
     * 处理Listview列表加载更多的数据
     */
    protected abstract void onMoreDataLoad(Object result);

    /**
     * 处理Listview列表刷新的数据
     */
    protected abstract void onRefreshDataLoad(Object result);

    /**
     * 处理从缓存得到的数据
     */
    protected abstract void onCacheDataLoad(Object result);

    /**
     * 初始化加载器
     */
    protected abstract void initLoader();

    @Override
    public void onRefresh() {
        refreshRequest();
    }

    protected abstract void refreshRequest();

    protected abstract void loadMoreRequest();

    /**
     * 初始化ListView
     */
    protected abstract void initListView();

    /**
     * 从本地缓存初始化
     */
    protected abstract void initFromCache();

    /**
     * 添加加载更多列表视图
     */
    protected void addFooter() {
        // Removing the old footer first keeps the list from holding two footers when this runs
        // again.
        if (footer != null) {
            mListView.removeFooterView(footer);
        }
        // Inflated without a parent because the list attaches it itself as a footer.
        footer = LayoutInflater.from(this).inflate(R.layout.footer, null);
        footerText = (TextView) footer.findViewById(R.id.footer_desp);
        mListView.addFooterView(footer);
    }

    /**
     * 列表加载更多中
     */
    private void listLoadingMore() {
        isloading = true;
        mListView.setIsLoadMoreing(isloading);
        // listNoMore sets footer to null, so a later load-more creates it again before the text is
        // set.
        if (footer == null) {
            addFooter();
        }
        footerText.setText(R.string.string_loading_tip);
    }

    /**
     * 列表为空列表
     */
    protected abstract void listEmpty();

    /**
     * 没有更多数据
     */
    protected void listNoMore() {
        // Removes the footer and nulls it; listLoadingMore and listLoadMoreFailed add it back if
        // they run later.
        noMore = true;
        if (footer != null) {
            mListView.removeFooterView(footer);
            footer = null;
        }
    }

    /**
     * 列表加载更多失败
     */
    protected void listLoadMoreFailed() {
        if (footer == null) {
            addFooter();
        }
        footerText.setText(R.string.click_for_loading_more);
        // Turns off the automatic load; from here a tap on the footer retries, running the same
        // two steps as the scroll listener.
        autoLoadMore = false;
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listLoadingMore();
                loadMoreRequest();
            }
        });
    }

    /**
     * 列表初始化失败
     */
    protected void listInitFailed() {
        loadingFailed(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so one failure does not start several initial
                // requests.
                if (!ButtonClickControl.isFastDoubleClick()) {
                    loading();
                    initFromServer();
                }
            }
        });

    }

}
