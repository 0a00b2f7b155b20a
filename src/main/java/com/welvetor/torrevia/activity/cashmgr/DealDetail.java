/*
 * Shows a paged list of account flow records, either balance logs or change logs as the intent
 * extra picks, with an optional type filter. onCreate requests page one; onSuccessResult stores it
 * in mLogs and, on the first reply only, sets the layout and adds the footer, whose creation at
 * once asks for the next page while loadMore is true. Later pages arrive through loadMore and
 * onLoadMore, are appended, and stop once a page has fewer than pagesize rows. Choosing a filter
 * resets paging and reloads page one, replacing the list. Failed requests offer a full retry or a
 * footer retry.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.AccountBalance;
import com.welvetor.torrevia.entity.pojo.AccountFlow;
import com.welvetor.torrevia.entity.pojo.BalanceFilter;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.AccountFlowReq;
import com.torrevia.core.ui.customview.AutoLoadMoreListView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 资产变化
public class DealDetail extends BaseActivity implements AutoLoadMoreListView.OnLoadMoreListener {
    /**
     * Tags handed to CacheDataLoader; the result callbacks compare against them to tell a
     * first-page reply from a next-page reply.
     */
    private static final String TAG_BALANCE_LOG = "tag_balance_log";
    private static final String TAG_MORE_BALANCE_LOG = "tag_more_balance_log";
    private static final String TAG_CHANGE_LOG = "change_log";
    private static final String TAG_MORE_CHANGE_LOG = "more_change_log";
    @InjectView(R.id.balance_log)
    AutoLoadMoreListView logDetailView;
    @InjectView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @InjectView(R.id.ll_layer)
    View mViewShadow;

    /**
     * If the extra matches neither constant below, onCreate sets no title and sends no request.
     */
    public static final String EXTRAS_LOG_TYPE = "logType";
    // 账户余额
    public static final String LOG_TYPE_BALANCE = "balance";
    // 账户变化
    public static final String LOG_TYPE_CHANGE = "change";

    /**
     * Rows the adapter reads; each first-page reply replaces this list and each next-page reply
     * appends to it.
     */
    private List<AccountFlow> mLogs = new ArrayList<>();
    /**
     * Filter choices from the latest first-page reply; the popup is built from whatever this holds
     * the first time it opens.
     */
    private List<BalanceFilter> mFilters;
    private PopupWindow mFilterPopup;
    /**
     * Value sent as start: 0 for page one, then one higher for each further page, so it steps by
     * one and not by pagesize.
     */
    private int start = 0;
    private int pagesize = 20;
    private BalanceLogAdapter mAdapter;
    /**
     * True while more pages may exist; initFooterView sends a next-page request only while it is
     * set, and onLoadMoreFinish clears it.
     */
    private boolean loadMore = true;
    /**
     * Lets only the first successful first-page reply call initView; later ones, after a filter
     * pick, just rebind the list.
     */
    private boolean isFirstLoadView = true;
    /**
     * Current filter value, taken from the tag of the tapped filter item; when null or empty,
     * requests go out without a type.
     */
    private String type;
    private TextView mFooterText;
    /**
     * Read once in onCreate; every request, retry and filter reload branches on it.
     */
    private String mLogType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mLogType = getIntent().getStringExtra(EXTRAS_LOG_TYPE);
        initLoadingView();
        if (LOG_TYPE_BALANCE.equals(mLogType)) {
            setTitle(R.string.deal_detail);
            getDealDetailRequest();
        } else if (LOG_TYPE_CHANGE.equals(mLogType)) {
            setTitle(R.string.title_change_detail);
            getChangeLogRequest();
        }
    }

    @Override
    protected void initMenu() {
        ArrayList<CustomMenuItem> mMenuItems = new ArrayList<>();
        CustomMenuItem item = new CustomMenuItem();
        item.setItemId(1);
        item.setMenuText(getString(R.string.filter));
        mMenuItems.add(item);
        CustomMenu menu = new CustomMenu(mMenuItems);

        setMenu(menu, new CustomMenuItem.OnMenuClickListener() {
            @Override
            public void onClick(int itemId) {
                showFileterPopup();
            }
        });
    }

    private void showFileterPopup() {
        // There is no popup until a first-page reply has brought at least one filter.
        if ((mFilters == null) || (mFilters.size() == 0)) {
            return;
        }

        // Built once and reused. Each item is a TextView whose tag holds its filter value, and the
        // item whose value is "-1" starts out selected.
        if (mFilterPopup == null) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.deal_detail_filter, null);
            mFilterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mFilterPopup.setBackgroundDrawable(new BitmapDrawable());
            mFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the shadow layer on every dismissal, whether from an item tap or from
                    // a touch outside.
                    mViewShadow.setVisibility(View.GONE);
                }
            });
            TextView mFilterItem;
            for (BalanceFilter mFilter : mFilters) {
                mFilterItem = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.item_filter_detail, contentView, false);
                mFilterItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the selection to the tapped item, reloads page one with its value,
                        // then closes the popup.
                        refreshFilterItem(v);
                        resetFilter(v);
                        mFilterPopup.dismiss();
                    }
                });
                if (!TextUtils.isEmpty(mFilter.getTxt())) {
                    mFilterItem.setText(mFilter.getTxt());
                }

                // An item with an empty value gets no tag, so choosing it sets type to null and
                // the requests then go without a type.
                if (!TextUtils.isEmpty(mFilter.getVal())) {
                    mFilterItem.setTag(mFilter.getVal());
                }

                if ("-1".equals(mFilter.getVal())) {
                    mFilterItem.setSelected(true);
                }
                contentView.addView(mFilterItem);
            }
        }
        // Shows the shadow over the list and drops the popup down below item_toolbar.
        mViewShadow.setVisibility(View.VISIBLE);
        mFilterPopup.showAsDropDown(item_toolbar);
    }

    private void refreshFilterItem(View v) {
        // Leaves exactly one child selected: the tapped view, found by equals among the children
        // of the popup content.
        ViewGroup mGroup = (ViewGroup) mFilterPopup.getContentView();
        for (int i = 0; i < mGroup.getChildCount(); i++) {
            View child = mGroup.getChildAt(i);
            if (child.equals(v)) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * Builds a first-page balance log request from start, pagesize and the filter type, and sends
     * it under TAG_BALANCE_LOG, the tag the result callbacks check for.
     */
    private void getDealDetailRequest() {
        AccountFlowReq request = new AccountFlowReq();

        request.setCmd(HttpTagDispatch.HttpTag.GET_BALANCE_LOGS);
        request.setStart(String.valueOf(start));
        request.setPagesize(String.valueOf(pagesize));
        if (!TextUtils.isEmpty(type)) {
            request.setType(type);
        }
        HttpDataRequest hdr = HttpReqFactory.getInstance().post(request, this);

        CacheDataLoader mCacheDataLoader = new CacheDataLoader(TAG_BALANCE_LOG, this);
        mCacheDataLoader.loadData(2, hdr);
    }

    /**
     * Same request as getDealDetailRequest, but sent under a next-page tag so the reply is
     * appended instead of replacing mLogs; the caller must already have advanced start.
     */
    private void getMoreBalanceLogRequest() {
        AccountFlowReq request = new AccountFlowReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_BALANCE_LOGS);
        request.setStart(String.valueOf(start));
        request.setPagesize(String.valueOf(pagesize));
        if (!TextUtils.isEmpty(type)) {
            request.setType(type);
        }
        HttpDataRequest hdr = HttpReqFactory.getInstance().post(request, this);
        CacheDataLoader mCacheDataLoader = new CacheDataLoader(TAG_MORE_BALANCE_LOG, this);
        mCacheDataLoader.loadData(2, hdr);
    }

    /**
     * Change-log counterpart of getDealDetailRequest, using CHANGE_TRANS_LOGS and TAG_CHANGE_LOG.
     */
    private void getChangeLogRequest() {
        AccountFlowReq mReq = new AccountFlowReq();
        mReq.setCmd(HttpTagDispatch.HttpTag.CHANGE_TRANS_LOGS);
        mReq.setStart(String.valueOf(start));
        mReq.setPagesize(String.valueOf(pagesize));

        if (!TextUtils.isEmpty(type)) {
            mReq.setType(type);
        }

        HttpDataRequest hdr = HttpReqFactory.getInstance().post(mReq, this);
        CacheDataLoader mCacheDataLoader = new CacheDataLoader(TAG_CHANGE_LOG, this);
        mCacheDataLoader.loadData(2, hdr);
    }

    /**
     * Next-page change-log request; the caller must already have advanced start.
     */
    private void getMoreChangeLogRequest() {
        AccountFlowReq mReq = new AccountFlowReq();
        mReq.setCmd(HttpTagDispatch.HttpTag.CHANGE_TRANS_LOGS);
        mReq.setStart(String.valueOf(start));
        mReq.setPagesize(String.valueOf(pagesize));

        if (!TextUtils.isEmpty(type)) {
            mReq.setType(type);
        }

        HttpDataRequest hdr = HttpReqFactory.getInstance().post(mReq, this);
        CacheDataLoader mCacheDataLoader = new CacheDataLoader(TAG_MORE_BALANCE_LOG, this);
        mCacheDataLoader.loadData(2, hdr);
    }

    @Override
    protected void onSuccessResult(String mTag, BaseHttpResponseData data) {
        super.onSuccessResult(mTag, data);
        AccountBalance entity;
        List<AccountFlow> list;
        // For these tags, reply data that is not an AccountBalance is ignored and changes nothing.
        if (mTag.equals(TAG_BALANCE_LOG) || mTag.equals(TAG_CHANGE_LOG)) {
            if (data.getData() instanceof AccountBalance) {
                entity = (AccountBalance) data.getData();
                // A first-page reply replaces both the filters and the rows; only the first one
                // builds the layout.
                mFilters = entity.getFliters();
                mLogs = entity.getLogs();

                if (isFirstLoadView) {
                    initView();
                } else {
                    initListViewData();
                }
                isFirstLoadView = false;

            }
        } else if (mTag.equals(TAG_MORE_BALANCE_LOG) || mTag.equals(TAG_MORE_CHANGE_LOG)) {
            if (data.getData() instanceof AccountBalance) {
                entity = (AccountBalance) data.getData();
                // Appended page: with pagesize 20, a reply of 20 rows leaves loadMore on, while 7
                // rows or a null list ends paging. This needs mAdapter, which initListViewData
                // creates for a non-empty first page.
                list = entity.getLogs();
                if (list != null) {
                    mLogs.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    if (list.size() < pagesize) {
                        onLoadMoreFinish();
                    }
                } else {
                    onLoadMoreFinish();
                }
            }
        }
    }

    /**
     * Runs once. The layout is set here and not in onCreate, and ButterKnife.inject must come
     * after setContentView or the required views are not found. Adding the footer calls
     * initFooterView, which already sends the page-two request when page one was full.
     */
    private void initView() {
        setContentView(R.layout.activity_deal_detail);
        ButterKnife.inject(this);
        initListViewData();
        logDetailView.addFooterView(initFooterView());

    }

    /**
     * Shows the empty view, or binds a fresh adapter to mLogs. A first page shorter than pagesize,
     * such as 12 of 20, ends paging at once; the load-more listener is set only when there are
     * rows.
     */
    private void initListViewData() {
        if ((mLogs == null) || (mLogs.size() == 0)) {
            llEmptyView.setVisibility(View.VISIBLE);
            logDetailView.setVisibility(View.GONE);
            // An empty first page has nothing after it either.
            onLoadMoreFinish();
        } else {
            mAdapter = new BalanceLogAdapter();
            logDetailView.setOnLoadMoreListener(this);
            logDetailView.setAdapter(mAdapter);
            llEmptyView.setVisibility(View.GONE);
            logDetailView.setVisibility(View.VISIBLE);
            if (mLogs.size() < pagesize) {
                onLoadMoreFinish();
            }
        }
    }

    /**
     * Reads mLogs directly, so a replaced or extended list shows up after notifyDataSetChanged or
     * when a new adapter is set.
     */
    class BalanceLogAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            return mLogs == null ? 0 : mLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mLogs == null ? null : mLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: a new row inflates item_balance_log and keeps its ViewHolder in
            // the view tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(DealDetail.this, R.layout.item_balance_log, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AccountFlow mData = mLogs.get(position);
            String amount = mData.getAmount();// 操作金额
            String balance = mData.getBalance();// 余额字段
            String date = mData.getDate();// 日期
            String msg = mData.getMsg();// 状态文案
            String status = mData.getStatus();// 操作状态
            String text = mData.getText();// 操作文案
            String time = mData.getTime();// 时间
            final String txNo = mData.getTx_no();// 交易流水号
            // This local type hides the filter field; the click handler uses the row's own type.
            final String type = mData.getType();// 操作类型
            final String url = mData.getUrl();// url
            // Null fields become empty text, so a recycled row never keeps the values of the row
            // it showed before.
            holder.mTextDate.setText(date == null ? "" : date);
            holder.mTextDesp.setText(text == null ? "" : text);
            holder.mStatus.setText(msg == null ? "" : msg);
            holder.mTextOperateAmount.setText(amount == null ? "" : amount);
            holder.mTextBalance.setText(balance == null ? "" : balance);
            holder.mTextTime.setText(time == null ? "" : time);

            if (!TextUtils.isEmpty(msg)) {
                holder.mStatus.setVisibility(View.VISIBLE);
            } else {
                holder.mStatus.setVisibility(View.GONE);
            }

            // Status "2" gets the fail border and a font_color_h2 amount. Any other status gets
            // the normal border, and the amount colour follows its sign: "-30.00" contains "-" and
            // gets font_color_h1, while "30.00" gets color_red.
            if ("2".equals(status)) {// 操作失败
                holder.mStatus.setTextColor(getResources().getColor(R.color.color_red));
                holder.mStatus.setBackgroundResource(R.drawable.item_balance_border_fail);
                holder.mTextOperateAmount.setTextColor(getResources()
                        .getColor(R.color.font_color_h2));
            } else {
                holder.mStatus.setTextColor(getResources().getColor(R.color.color_red));
                holder.mStatus.setBackgroundResource(R.drawable.item_balance_border);
                // The check reads back the text just set, so a null amount, shown as "", takes
                // color_red.
                if (holder.mTextOperateAmount.getText().toString().contains("-")) {
                    holder.mTextOperateAmount.setTextColor(getResources().getColor(
                            R.color.font_color_h1));
                } else {
                    holder.mTextOperateAmount.setTextColor(getResources().getColor(
                            R.color.color_red));
                }
            }

            // 列表按天分组显示
            if (position == 0 || !TextUtils.equals(mLogs.get(position - 1).getDate(), date)) {
                // Dates A, A, B show a date header on rows 0 and 2 only; the grouping works only
                // when equal dates sit next to each other in mLogs.
                holder.mTextDate.setVisibility(View.VISIBLE);
            } else {
                holder.mTextDate.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this row's type, txNo and url, so a recycled
            // view acts for the row it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(type)) {// 跳转到提现详细
                        Intent intent = new Intent(DealDetail.this, WithdrawDetail.class);
                        // The withdraw detail screen gets the row's serial number as the "tx_no"
                        // extra.
                        intent.putExtra("tx_no", txNo);
                        startActivity(intent);
                    } else {// 跳转到对应详情界面
                        new AppFunctionDispatch(DealDetail.this).gotoUrl(url, null);

                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Holds one row's views, filled by ButterKnife from the row view passed in; all six ids must
     * be present in item_balance_log.
     */
    class ViewHolder {
        @InjectView(R.id.desp)
        TextView mTextDesp;
        @InjectView(R.id.status)
        TextView mStatus;
        @InjectView(R.id.operate_amount)
        TextView mTextOperateAmount;
        @InjectView(R.id.time)
        TextView mTextTime;
        @InjectView(R.id.balance)
        TextView mTextBalance;
        @InjectView(R.id.tv_date)
        TextView mTextDate;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);

        }
    }

    /**
     * Sets type from the tapped item's tag, rewinds start to 0 and turns paging back on before
     * reloading page one, whose reply replaces mLogs through initListViewData.
     */
    private void resetFilter(View view) {
        type = (String) view.getTag();
        start = 0;
        loadMore = true;
        if (LOG_TYPE_BALANCE.equals(mLogType)) {
            getDealDetailRequest();
        } else if (LOG_TYPE_CHANGE.equals(mLogType)) {
            getChangeLogRequest();
        }
        // Attaches the chosen type and a filter label to the tapped view as event tracking tags.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        view.setTag(R.id.track_event_params, params);
        view.setTag(R.id.track_event_tag, getString(R.string.balancedetail_filter));
    }

    @Override
    public void loadMore() {
        initFooterView();
    }

    /**
     * Creates the footer text only once. Each call then either starts the next page or marks
     * paging finished, and returns that same view.
     */
    private View initFooterView() {
        if (mFooterText == null) {
            mFooterText = new TextView(this);
            mFooterText.setText(getString(R.string.string_loading_tip));
            mFooterText.setTextColor(getResources().getColor(R.color.font_color_h2));
            mFooterText.setGravity(Gravity.CENTER);
            mFooterText.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.margin_m15), 0, getResources()
                            .getDimensionPixelSize(R.dimen.margin_m15));
            mFooterText.setHeight((int) getResources().getDimension(R.dimen.common_height_h52));
        }
        if (loadMore) {
            onLoadMore();
        } else {
            onLoadMoreFinish();
        }
        return mFooterText;
    }

    /**
     * Example: after page 0, the first call sends start 1; onLoadMoreFail undoes this step if the
     * request fails.
     */
    private void onLoadMore() {
        start++;// 加载更多之前先把 start ++;
        mFooterText.setText(R.string.string_loading_tip);
        if (LOG_TYPE_BALANCE.equals(mLogType)) {
            getMoreBalanceLogRequest();
        } else if (LOG_TYPE_CHANGE.equals(mLogType)) {
            getMoreChangeLogRequest();
        }
    }

    private void onLoadMoreFinish() {
        // A short first page gets here before initFooterView has made the footer; that call
        // then shows the text from loadMore.
        if (mFooterText != null) {
            mFooterText.setText(R.string.all_has_show);
        }
        // With loadMore cleared, later list callbacks and footer creation send no further
        // requests.
        loadMore = false;
    }

    @Override
    protected void onErrorResult(String mTag, BaseHttpResponseData data) {
        super.onErrorResult(mTag, data);
        if (TAG_BALANCE_LOG.equals(mTag) || TAG_CHANGE_LOG.equals(mTag)) {

            loadingFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        if (LOG_TYPE_BALANCE.equals(mLogType)) {
                            getDealDetailRequest();
                        } else if (LOG_TYPE_CHANGE.equals(mLogType)) {
                            getChangeLogRequest();
                        }
                    }
                }
            });
        } else if (TAG_MORE_BALANCE_LOG.equals(mTag) || TAG_MORE_CHANGE_LOG.equals(mTag)) {
            // A failed next page only changes the footer; rows already shown stay as they are.
            onLoadMoreFail();
        }
    }

    private void onLoadMoreFail() {
        // Example: page 1 fails and start drops from 1 to 0; tapping the footer raises it back to
        // 1 and resends the same page. The guard keeps start from going below 0.
        if (start > 0) {
            start--;// 加载失败，回退 start
        }

        mFooterText.setText(R.string.click_for_loading_more);
        // From here on, tapping the footer resends the next-page request directly, without going
        // through initFooterView and the loadMore check.
        mFooterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start++;// 重试前同样先把 start ++
                if (LOG_TYPE_BALANCE.equals(mLogType)) {
                    getMoreBalanceLogRequest();
                } else if (LOG_TYPE_CHANGE.equals(mLogType)) {
                    getMoreChangeLogRequest();
                }
            }
        });
    }
}
