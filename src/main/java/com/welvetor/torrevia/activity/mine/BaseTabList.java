/*
 * Abstract screen that shows two paged lists as tabs inside one auto-load-more scroll view, with
 * subclasses supplying the layout, a tag prefix, request objects and the handling of each
 * response. onCreate builds four cache loaders, one for the first page and one for later pages of
 * each list, then requests the first page of both lists at once. Responses come back through
 * onSuccessResult and onErrorResult, and the result tag picks the list (1 or 2) and whether it was
 * a first or later page. Each list keeps its own page number and its isLoading, noMore and
 * autoLoadMore flags, which gate scroll-triggered loading in onLoadMore. A local broadcast only
 * sets needRefresh, and onResume then reloads list 1.
 */
package com.welvetor.torrevia.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.welvetor.torrevia.ui.view.IndicateView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

public abstract class BaseTabList extends BaseActivity implements IndicateView.OnIndicateChangeListener {
    private ListView mList = null;
    /**
     * Cleared when a load-more fails, so scrolling to the bottom stops requesting and the footer
     * tap retries instead; refreshPage and onResume set it back to true.
     */
    private boolean autoLoadMore = true;
    /**
     * Set by listNoMore once the subclass sees the last page; onLoadMore ignores list 1 until a
     * refresh clears it.
     */
    private boolean noMore = false;
    /**
     * Set when a request for list 1 is sent and cleared in onSuccessResult, so a second
     * scroll-triggered request cannot start while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Zero-based page of list 1, incremented before each load-more request and decremented again
     * if that request fails.
     */
    private int pageNum = 0;
    /**
     * These four tags are built from getTag() in initTags, and every response is routed by
     * comparing its tag against them.
     */
    private String TAG_LIST1;
    private String TAG_MORE_LIST1;
    public String TAG_LIST2;
    public String TAG_MORE_LIST2;
    private CacheDataLoader getInitLoader;
    private CacheDataLoader moreLoader;
    private CacheDataLoader getInitLoader2;
    private CacheDataLoader moreLoader2;
    private View footer;
    private TextView footerText;
    private View footer2;
    private TextView footerText2;
    private TextView listLoadStatusView;
    private TextView listLoadStatusView2;
    private IndicateView mIndicateView;
    private View listPanel1;
    private View listPanel2;
    private ListView mList2;

    private TextView adContent;

    /**
     * The only action the receiver registered in onCreate reacts to.
     */
    public static String ACTION_TO_REFRESH;
    private BroadcastReceiver mRefreshReceiver;
    private AutoLoadMoreScrollView mScrollView;
    /**
     * 暂停时记录的滚动位置，恢复时滚回此位置
     */
    private int y;

    /**
     * Tab currently shown, 1 or 2; scroll loading and item clicks are routed with this value.
     */
    private int curIndex = 1;

    /**
     * Set by the refresh broadcast and consumed in onResume, so the reload happens when the screen
     * is visible again.
     */
    private boolean needRefresh = false;
    /**
     * Page size shared with subclasses for building requests and deciding when a page is the last.
     */
    protected static final int pageSize = 10;
    private boolean isLoading2;
    private int pageNum2;
    private View header;
    private boolean noMore2;
    private boolean autoLoadMore2 = true;
    private View listEmptyPanel;
    /**
     * Shown in the ad panel when it is non-null and has text; updateAdPanel reads it after each
     * first-page response.
     */
    protected PrdDesc notification;
    private View adPanel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loaders must exist before initRequest uses them, so the tags and loaders are built
        // first.
        initTags();
        initView();
        // Tab 1 starts visible, matching the initial curIndex of 1.
        listPanel1.setVisibility(View.VISIBLE);
        listPanel2.setVisibility(View.GONE);
        // Both lists load up front, so switching tabs finds data already requested.
        initRequest(1);
        initRequest(2);

        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_TO_REFRESH.equals(intent.getAction())) {
                    needRefresh = true;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TO_REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * Builds one tag per loader from the subclass prefix; for a prefix "x" the tags are
     * "x_list_init", "x_list_more", "x_list2" and "x_list2_more".
     */
    private void initTags() {
        TAG_LIST1 = getTag() + "_list_init";
        TAG_MORE_LIST1 = getTag() + "_list_more";
        TAG_LIST2 = getTag() + "_list2";
        TAG_MORE_LIST2 = getTag() + "_list2_more";
        getInitLoader = new CacheDataLoader(TAG_LIST1, this);
        moreLoader = new CacheDataLoader(TAG_MORE_LIST1, this);
        getInitLoader2 = new CacheDataLoader(TAG_LIST2, this);
        moreLoader2 = new CacheDataLoader(TAG_MORE_LIST2, this);
    }

    protected abstract String getTag();



    private void initView() {
        // The subclass layout must be set here and must contain every id looked up below.
        setContentXml();
        listEmptyPanel = findViewById(R.id.empty_panel_income);
        mScrollView = (AutoLoadMoreScrollView) findViewById(R.id.root);
        listPanel1 = findViewById(R.id.list_panel_1);
        listPanel2 = findViewById(R.id.list_panel_2);
        mList = (ListView) findViewById(R.id.list_income);
        listLoadStatusView = (TextView) findViewById(R.id.list_init_status);

        mList2 = (ListView) findViewById(R.id.list_income_completed);
        listLoadStatusView2 = (TextView) findViewById(R.id.list_init_status_2);

        adPanel = findViewById(R.id.ad_panel);
        adContent = (TextView) findViewById(R.id.ad_content);

        header = findViewById(R.id.list_header);
        mIndicateView = (IndicateView) findViewById(R.id.layout_indicate);
        mIndicateView.setTextArray(getString(R.string.loan_tab_uncompleted),
                getString(R.string.loan_tab_completed));

        mIndicateView.setOnIndicateChangeListener(this);

        initListener();
        // At this point notification is usually still null, so the panel starts hidden until a
        // first-page response fills it.
        updateAdPanel();
    }

    protected abstract void setContentXml();

    /**
     * 初始化listener
     */
    protected void initListener() {
        // Scrolling to the bottom loads more for whichever tab is visible; the guards live in
        // onLoadMore.
        mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener() {
            @Override
            public void onLoading() {
                onLoadMore(curIndex);
            }
        });
        // Only the visible panel can be clicked, so curIndex equals this list's own index.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(curIndex, position);
            }
        });
        mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(curIndex, position);
            }
        });
    }

    /**
     * Shows the panel with the notification text and opens its URL on tap, otherwise hides it.
     */
    private void updateAdPanel() {
        if (notification != null && !TextUtils.isEmpty(notification.getTxt())) {
            adPanel.setVisibility(View.VISIBLE);
            adContent.setText(notification.getTxt());
            adPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppFunctionDispatch(BaseTabList.this).gotoUrl(notification.getUrl(), null);
                }
            });
        } else {
            adPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Always replaces any existing footer with a freshly inflated one, so text and click listeners
     * set on the old footer are dropped.
     */
    protected void addFooter(int index) {
        if (index == 1) {
            if (footer != null) {
                mList.removeFooterView(footer);
            }
            footer = LayoutInflater.from(this).inflate(R.layout.footer, null);
            footerText = (TextView) footer.findViewById(R.id.footer_desp);
            mList.addFooterView(footer);
        } else {
            if (footer2 != null) {
                mList2.removeFooterView(footer2);
            }
            footer2 = LayoutInflater.from(this).inflate(R.layout.footer, null);
            footerText2 = (TextView) footer2.findViewById(R.id.footer_desp);
            mList2.addFooterView(footer2);
        }
    }

    /**
     * List 1 swaps to the shared empty panel with its buy button and hides the header, while list
     * 2 only shows an empty-list message in its status text.
     */
    protected void listEmpty(int index) {
        if (index == 1) {
            mList.setVisibility(View.GONE);
            listEmptyPanel.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
            findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoBuy();
                }
            });
            listLoadStatusView.setVisibility(View.GONE);
        } else {
            mList2.setVisibility(View.GONE);
            listLoadStatusView2.setText(R.string.list_empty);
            listLoadStatusView2.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void gotoBuy();

    /**
     * Marks the list busy and shows the loading text, adding a footer first if none exists.
     */
    private void listLoadingMore(int index) {
        if (index == 1) {
            isLoading = true;
            if (footer == null) {
                addFooter(index);
            }
            footerText.setText(R.string.string_loading_tip);
        } else {
            isLoading2 = true;
            if (footer2 == null) {
                addFooter(index);
            }
            footerText2.setText(R.string.string_loading_tip);
        }
    }

    /**
     * Sets the no-more flag that stops onLoadMore, and shows the all-shown text in the footer.
     */
    protected void listNoMore(int index) {
        if (index == 1) {
            noMore = true;
            if (footer == null) {
                addFooter(index);
            }
            footerText.setText(R.string.all_has_show);
        } else {
            noMore2 = true;
            if (footer2 == null) {
                addFooter(index);
            }
            footerText2.setText(R.string.all_has_show);

        }
    }

    /**
     * Hides the list and turns the status text into a retry button that re-sends the first-page
     * request for this index.
     */
    private void listInitFailed(int index) {
        if (index == 1) {
            mList.setVisibility(View.GONE);
            listEmptyPanel.setVisibility(View.GONE);
            listLoadStatusView.setVisibility(View.VISIBLE);
            listLoadStatusView.setText(R.string.list_init_failed);
            listLoadStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listLoadStatusView.setText(R.string.loading_data);
                    initRequest(1);
                }
            });
        } else {
            mList2.setVisibility(View.GONE);
            listLoadStatusView2.setVisibility(View.VISIBLE);
            listLoadStatusView2.setText(R.string.list_init_failed);
            listLoadStatusView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listLoadStatusView2.setText(R.string.loading_data);
                    initRequest(2);
                }
            });

        }
    }

    /**
     * Turns off auto loading and makes the footer a tap-to-retry button; the tap calls moreRequest
     * directly, bypassing onLoadMore's guards.
     */
    private void listLoadMoreFailed(int index) {
        if (index == 1) {
            if (footer == null) {
                addFooter(index);
            }
            footerText.setText(R.string.click_for_loading_more);
            autoLoadMore = false;
            footer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listLoadingMore(1);
                    moreRequest(1);
                }
            });
        } else {
            if (footer2 == null) {
                addFooter(index);
            }
            footerText2.setText(R.string.click_for_loading_more);
            autoLoadMore2 = false;
            footer2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listLoadingMore(2);
                    moreRequest(2);
                }
            });
        }
    }

    /**
     * Reveals the list, hides the status views and, after 100 ms on mHandler, scrolls the
     * container back to the top.
     */
    protected void showList(int index) {
        if (index == 1) {
            mList.setVisibility(View.VISIBLE);
            listEmptyPanel.setVisibility(View.GONE);
            listLoadStatusView.setVisibility(View.GONE);
        } else if (index == 2) {
            mList2.setVisibility(View.VISIBLE);
            listLoadStatusView2.setVisibility(View.GONE);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Footer is added before setAdapter because older Android versions reject addFooterView after
     * an adapter is set.
     */
    protected void setListAdapter(int index, BaseAdapter adapter) {
        addFooter(index);
        if (index == 1) {
            mList.setAdapter(adapter);
        } else if (index == 2) {
            mList2.setAdapter(adapter);
        }
    }

    /**
     * A netStatus of 0 is treated as offline, which shows the init failure at once and sends no
     * request.
     */
    private void initRequest(int type) {
        if (NetStatusReceiver.netStatus == 0) {
            listInitFailed(type);
        } else {
            if (type == 1) {
                isLoading = true;
                // Uses the current page number, which is 0 on first load and after a refresh.
                ReqObj reqObj = getListReqObj(type, pageNum);
                HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, this);
                getInitLoader.loadData(2, req);
            } else if (type == 2) {
                isLoading2 = true;
                ReqObj reqObj = getListReqObj(type, pageNum2);
                HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, this);
                getInitLoader2.loadData(2, req);
            }
        }
    }

    protected abstract ReqObj getListReqObj(int index, int pageNum);

    /**
     * The page number is incremented before the request, so page 0 becomes a request for page 1;
     * onErrorResult rolls it back to 0 on failure, and when offline it is left unchanged.
     */
    private void moreRequest(int type) {
        if (NetStatusReceiver.netStatus == 0) {
            listLoadMoreFailed(type);
        } else {
            if (type == 1) {
                pageNum++;
                ReqObj reqObj = getListReqObj(type, pageNum);
                HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, this);
                moreLoader.loadData(2, req);
            } else if (type == 2) {
                pageNum2++;
                ReqObj reqObj = getListReqObj(type, pageNum2);
                HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, this);
                moreLoader2.loadData(2, req);
            }
        }
    }

    /**
     * Clears the scroll view's loading state so a later scroll to the bottom can fire onLoading
     * again.
     */
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errorMsg) {
        super.onQueryError(loader, code, errorMsg);
        mScrollView.isLoading(false);
    }

    /**
     * Maps the tag to a list index, then either shows the init-failure retry or undoes the page
     * increment and switches to footer retry.
     */
    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData result) {
        super.onErrorResult(tag, result);
        int index = 1;
        // Any tag other than the two list-2 tags is handled as list 1.
        if (tag.equals(TAG_LIST2) || tag.equals(TAG_MORE_LIST2)) {
            index = 2;
        }
        if (TAG_LIST1.equals(tag) || TAG_LIST2.equals(tag)) {
            listInitFailed(index);
            if (!TextUtils.isEmpty(result.getMsg())) {
                showToast(result.getMsg());
            } else {
                showToast("数据加载失败");
            }
        } else if (TAG_MORE_LIST1.equals(tag) || tag.equals(TAG_MORE_LIST2)) {
            if (index == 1) {
                // For example, a failed request for page 3 of list 1 moves pageNum from 3 back to
                // 2, so the next attempt asks for page 3 again; the check stops it going below 0.
                if (pageNum > 0) {
                    pageNum--;
                }
            } else {
                if (pageNum2 > 0) {
                    pageNum2--;
                }
            }
            listLoadMoreFailed(index);
            // For this response code auto loading is switched back on, so scrolling retries even
            // though the footer shows the tap text.
            if (result != null && "10000014".equals(result.getCode())) {
                if (index == 1) {
                    autoLoadMore = true;
                } else {
                    autoLoadMore2 = true;
                }
            }
        }
    }

    protected abstract void handleMoreData(int index, BaseHttpResponseData result);

    protected abstract void handleInitData(int index, BaseHttpResponseData result);

    /**
     * Clears the matching loading flag, then passes first-page results to handleInitData and later
     * pages to handleMoreData.
     */
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        int index = 1;
        if (tag.equals(TAG_LIST2) || tag.equals(TAG_MORE_LIST2)) {
            index = 2;
            isLoading2 = false;
        } else {
            isLoading = false;
        }
        if (tag.equals(TAG_LIST1) || tag.equals(TAG_LIST2)) {
            handleInitData(index, result);
            // Re-run after the first-page data because handleInitData may have set notification.
            updateAdPanel();
        }
        if (tag.equals(TAG_MORE_LIST1) || tag.equals(TAG_MORE_LIST2)) {
            handleMoreData(index, result);
        }
    }

    /**
     * Clears the scroll loading state first, whether the query succeeded or not.
     */
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isSuccess) {
        mScrollView.isLoading(false);
        super.onQueryComplete(loader, isSuccess);
    }

    /**
     * Sends a local broadcast that other screens may listen for.
     */
    protected void sendRefreshBroadcast() {
        Intent intent = new Intent("jyb.main.REFRESH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Resets paging state of both lists to page 0 and reloads both from scratch.
     */
    @Override
    protected void refreshPage() {
        pageNum = 0;
        autoLoadMore = true;
        noMore = false;
        initRequest(1);

        pageNum2 = 0;
        autoLoadMore2 = true;
        noMore2 = false;
        initRequest(2);
    }

    /**
     * Saves the scroll offset so onResume can return to it.
     */
    @Override
    protected void onPause() {
        if (mScrollView != null) {
            y = mScrollView.getScrollY();
        }
        super.onPause();
    }

    /**
     * A pending refresh reloads only list 1; afterwards the saved scroll offset is restored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            //启动数据刷新
            pageNum = 0;
            autoLoadMore = true;
            noMore = false;
            initRequest(1);
            needRefresh = false;
        }
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate and drops the reference so it is not
     * unregistered twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }

    /**
     * IndicateView reports 0-based positions, so 0 selects list 1 and 1 selects list 2, and the
     * current scroll offset is kept across the switch.
     */
    @Override
    public void onChange(int index) {
        int curY = mScrollView.getScrollY();
        if (index == 0) {
            onListChanged(1);
            mList.clearFocus();
            listPanel1.setVisibility(View.VISIBLE);
            listPanel2.setVisibility(View.GONE);
            curIndex = 1;
            mScrollView.smoothScrollTo(0, curY);
            // The header stays hidden for list 1 while its empty panel shows, matching listEmpty.
            if (listEmptyPanel.getVisibility() == View.VISIBLE) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
        } else if (index == 1) {
            onListChanged(2);
            mList2.clearFocus();
            listPanel2.setVisibility(View.VISIBLE);
            listPanel1.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            curIndex = 2;
            mScrollView.smoothScrollTo(0, curY);
        }
    }

    /**
     * Starts a load-more only when the list is idle, not exhausted and auto loading is allowed;
     * the loading flag is set before the request so repeated scroll events are ignored.
     */
    private void onLoadMore(int index) {
        if (index == 1) {
            if (!isLoading && !noMore && autoLoadMore) {
                listLoadingMore(index);
                moreRequest(index);
            }
        } else if (index == 2) {
            if (!isLoading2 && !noMore2 && autoLoadMore2) {
                listLoadingMore(index);
                moreRequest(index);
            }
        }
    }

    /**
     * Both hooks receive the list index 1 or 2; item positions come straight from the ListView.
     */
    protected abstract void onListChanged(int index);
    protected abstract void onListItemClick(int index, int position);
}
