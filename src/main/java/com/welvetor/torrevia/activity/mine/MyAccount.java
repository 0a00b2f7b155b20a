/*
 * Shows one of three record lists, chosen by the "account_type" intent extra: petrol charge logs,
 * income (duty) logs, or the charge plan of the product instance passed as "prd_inst_id". onCreate
 * shows the loading view, sets the title and sends one request through a CacheDataLoader whose tag
 * later routes the reply. Paged log replies arrive in onQueryComplete, and charge plan replies in
 * onSuccessResult or onErrorResult. The first good reply builds the layout through initView and
 * sets initComplete, after which log replies take the paging path in renderListView. The load-more
 * listener and the result callbacks share the paging fields start, pullUpComplete, nothing_more
 * and the footer flags.
 */
package com.welvetor.torrevia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine.HttpCode;
import com.welvetor.torrevia.http.HttpTagDispatch.HttpTag;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.AccountFlow;
import com.welvetor.torrevia.entity.pojo.AccountGas;
import com.welvetor.torrevia.entity.pojo.AccountIncome;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PrdInstBill;
import com.welvetor.torrevia.entity.pojo.PrdInstLog;
import com.welvetor.torrevia.model.req.AccountFlowReq;
import com.welvetor.torrevia.entity.req.PrdInstReq;
import com.welvetor.torrevia.ui.adapter.PetrolChargePlanAdapter;
import com.torrevia.core.ui.customview.AutoLoadMoreListView;
import com.torrevia.core.ui.customview.AutoLoadMoreListView.OnLoadMoreListener;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Values 1 to 3 below match the integers read from the "account_type" extra; any other value gets
 * no title and sends no request.
 */
public class MyAccount extends BaseActivity {
    public static final int TYPE_ACCOUNT_PETROL = 1;
    public static final int TYPE_ACCOUNT_FINANCE = 2;
    public static final int TYPE_CHARGE_LOGS = 3;
    public static final String TAG_CHARGE_PLAN = "charge_plan";
    /**
     * Page counter sent as the "start" field; the load-more listener raises it by one per page and
     * failed page loads lower it again.
     */
    private int start = 0;
    private int pagesize = 20;
    /**
     * False while a load-more request is in flight, so further scroll events do not send duplicate
     * requests; every reply or error sets it back to true.
     */
    private boolean pullUpComplete = true;
    /**
     * Track whether each footer view is currently attached, so a footer is not added twice.
     */
    private boolean footer_loading_more = false;
    private boolean footer_nothing_more = false;
    /**
     * Once true, scrolling to the end sends no more requests; it is set when a page comes back
     * shorter than pagesize or for the charge plan, which has no paging.
     */
    private boolean nothing_more = false;
    /**
     * Separates the first load, whose failure shows the full-screen retry view, from later page
     * loads, whose failure only rolls back start.
     */
    private boolean initComplete = false;
    private AutoLoadMoreListView mAccountFlowList;
    private List<AccountFlow> mLogs = new ArrayList<AccountFlow>();
    private View view_loading_more;
    private View view_nothing_more;
    /**
     * Stays -1 when the extra is missing.
     */
    private int account_type = -1;
    private AccountAdapter adapter;

    private TextView mLogEmptyTxt;

    /**
     * Filled only for TYPE_CHARGE_LOGS; it stays null if the reply carries no PrdInstBill.
     */
    private List<PrdInstLog> mChargePlanItems;
    private String prd_id;

    private final String TAG_GET_GAS_CHARGE_LOGS = "get_gas_charge_logs";
    /**
     * Each loader's tag is what onQueryComplete and onSuccessResult compare against to tell the
     * replies apart.
     */
    private CacheDataLoader getGasChargeLoader = new CacheDataLoader(TAG_GET_GAS_CHARGE_LOGS, this);

    private final String TAG_GET_DUTY_LOGS = "get_duty_logs";
    private CacheDataLoader getDutyLogsLoader = new CacheDataLoader(TAG_GET_DUTY_LOGS, this);

    private CacheDataLoader chargePlanLoader = new CacheDataLoader(TAG_CHARGE_PLAN, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loading view stays up until initView or a failure callback replaces the content.
        initLoadingView();

        account_type = getIntent().getIntExtra("account_type", -1);
        prd_id = getIntent().getStringExtra("prd_inst_id");

        setUpTitle();

        loadByAccType(account_type);
    }

    private void initView() {
        // Type 3 checks the charge plan items and every other type checks mLogs; for example, a
        // petrol account whose first page returned zero logs gets the empty layout, which has no
        // list, so no paging is set up.
        if ((account_type != 3 && (mLogs == null || mLogs.size() == 0)) || (account_type == 3 && (mChargePlanItems == null || mChargePlanItems.size() == 0))) {
            //无记录
            setContentView(R.layout.activity_account_log_empty);
            mLogEmptyTxt = (TextView) findViewById(R.id.txt_log_empty);
            switch (account_type) {
                case TYPE_ACCOUNT_PETROL:
                    mLogEmptyTxt.setText(R.string.account_petrol_log_none);
                    break;
                case TYPE_ACCOUNT_FINANCE:
                    mLogEmptyTxt.setText(R.string.account_finance_log_none);
                    break;
                case TYPE_CHARGE_LOGS:
                    mLogEmptyTxt.setText(R.string.charge_log_none);
                    break;
            }
        } else {
            //有记录
            setContentView(R.layout.fragment_my_account);
            // Footers are inflated once here and reused, so add and remove calls in renderListView
            // act on the same instances.
            view_loading_more = getLayoutInflater().inflate(R.layout.loading_more, null);
            view_nothing_more = getLayoutInflater().inflate(R.layout.nothing_more, null);
            mAccountFlowList = (AutoLoadMoreListView) findViewById(R.id.account_flow);

            initListView();
        }
    }

    private void setUpTitle() {
        switch (account_type) {
            case TYPE_ACCOUNT_PETROL:
                setTitle(R.string.petrol_logs);
                break;
            case TYPE_ACCOUNT_FINANCE:
                setTitle(R.string.income_logs);
                break;
            case TYPE_CHARGE_LOGS:
                setTitle(R.string.charge_logs);
                break;
        }
    }

    /**
     * Switches on the account_type field rather than the parameter, so every caller reloads the
     * current screen's type.
     */
    private void loadByAccType(int accountType) {
        switch (account_type) {
            case TYPE_ACCOUNT_PETROL:
                sendGetGasChargeLogsRequest();
                break;
            case TYPE_ACCOUNT_FINANCE:
                sendGetDutyLogsRequest();
                break;
            case TYPE_CHARGE_LOGS:
                chargePlanRequest();
                break;
        }
    }

    /**
     * The charge plan is fetched in one request with no start or pagesize fields, which is why its
     * list never pages.
     */
    private void chargePlanRequest() {
        PrdInstReq req = new PrdInstReq();
        req.setPrd_inst_id(prd_id);
        req.setCmd(HttpTag.GET_PRD_INST_LOGS);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        chargePlanLoader.loadData(2, request);
    }

    private void sendGetGasChargeLogsRequest() {
        AccountFlowReq req = new AccountFlowReq();
        req.setCmd(HttpTag.GET_GAS_CHARGE_LOGS);
        req.setPagesize(pagesize + "");
        // start and pagesize go out as strings; a retry after a failure resends the same start
        // value.
        req.setStart(start + "");
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        getGasChargeLoader.loadData(2, request);
    }

    private void sendGetDutyLogsRequest() {
        AccountFlowReq req = new AccountFlowReq();
        req.setCmd(HttpTag.GET_DUTY_LOGS);
        req.setPagesize(pagesize + "");
        req.setStart(start + "");
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        getDutyLogsLoader.loadData(2, request);
    }

    private void initListView() {
        // The charge plan list gets its own adapter and divider styling and no load-more listener,
        // since everything came in the single reply.
        if (TYPE_CHARGE_LOGS == account_type) {
            PetrolChargePlanAdapter adapter = new PetrolChargePlanAdapter(this, mChargePlanItems);
            nothing_more = true;
            mAccountFlowList.setDivider(getResources().getDrawable(R.color.color_dark_grey_divider_line));
            mAccountFlowList.setDividerHeight((int) getResources().getDimension(R.dimen.common_height_h0_67));
            mAccountFlowList.addFooterView(view_nothing_more);
            mAccountFlowList.setAdapter(adapter);
            mAccountFlowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The footer view sits at position size(), so this check keeps a tap on the
                    // footer from indexing past the list.
                    if (position < mChargePlanItems.size()) {
                        String status = mChargePlanItems.get(position).getStatus();
                        // Only items with status "1", "2" or "3" open ChargeDetail; other statuses
                        // ignore the tap.
                        if ("1".equals(status) || "2".equals(status) || "3".equals(status)) {
                            Intent intent = new Intent(MyAccount.this, ChargeDetail.class);
                            intent.putExtra("flow_num", mChargePlanItems.get(position).getFlow_num());
                            intent.putExtra("prd_inst_id", prd_id);
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            adapter = new AccountAdapter(mLogs);

            // A first page shorter than pagesize means nothing is left; for example, 12 logs
            // against a pagesize of 20 attaches the "nothing more" footer at once.
            if (mLogs == null || mLogs.size() < pagesize) {
                nothing_more = true;
                mAccountFlowList.addFooterView(view_nothing_more);
            }

            mAccountFlowList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // A page is requested only when more data may exist and no request is pending;
                    // the loading footer is attached once and removed again in renderListView.
                    if (nothing_more == false && pullUpComplete == true) {
                        start++;
                        pullUpComplete = false;
                        if (footer_loading_more == false) {
                            mAccountFlowList.addFooterView(view_loading_more);
                            footer_loading_more = true;
                        }

                        loadByAccType(account_type);
                    } else if (nothing_more == true && pullUpComplete == true) {
                        //已经加载完所有数据！不做处理
                    }
                }
            });

            mAccountFlowList.setAdapter(adapter);
        }
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpCode httpCode, String errorMessage) {
        // Reset first so a later scroll can retry after a network error.
        pullUpComplete = true;
        // Before the first good load there is no list yet, so the whole screen is replaced by a
        // retry view whose click shows the loading view and resends the request; fast double
        // clicks are ignored.
        if (!initComplete) {
            if (TAG_CHARGE_PLAN.equals(loader.getTag())) {
                //充值计划列表
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            loadByAccType(account_type);
                        }
                    }
                });
            } else {
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            loadByAccType(account_type);
                        }
                    }
                });
            }
        } else {
            // After the first load, the failed page is undone so the next scroll asks for the same
            // page again; for example, start goes from 1 back to 0.
            if (start > 0) {
                start--;
            }
        }
    }

    @Override
    protected void onErrorTips(final String tag, final String errorId, final String errorMsg) {
        // Error id "10000014" is not passed on to the base tip handling; every other id is.
        if (!"10000014".equals(errorId)) {
            super.onErrorTips(tag, errorId, errorMsg);
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        // Only the charge plan reply is handled here; log replies are read in onQueryComplete.
        if (TAG_CHARGE_PLAN.equals(tag)) {
            if (result != null) {
                Object data = result.getData();
                // If the data is not a PrdInstBill, the items keep their earlier value, and
                // initView then shows the empty layout when they are null or empty.
                if (data instanceof PrdInstBill) {
                    mChargePlanItems = ((PrdInstBill) data).getLogs();
                }
            }
            initView();
            initComplete = true;
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData result) {
        super.onErrorResult(tag, result);
        // A charge plan error always shows the full-screen retry view, since that list loads in
        // one request.
        if (TAG_CHARGE_PLAN.equals(tag)) {
            //充值计划列表
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        loadByAccType(account_type);
                    }
                }
            });
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean fromCache) {
        super.onQueryComplete(loader, fromCache);

        pullUpComplete=true;
        // Charge plan replies are skipped here because onSuccessResult already built that screen.
        if (!TAG_CHARGE_PLAN.equals(loader.getTag())) {

            Object data = loader.getData();
            BaseHttpResponseData result;
            if (data instanceof BaseHttpResponseData) {
                result = (BaseHttpResponseData) data;
            } else {
                result = null;
            }

            List<AccountFlow> list = null;

            // Petrol replies carry AccountGas and income replies carry AccountIncome; the logs are
            // appended to mLogs, which the adapter reads directly, before the result code is
            // checked.
            if (result != null) {
                if (result.getData() instanceof AccountGas) {
                    list = ((AccountGas) result.getData()).getLogs();
                    if (list != null) {
                        mLogs.addAll(list);
                    }
                }
                if (result.getData() instanceof AccountIncome) {
                    list = ((AccountIncome) result.getData()).getLogs();
                    if (list != null) {
                        mLogs.addAll(list);
                    }
                }
            }

            // Only a code of "0" counts as success on either path.
            if (initComplete) {
                // 非首次加载
                if (result != null && "0".equals(result.getCode())) {
                    // list is this page's new logs, not the whole list, so renderListView can
                    // judge from its size whether more pages exist.
                    renderListView(list);
                } else {
                    // A failed later page rolls back the counter so the same page is asked for on
                    // the next scroll.
                    if (start > 0) {
                        start--;
                    }
                }
            } else {
                // 首次加载
                if (result != null && "0".equals(result.getCode())) {
                    initView();
                    initComplete = true;
                } else {
                    // A failed first load shows the retry view, which resends the same request
                    // when tapped.
                    loadingFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonClickControl.isFastDoubleClick()) {
                                initLoadingView();
                                loadByAccType(account_type);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Updates the footers after a page arrives; the new rows are already in mLogs through the
     * shared list reference.
     */
    private void renderListView(List<AccountFlow> list) {
        pullUpComplete = true;
        // A short page ends paging; for example, 7 logs against a pagesize of 20 removes the
        // loading footer and attaches "nothing more".
        if (list == null || list.size() < pagesize) {
            nothing_more = true;
            if (footer_loading_more == true) {
                mAccountFlowList.removeFooterView(view_loading_more);
                footer_loading_more = false;
            }
            if (footer_nothing_more == false) {
                mAccountFlowList.addFooterView(view_nothing_more);
                footer_nothing_more = false;
            }
            adapter.notifyDataSetChanged();
        }
        // A full page removes the loading footer so the next loadMore can attach it again.
        if (list != null && list.size() == pagesize) {
            if (footer_loading_more == true) {
                mAccountFlowList.removeFooterView(view_loading_more);
                footer_loading_more = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView operateDesc;
        TextView operateDate;
        TextView operateResult;
        TextView operateAmount;
        View topLine;
        View bottomLine;
    }

    /**
     * Wraps the activity's mLogs list, so rows appended there show up after notifyDataSetChanged
     * without being handed over again.
     */
    class AccountAdapter extends BaseAdapter {
        private List<AccountFlow> logs = null;

        public AccountAdapter(List<AccountFlow> logs) {
            super();
            this.logs = logs;
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int i) {
            return logs.get(i);
        }

        /**
         * Every row is disabled, so account log rows do not respond to taps.
         */
        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = getLayoutInflater().inflate(
                        R.layout.item_account_flow, null);
                viewHolder = new ViewHolder();
                viewHolder.operateDesc = (TextView) view
                        .findViewById(R.id.operate_desc);
                viewHolder.operateDate = (TextView) view
                        .findViewById(R.id.operate_date);
                viewHolder.operateResult = (TextView) view
                        .findViewById(R.id.operate_result);
                viewHolder.operateAmount = (TextView) view
                        .findViewById(R.id.operate_amount);
                viewHolder.bottomLine = view.findViewById(R.id.bottom_line);
                viewHolder.topLine = view.findViewById(R.id.ll_top_line);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Only the first row shows the top line, so lines are not doubled between rows.
            if (i == 0) {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.GONE);
            }

            // The last row hides its bottom line with INVISIBLE, which keeps its space in the
            // layout.
            if (i == logs.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            viewHolder.operateDate.setText(logs.get(i).getTime());
            viewHolder.operateDesc.setText(logs.get(i).getText());

            String modifiedAmount = "";
            try {
                // The amount is parsed only to test its sign; positive amounts get a leading "+",
                // so 5 shows as "+" followed by the formatted 5, while zero and negative amounts
                // are formatted without it.
                Double data = Double.parseDouble(String.valueOf(logs.get(i).getAmount()));
                if (data > 0) {
                    modifiedAmount = "+" + StringUtil.formatAmountDecimal(String.valueOf(logs.get(i).getAmount()));
                } else {
                    modifiedAmount = StringUtil.formatAmountDecimal(String.valueOf(logs.get(i).getAmount()));
                }
            } catch (NumberFormatException e) {
                SLog.e("" + e.getMessage());
            }

            viewHolder.operateAmount.setText(modifiedAmount + getString(R.string.monetary_unit));

            viewHolder.operateResult.setText(logs.get(i).getMsg());

            return view;
        }

        public void setLogs(List<AccountFlow> logs) {
            this.logs = logs;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
