/*
 * Shows the cash account screen: a balance figure, an optional notice banner, a paged list of
 * account flow entries and a withdraw menu action. onCreate shows a loading view and asks for the
 * first page of logs. The first page that succeeds builds the layout through initView, which also
 * requests user info; that response fills in the balance and the verification state. Later pages
 * are requested as the scroll view nears its end, and start, isLoading and the footer text track
 * the paging state. A local broadcast only sets needRefresh, and the actual reload happens in
 * onResume.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.AccountBalance;
import com.welvetor.torrevia.entity.pojo.AccountFlow;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserInfoPojo;
import com.welvetor.torrevia.model.req.AccountFlowReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 现金账户
 */
public class Balance extends BaseActivity {

    /**
     * Action for the local broadcast that marks this screen stale. It is built from the class name
     * so it cannot match another screen's action.
     */
    public static final String ACTION_REFRESH_BALANCE_DATA = Balance.class
            .getName() + ".refresh";

    private MagicTextView mBalanceText = null;
    private View emptyText = null;
    private ListView mBalanceLogList = null;
    private AccountAdapter mAdapter;
    /**
     * Backing list shared with AccountAdapter, which holds this same instance. First-page results
     * replace its contents and later pages are appended to it.
     */
    private List<AccountFlow> mLogs = new ArrayList<AccountFlow>();
    /**
     * Set by the broadcast receiver and consumed in onResume, so a refresh requested while the
     * screen is hidden runs once when it returns.
     */
    private boolean needRefresh = false;
    private BroadcastReceiver mRefreshReceiver = null;
    private String mBalance = null;
    /**
     * Compared with "1" and "0" by the menu handler. It starts null, may become "1" from intent
     * extras, and is overwritten by the user info response.
     */
    private String verfied; //是否认证
    private String mName;
    private String mIdentity;
    private AutoLoadMoreScrollView mScrollView;
    private View footer;
    private TextView footerText;
    private boolean isLoading;
    /**
     * Page counter sent as the request's start value. It starts at 0, rises by one for each
     * load-more, and is stepped back when that load fails.
     */
    private int start = 0;
    private int pagesize = 10;
    private View balanceTips;
    private ImageView tipsIcon;
    private TextView tipsText;
    private PrdDesc notification;
    /**
     * The withdraw action goes straight to WithDraw only when this is "1". Any other value,
     * including null before user info arrives, leads to the set-password flow.
     */
    private String setPwd;

    /**
     * Each loader carries its own tag, and onSuccessResult and onErrorResult choose their branch
     * by comparing the returned tag with these constants.
     */
    private final String TAG_GET_BALANCE_LOG = "get_balance_log";
    private CacheDataLoader getBalanceLogLoader = new CacheDataLoader(TAG_GET_BALANCE_LOG, this);

    private final String TAG_GET_MORE_BALANCE_LOG = "get_more_balance_log";
    private CacheDataLoader getMoreBalanceLogLoader = new CacheDataLoader(TAG_GET_MORE_BALANCE_LOG, this);

    private final String TAG_USER_INFO = "user_info";
    private CacheDataLoader userInfoLoader = new CacheDataLoader(TAG_USER_INFO, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content layout is set here. setContentView runs in initView only after the first page
        // of logs succeeds, so until then the loading view is what shows.
        super.onCreate(savedInstanceState);

        initLoadingView();
        getBalanceLogRequest();

        // The receiver only flags a refresh and does not reload, so no requests are sent while the
        // activity is not in the foreground.
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_REFRESH_BALANCE_DATA.equals(intent.getAction())) {
                    needRefresh = true;
                }
            }
        };

        // set the receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_BALANCE_DATA);
        LocalBroadcastManager lManager = LocalBroadcastManager
                .getInstance(this);
        // This registration is paired with unregisterReceiver in onDestroy.
        lManager.registerReceiver(mRefreshReceiver, filter);
    }

    private void getBalanceLogRequest() {
        // Requests a page of logs whose result is handled under TAG_GET_BALANCE_LOG. That branch
        // replaces the list and, on first success, builds the layout.
        AccountFlowReq request = new AccountFlowReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_BALANCE_LOGS);
        request.setStart("" + start);
        request.setPagesize("" + pagesize);
        HttpDataRequest req = HttpReqFactory.getInstance().post(request, this);
        getBalanceLogLoader.loadData(2, req);
    }

    private void getMoreBalanceLogRequest() {
        // Same request as getBalanceLogRequest but sent through the load-more loader, so its
        // result is appended to the list instead of replacing it.
        AccountFlowReq request = new AccountFlowReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_BALANCE_LOGS);
        request.setStart("" + start);
        request.setPagesize("" + pagesize);
        HttpDataRequest req = HttpReqFactory.getInstance().post(request, this);
        getMoreBalanceLogLoader.loadData(2, req);
    }

    private void getUserInfoRequest() {
        ReqObj request = new ReqObj();
        request.setCmd(HttpTagDispatch.HttpTag.GET_USER_INFO);
        HttpDataRequest req = HttpReqFactory.getInstance().post(request, this);
        userInfoLoader.loadData(2, req);
    }

    private void initView() {
        setContentView(R.layout.activity_balance);

        mScrollView = (AutoLoadMoreScrollView) findViewById(R.id.root);
        mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener() {
            @Override
            public void onLoading() {
                onLoadMore();
            }
        });
        mBalanceLogList = (ListView) findViewById(R.id.list_balance_log);
        mBalanceText = (MagicTextView) findViewById(R.id.balance);

        //列表底部加载提示
        footer = getLayoutInflater().inflate(R.layout.footer,null);
        footer.setBackgroundColor(Color.TRANSPARENT); //去掉底色
        footerText = (TextView) footer.findViewById(R.id.footer_desp);

        balanceTips = findViewById(R.id.ll_balance_tips);
        tipsIcon = (ImageView) findViewById(R.id.tips_icon);
        tipsText = (TextView) findViewById(R.id.tips_text);

        // User info is requested only after the views are bound, because its handler writes the
        // balance into mBalanceText.
        getUserInfoRequest();
        // Intent extras give starting values for name, identity and balance. The user counts as
        // verified when both name and identity are non-empty, until the user info response
        // replaces these values.
        mName = getIntent().getStringExtra("cust_name");
        mIdentity = getIntent().getStringExtra("identity_no");
        mBalance = getIntent().getStringExtra("cash_balance");
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIdentity)) {
            verfied = "1";
        }
        initListView();
    }

    private void refreshNotification() {
        if (null != notification){
            balanceTips.setVisibility(View.VISIBLE);
            // Only icon values beginning with "http" are loaded remotely, cached in memory and on
            // disk with RGB_565 bitmaps. Anything else falls back to the bundled icon.
            if (!TextUtils.isEmpty(notification.getIcon()) && notification.getIcon().startsWith("http")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                tipsIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                Application.getInstance().getImageLoader().displayImage(
                        notification.getIcon(), tipsIcon, options);
            } else {
                tipsIcon.setImageResource(R.drawable.balance_noti_icon);
            }
            // The notice text is rendered as HTML, and a tap on the banner opens the notice URL.
            tipsText.setText(Html.fromHtml(notification.getTxt()));
            balanceTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppFunctionDispatch(Balance.this).gotoUrl(notification.getUrl(), null,getString(R.string.balance2), v);
                }
            });
        } else {
            balanceTips.setVisibility(View.GONE);
        }
    }

    /**
     * @Description 初始化listView
     */
    private void initListView() {
        // The adapter wraps the same mLogs instance, so later changes to the list show after
        // notifyDataSetChanged.
        mAdapter = new AccountAdapter(mLogs);
        //添加footer
        mBalanceLogList.addFooterView(footer);
        //设置adapter
        mBalanceLogList.setAdapter(mAdapter);
        // Fewer entries than one page means nothing more to load. For example, 7 entries with
        // pagesize 10 sets the footer to the all-shown text.
        if (null == mLogs || mLogs.size() < pagesize) {
            onLoadMoreFinish();
        }
        mBalanceLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position mLogs.size(), so this check makes taps on the
                // footer do nothing here.
                if (position < mLogs.size()){
                    String type = mLogs.get(position).getType();
                    // These tags attach a tracking event name and the entry type to the tapped
                    // view.
                    view.setTag(R.id.track_event_tag, Balance.this.getString(R.string.balance_detail));
                    view.setTag(R.id.track_event_params, type);
                    // Type "1" entries are withdrawals and open WithdrawDetail keyed by tx_no.
                    // Other types navigate only when they carry a URL.
                    if ("1".equals(type)){
                        //提现
                        String tx_no = mLogs.get(position).getTx_no();
                        Intent intent = new Intent(Balance.this, WithdrawDetail.class);
                        intent.putExtra("tx_no", tx_no);
                        startActivity(intent);
                    }else{
                        if (!TextUtils.isEmpty(mLogs.get(position).getUrl())){
                            new AppFunctionDispatch(Balance.this).gotoUrl(mLogs.get(position).getUrl(), null);
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void initMenu() {
        List<CustomMenuItem> menu = new ArrayList<CustomMenuItem>();
        CustomMenuItem withdraw = new CustomMenuItem();
        withdraw.setMenuTag(getString(R.string.balance_tx));
        withdraw.setItemId(1);
        withdraw.setMenuText(getString(R.string.menu_withdraw));
        menu.add(withdraw);
        setMenu(menu, new CustomMenuItem.OnMenuClickListener() {
            @Override
            public void onClick(int position) {
                // Verified users go on to withdraw or to password setup, depending on setPwd.
                // Unverified ("0") users go to identity binding. Any other value, such as null
                // before user info arrives, only records the event.
                if ("1".equals(verfied)) {
                    if("1".equals(setPwd)){
                        // Reuses the launching intent, so its original extras travel along with
                        // the current balance, name and identity.
                        Intent intent = getIntent();
                        intent.setClass(Balance.this, WithDraw.class);
                        intent.putExtra("cash_balance", mBalance);
                        if (!TextUtils.isEmpty(mName)) {
                            intent.putExtra("cust_name", mName);
                        }
                        if (!TextUtils.isEmpty(mIdentity)) {
                            intent.putExtra("identity_no", mIdentity);
                        }
                        startActivity(intent);
                    }else{
                        gotoSetPwd();
                    }
                } else if ("0".equals(verfied)) {
                    Intent intent = new Intent(Balance.this, IdentityInfo.class);
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(intent, 1);
                }

                // Recorded on every menu tap, whichever branch ran.
                MTA.trackEvent("withdraw", "事件名称", "提现");
            }
        });
    }

    @Override
    protected void onErrorTips(String tag, String retCode, String retMsg) {
        // Error tips are suppressed for retCode "10000014" on every tag. All other codes go to the
        // base handling.
        if (!"10000014".equals(retCode)) {
            super.onErrorTips(tag, retCode, retMsg);
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (TAG_GET_BALANCE_LOG.equals(tag)) {
            // The payload is checked by type, so a response of another shape skips the list update
            // but still reaches refreshNotification.
            if (data.getData() instanceof AccountBalance) {

                List<AccountFlow> logs = ((AccountBalance) data.getData()).getLogs();
                // An empty or null first page keeps the existing list contents rather than
                // clearing them.
                if (null != logs && logs.size() > 0) {
                    mLogs.clear();
                    mLogs.addAll(logs);
                }

                notification = ((AccountBalance) data.getData()).getNotification();

                // The adapter is null only before the first initView. The first success builds the
                // layout, and later ones, such as an onResume refresh, update it in place.
                if (mAdapter != null) {
                    mAdapter.setLogs(mLogs);
                    mAdapter.notifyDataSetChanged();
                    if (null == mLogs || mLogs.size() < pagesize){
                        onLoadMoreFinish();
                    }else{
                        if (null != footerText) {
                            footerText.setText(R.string.string_loading_tip);
                        }
                    }
                } else {
                    initView();
                }
            }
            // Runs after initView so the banner views exist. If the response had no notification,
            // the banner is hidden.
            refreshNotification();

        } else if (TAG_GET_MORE_BALANCE_LOG.equals(tag)) {
            if (data.getData() instanceof AccountBalance) {
                List<AccountFlow> logs = ((AccountBalance) data.getData()).getLogs();
                // New entries are appended to the list. A short page, for example 4 entries
                // against pagesize 10, marks the end, and so does a null list.
                if (logs != null) {
                    mLogs.addAll(logs);
                    mAdapter.notifyDataSetChanged();
                    //重置状态
                    isLoading = false;
                    if (logs.size() < pagesize) {
                        onLoadMoreFinish();
                    }
                } else {
                    onLoadMoreFinish();
                }
            }
        } else if (TAG_USER_INFO.equals(tag)) {
            if (data.getData() instanceof ResUserInfoPojo) {
                ResUserInfoPojo userInfo = (ResUserInfoPojo) data.getData();
                if (userInfo != null) {
                    // Server values overwrite the intent extras that were read in initView.
                    verfied = userInfo.getVerified();
                    mBalance = userInfo.getCash_balance();
                    mName = userInfo.getUser_name();
                    mIdentity = userInfo.getIdentity();
                    setPwd = userInfo.getSet_passwd();


                    // The application-wide verified flag is stored on each user info response. The
                    // password flag, name and identity are stored only when it reads "1".
                    Application.getInstance().setVerified(verfied);
                    if ("1".equals(Application.getInstance().getVerified())) {
                        Application.getInstance().setSetPwd(setPwd);
                        Application.getInstance().setName(mName);
                        Application.getInstance().setIdentity_no(mIdentity);
                    }
                    setMagicTextValue(mBalanceText, mBalance, new MagicTextListener(mBalanceText));
                }
            }
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        if (TAG_GET_BALANCE_LOG.equals(tag)) {
            // A first-page failure replaces the screen with a retry action. Fast double taps are
            // ignored, and a retry shows the loading view again and resends the first-page
            // request.
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        getBalanceLogRequest();
                    }
                }
            });
        }else if (TAG_GET_MORE_BALANCE_LOG.equals(tag)){
            // A load-more failure only changes the footer, and the list already shown stays.
            onLoadMoreFail();
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean success) {
        super.onQueryComplete(loader, success);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // reset puts start back to 0 before the requests are built, so the first-page request
            // again asks from the beginning.
            reset();
            getUserInfoRequest();
            getBalanceLogRequest();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefreshReceiver != null) {
            LocalBroadcastManager lManager = LocalBroadcastManager.getInstance(this);
            lManager.unregisterReceiver(mRefreshReceiver);
            // Clearing the field keeps a second pass from unregistering the receiver twice.
            mRefreshReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 身份信息绑定页面回调
        if (requestCode == 1 && resultCode == RESULT_OK) {
            verfied = "1";
        }
    }

    /**
     * mListView 加载更多
     */
    private void onLoadMore() {
        // 防止重复请求
        if (!isLoading) {
            // start is raised before the request is built, so the request asks for the next page.
            // isLoading stops the scroll view from sending a second request while one is pending.
            start++;
            isLoading = true;
            footerText.setText(R.string.string_loading_tip);
            //获取更多数据
            getMoreBalanceLogRequest();
        }
    }

    /**
     * 设置加载完毕状态
     */
    private void onLoadMoreFinish() {
        isLoading = false;
        // Clears the pending flag and shows the all-shown text in the footer.
        footerText.setText(R.string.all_has_show);
    }

    /**
     * 加载失败
     */
    private void onLoadMoreFail() {
        // Stepping back lets a retry ask for the same page. For example, a failure at start 2
        // drops it to 1, and the next onLoadMore raises it to 2 again. The guard keeps start from
        // going below 0.
        if (start > 0){
            start--;
        }
        isLoading = false;
        footerText.setText(R.string.click_for_loading_more);
        // The footer becomes a tap target that retries through onLoadMore.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore();
            }
        });
    }

    /**
     * 重置
     */
    private void reset(){
        // The footer text is left as it is; the first-page success handler sets it again.
        start = 0;
        isLoading = false;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        TextView description;
        TextView date;
        TextView result;
        TextView amount;
        ImageView arrow;
    }

    /**
     * Reads rows from its own logs reference, which the constructor and setLogs set.
     */
    class AccountAdapter extends BaseAdapter {
        private List<AccountFlow> logs = null;

        public AccountAdapter(List<AccountFlow> logs) {
            this.logs = logs;
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view, and its holder is stored as
            // the view's tag for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_balance_list, parent, false);

                holder = new ViewHolder();
                holder.description = (TextView) convertView.findViewById(R.id.operate_desc);
                holder.date = (TextView) convertView.findViewById(R.id.operate_date);
                holder.result = (TextView) convertView.findViewById(R.id.operate_result);
                holder.amount = (TextView) convertView.findViewById(R.id.operate_amount);
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //没有详情的隐藏箭头
            if (!"1".equals(mLogs.get(position).getType()) && TextUtils.isEmpty(logs.get(position).getUrl())) {
                holder.arrow.setVisibility(View.INVISIBLE);
            }else{
                holder.arrow.setVisibility(View.VISIBLE);
            }

            // 设置提现状态
            if (logs.get(position).getStatus().equals("2")) {
                holder.result.setTextColor(getResources().getColor(
                        R.color.operate_failed));
            } else {
                holder.result.setTextColor(Color.BLACK);
            }
            holder.date.setText(logs.get(position).getTime());
            holder.description.setText(logs.get(position).getText());
            String amount = "";
            // A positive amount gets a "+" prefix and balance_red, while zero or negative amounts
            // keep their own sign and use balance_green. For example, 50 shows as "+" plus the
            // formatted value. If parsing throws, amount stays empty and the row shows only the
            // monetary unit.
            try {
                double am = Double.parseDouble(String.valueOf(logs.get(
                        position).getAmount()));
                if (am > 0) {
                    amount = "+"
                            + StringUtil.formatAmountDecimal(String.valueOf(logs.get(position).getAmount()));
                    holder.amount.setTextColor(getResources().getColor(
                            R.color.balance_red));
                } else {
                    amount = StringUtil.formatAmountDecimal(String.valueOf(logs.get(position).getAmount()));
                    holder.amount.setTextColor(getResources().getColor(
                            R.color.balance_green));
                }
            } catch (NumberFormatException e) {
                SLog.e(e.getMessage() + "");
            }
            holder.amount.setText(amount
                    + getString(R.string.monetary_unit));

            holder.result.setText(logs.get(position).getMsg());
            return convertView;
        }

        /**
         * Swaps the list the adapter reads from. The caller must call notifyDataSetChanged for the
         * change to show.
         */
        public void setLogs(List<AccountFlow> logs) {
            this.logs = logs;
        }
    }
}
