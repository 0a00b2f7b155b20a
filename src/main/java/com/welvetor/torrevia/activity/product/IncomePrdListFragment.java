/*
 * Shows a list of income products inside a paged container, loading it lazily once the page has a
 * view and is visible. loadData gates the first request. getIncomePrdList sends it through a
 * tagged CacheDataLoader, and onQueryComplete routes replies by tag: a product list builds the
 * adapter through initView, while a missing list schedules retryRunnable. A failed list request
 * shows a tap-to-retry tip. The adapter counts each product's onsaletime down once per second on
 * the shared mCountdownTimer, which onDestroy cancels together with any pending retry.
 */
package com.welvetor.torrevia.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PackageRes;
import com.welvetor.torrevia.model.pojo.PrdReq;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.PurchaseCount;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.torrevia.core.ui.textview.MagicTextView;
import com.torrevia.core.ui.scrollablelayout.ScrollableHelper;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收益产品列表界面
 */
public class IncomePrdListFragment extends Fragment
        implements AdapterView.OnItemClickListener, BaseDataLoader.DataLoaderCallback, AbsListView.OnScrollListener, ScrollableHelper.ScrollableContainer {

    /**
     * These are the argument keys that onCreate reads; "remain_params" is also read there, but
     * without a constant.
     */
    public static final String PRD_DESC = "prdDesc";
    public static final String RETURN_TYPE = "returnType";

    @InjectView(R.id.prdList)
    ListView mPrdList;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.tv_refresh_tip)
    TextView mRefreshTip;

    /**
     * Wraps the same list object the fragment holds in prds, and creating an adapter starts the
     * countdown.
     */
    class PrdAdapter extends BaseAdapter {

        private List<ProductPojo> prds;

        private Handler mHandler = new Handler();

        private Typeface typeface;

        public PrdAdapter(List<ProductPojo> prds) {
            super();
            this.prds = prds;
            // The font asset is loaded once per adapter and reused for the return rate, the cycle
            // description and the plain purchase count.
            typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/DIN-Regular.otf");
            // Because the countdown starts here, each new adapter replaces the fragment's previous
            // countdown timer.
            updateOnsaletime();
        }

        @Override
        public int getCount() {
            return prds.size();
        }

        @Override
        public ProductPojo getItem(int position) {
            return prds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick resolves products by position and never by
            // id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the view tag: a new row inflates the layout and stores its
            // ViewHolder, while a reused row takes the stored holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income_prd_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProductPojo product = prds.get(position);
            holder.txtPrdName.setText(product.getPrd_name());
            // Each text is reset to empty when its value is missing, so a recycled row never keeps
            // the previous product's text.
            if (!TextUtils.isEmpty(product.getYear_bonus_desc())) {
                holder.txtReturnRate.setText(product.getYear_bonus_desc());
                // The unit is pixels, which matches getDimension, as that already returns pixels.
                holder.txtReturnRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f28));
                holder.txtReturnRate.setTypeface(typeface);
            } else {
                holder.txtReturnRate.setText("");
            }
            if(!TextUtils.isEmpty(product.getBonus_cycle_desc())){
                holder.txtPrdDesc.setText(product.getBonus_cycle_desc());
                holder.txtPrdDesc.setTypeface(typeface);
            }else {
                holder.txtPrdDesc.setText("");
            }

            if (!TextUtils.isEmpty(product.getHighlight_txt())) {
                holder.txtSellingPoint.setText(product.getHighlight_txt());
                holder.txtSellingPoint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the selling-point space, so rows have the same
                // layout with or without highlight text.
                holder.txtSellingPoint.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(product.getExtra_desc())) {
                holder.extraDesc.setText(product.getExtra_desc());
            } else {
                holder.extraDesc.setText("");
            }
            // getTime_pay_users() is used without a null check, so every product must carry that
            // object.
            String purchaseTotal = product.getTime_pay_users().getLastDayUsers();
            // isScroll turns true on the first onScroll callback and is never cleared. Before
            // that, the count goes through setIntType and setMagicTextValueInt; afterwards every
            // bound row shows it as plain text.
            if (isScroll) {
                if (!TextUtils.isEmpty(purchaseTotal)) {
                    holder.txtPersonNum.setText(purchaseTotal);
                    holder.txtPersonNum.setTypeface(typeface);
                } else {
                    holder.txtPersonNum.setText("");
                }

            } else {
                holder.txtPersonNum.setIntType();
                BaseActivity.setMagicTextValueInt(holder.txtPersonNum, purchaseTotal, null);
            }
            // Cycle unit "2" selects the day label and "1" the month label; any other value leaves
            // the row's current label text unchanged.
            if("2".equals(product.getCycle_unit())){
                holder.txtLablePrdDesc.setText(getString(R.string.income_deadline_day));
            }else if("1".equals(product.getCycle_unit())){
                holder.txtLablePrdDesc.setText(getString(R.string.income_deadline_month));
            }


            return convertView;
        }

        public List<ProductPojo> getPrds() {
            return prds;
        }

        public void setPrds(List<ProductPojo> prds) {
            this.prds = prds;
        }

        /**
         * Cancels any running countdown before creating a new one, so mCountdownTimer holds the
         * only live timer. The first tick comes after one second, then one tick every second.
         */
        public void updateOnsaletime() {

            if (mCountdownTimer != null) {
                mCountdownTimer.cancel();
            }
            mCountdownTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts the runnable; the decrement itself runs on the
                    // thread that created this adapter's Handler.
                    mHandler.post(runnable);
                }
            };

            mCountdownTimer.schedule(task, 1 * 1000, 1 * 1000);
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each non-empty onsaletime is parsed and lowered by one per tick, so "120"
                // becomes "119" and then "118".
                for (ProductPojo product : prds) {
                    String onsaletime = product.getOnsaletime();
                    if (!TextUtils.isEmpty(onsaletime)) {
                        product.setOnsaletime(String.valueOf(StringUtil.parseLong(onsaletime) - 1));
                    }
                }

            }
        };
    }

    // View节点
    class ViewHolder {

        @InjectView(R.id.txt_prd_name)
        TextView txtPrdName;

        @InjectView(R.id.txt_annualized_return_date)
        TextView txtReturnRate;

        @InjectView(R.id.tv_extra_desc)
        TextView extraDesc;

        @InjectView(R.id.txt_prd_desc)
        TextView txtPrdDesc;

        @InjectView(R.id.txt_selling_point)
        TextView txtSellingPoint;

        @InjectView(R.id.purchase_total)
        MagicTextView txtPersonNum;

        @InjectView(R.id.lable_prd_desc)
        TextView txtLablePrdDesc;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * mCountdownTimer is shared: the adapter replaces it and onDestroy cancels it.
     * mPersonOfNewTimer drives the 60-second purchase-count polling.
     */
    private Timer mCountdownTimer;
    private Timer mPersonOfNewTimer;

    private String mPrdDesc;//产品组合描述
    private Context mContext;

    /**
     * Filled only by the additions-person reply, mapping product id to next-time user count.
     */
    private Map<String, String> mPurchaseCountsMap = new HashMap<String, String>();

    private List<ProductPojo> prds;
    private PrdAdapter mAdapter;

    private long delayTime = 1000;

    private Handler mHandler = new Handler();

    private int retryCount;
    private boolean isScroll;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReturnType = getArguments().getString(RETURN_TYPE);
            mPrdDesc = getArguments().getString(PRD_DESC);
            // The unchecked cast expects a HashMap; a missing key gives null, which
            // getIncomePrdList accepts.
            mRemainParams = (HashMap<String, String>) getArguments().getSerializable("remain_params");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the three fields right after inflation, before loadData can touch the
        // progress bar.
        View view = inflater.inflate(R.layout.viewpager_income_prd_list, null);
        ButterKnife.inject(this, view);
        isInitView = true;
        // A recreated view has no adapter yet, so it has to load again.
        isFirstLoad = true;
        loadData();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView, so it only records visibility; loadData still waits
        // for isInitView.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadData() {
        // Runs at most once per view: the view must exist and the page must be visible, and isFirstLoad is
        // cleared before the request goes out.
        if (isFirstLoad && isVisible && isInitView) {
            isFirstLoad = false;
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.highlight_text_color), PorterDuff.Mode.MULTIPLY);
            getIncomePrdList(mReturnType);
        }
    }

    /**
     * These flags gate loadData: isVisible follows setUserVisibleHint, isInitView turns true once
     * a view exists, and isFirstLoad starts true and is set again by onCreateView.
     */
    private String mReturnType;
    private boolean isVisible = false;
    private boolean isInitView = false;
    private boolean isFirstLoad = true;

    private final String TAG_GET_INCOME_PRD_LIST = "get_income_prd_list";

    /**
     * Builds a product request with type "2" and the given return type, falling back to "1" when
     * that is null or empty. Remain params are added only when non-empty. The reply comes back to
     * onQueryComplete or onQueryError under TAG_GET_INCOME_PRD_LIST.
     */
    private void getIncomePrdList(String returnType) {
        CacheDataLoader loader = new CacheDataLoader(TAG_GET_INCOME_PRD_LIST, this);
        PrdReq req = new PrdReq();
        req.setPrd_type("2");
        if (!TextUtils.isEmpty(returnType)) {
            req.setReturn_type(returnType);
        } else {
            req.setReturn_type("1");
        }
        if (mRemainParams != null && mRemainParams.size() > 0) {
            req.setExtraParams(mRemainParams);
        }
        req.setCmd(HttpTagDispatch.HttpTag.GET_PRDS);
        loader.loadData(2, HttpReqFactory.getInstance().post(req, mContext));
    }

    private HashMap<String, String> mRemainParams;

    /**
     * Runs after a list reply that contains products. It hides the spinner and the tip, adds the
     * optional header, then attaches a new adapter and the click and scroll listeners.
     */
    private void initView() {
        mProgressBar.setVisibility(View.GONE);
        mRefreshTip.setVisibility(View.GONE);
        if (null != prds) {
            setupHeaderView();
            mAdapter = new PrdAdapter(prds);
            mPrdList.setOnItemClickListener(this);
            mPrdList.setAdapter(mAdapter);
            mPrdList.setOnScrollListener(this);
        }

    }

    /**
     * The header is inflated against the list to get layout params, but is added only when a group
     * description exists, and before initView sets the adapter.
     */
    private void setupHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_income_prd_listview, mPrdList, false);
        TextView tvPrdDesc = (TextView) headerView.findViewById(R.id.tv_prd_desc);
        if (!TextUtils.isEmpty(mPrdDesc)) {
            tvPrdDesc.setText(mPrdDesc);
            mPrdList.addHeaderView(headerView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header taps fail this check, because getItemAtPosition counts header rows and returns
        // the header's data rather than a product.
        if (parent.getItemAtPosition(position) instanceof ProductPojo) {
            ProductPojo product = (ProductPojo) parent.getItemAtPosition(position);
            // A product with an order URL opens it through AppFunctionDispatch. Otherwise the
            // hosting activity's own intent is retargeted at IncomePrdOrder, so its existing
            // extras travel along with prd_id.
            if (!TextUtils.isEmpty(product.getMake_order_url())) {
                AppFunctionDispatch appDispatch = new AppFunctionDispatch(mContext);
                appDispatch.gotoUrl(product.getMake_order_url(), null);
            } else {
                Intent intent = getActivity().getIntent();
                intent.setClass(getActivity(), IncomePrdOrder.class);
                intent.putExtra("prd_id", product.getPrd_id());
                startActivity(intent);
            }
            // UBC 事件参数
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("prdid", product.getPrd_id());
            // The tracking parameters and event tag are stored on the tapped row view itself.
            view.setTag(R.id.track_event_params,eventMap);
            view.setTag(R.id.track_event_tag,getString(R.string.sylist_prd));
            MTA.trackEvent("income.list", "\u4e8b\u4ef6\u540d\u79f0", "\u6536\u76ca\u4ea7\u54c1");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        isScroll = true;
    }

    @Override
    public View getScrollableView() {
        return mPrdList;
    }

    private void showRefreshTip() {
        mProgressBar.setVisibility(View.GONE);
        mRefreshTip.setVisibility(View.VISIBLE);

        // Tapping retries the same request. Fast double taps are ignored, and nothing happens
        // while Util.checkNetwork reports no network. The tip stays visible until initView hides
        // it.
        mRefreshTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonClickControl.isFastDoubleClick()) {
                    if (Util.checkNetwork(getContext())) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        getIncomePrdList(mReturnType);
                    }
                }
            }
        });
    }

    private String filePath;
    private Map<String, String> userDataMap;

    /**
     * Updates the in-memory map first, then writes the whole map to filePath on a new thread, off
     * the caller's thread.
     */
    private void putTotalUser(String key, String value) {
        userDataMap.put(key, value);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.saveSerObjectToFile(userDataMap, filePath);
            }
        }).start();
    }

    private Map<String, String> getTotalUser(String filePath) {
        // Returns whatever object was serialized at the path, cast unchecked to a string map.
        return (Map<String, String>) FileUtil.readSerObjectFromFile(filePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both timers and removing the pending retry keeps timer and retry callbacks
        // from reaching a destroyed fragment.
        if (mPersonOfNewTimer != null) {
            mPersonOfNewTimer.cancel();
        }

        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
        mHandler.removeCallbacks(retryRunnable);
    }

    private Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            getIncomePrdList(mReturnType);
        }
    };


    private final String TAG_GET_ADDITIONS_PERSON = "get_additions_person";

    /**
     * Polls purchase counts on the timer thread, first after 60 seconds and then every 60 seconds.
     * Repeated calls reuse the timer but schedule another task each time.
     */
    private void getAdditionsPerson() {
        if (mPersonOfNewTimer == null) {
            mPersonOfNewTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                CacheDataLoader loader = new CacheDataLoader(TAG_GET_ADDITIONS_PERSON, IncomePrdListFragment.this);
                ReqObj req = new ReqObj();
                req.setCmd(HttpTagDispatch.HttpTag.TAG_GET_ADDITIONS_PERSON);
                loader.loadData(2, HttpReqFactory.getInstance().post(req, getActivity()));
            }
        };
        mPersonOfNewTimer.schedule(task, 60 * 1000, 60 * 1000);
    }

    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String errorMsg) {
        // Only a failed product-list request shows the refresh tip; failed purchase-count polls
        // are ignored.
        String tag = loader.getTag();
        if (TAG_GET_INCOME_PRD_LIST.equals(tag)) {
            showRefreshTip();
        }
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean hasError) {
        // Replies that are not BaseHttpResponseData are dropped for both tags.
        if (!(loader.getData() instanceof BaseHttpResponseData)) {
            return;
        }
        BaseHttpResponseData getData = (BaseHttpResponseData) loader.getData();

        String tag = loader.getTag();
        if (TAG_GET_INCOME_PRD_LIST.equals(tag) && getData.getData() instanceof PackageRes) {
            prds = ((PackageRes) getData.getData()).getPrds();
            // A reply without a list counts as a failure. retryCount++ < 3 passes at counts 0, 1
            // and 2, so at most three more requests are sent, each delayTime (1000 ms) after the
            // empty reply.
            if (null != prds) {
                initView();
            } else {
                // fail and try again
                if (retryCount++ < 3) {
                    mHandler.postDelayed(retryRunnable, delayTime);
                }
            }
        }
        if (TAG_GET_ADDITIONS_PERSON.equals(tag) && getData.getData() instanceof List) {
            // Rebuilt from scratch on each reply; if a product id appears twice, its last count
            // wins.
            mPurchaseCountsMap.clear();
            List<PurchaseCount> purchaseCounts = (List<PurchaseCount>) getData.getData();
            for (PurchaseCount purchaseCount : purchaseCounts) {
                mPurchaseCountsMap.put(purchaseCount.getPrdid(), purchaseCount.getNextTimeUsers());
            }
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

}
