/*
 * Shows a paged list of the user's coupons of one type and loads it only once the fragment is both
 * visible and has its views. onCreate reads the type and extra request parameters from the
 * arguments, and either setUserVisibleHint or onActivityCreated starts the first load through
 * loadData. fetchRequest sends currentPage and PAGE_SIZE through mCouponListLoader, whose
 * callbacks onSuccessResult and loadFailed fill the shared couponList, the adapter, the footer and
 * the error layout. loadMore moves currentPage forward and refresh resets it to 0, and a
 * PaySuccessEvent triggers refresh only after a first load has been requested.
 */
package com.welvetor.torrevia.module.asset.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevia.core.ui.customview.LoadMoreListView;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseContentFragment;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.PaySuccessEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.req.BonusReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.ui.adapter.MyCouponAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的投资券界面
 */

public class CouponsFragment extends BaseContentFragment implements
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Argument key for the type string; the values "1", "2" and "3" pick the empty-list text, and
     * "3" also picks the end-of-list footer text.
     */
    public static final String COUPON_TYPE = "coupon_type";

    /**
     * Sent as the request type; stays null when the fragment has no arguments, which makes the
     * empty text fall through to the third message.
     */
    private String type;

    /**
     * Extra request parameters from the "remain_params" argument; they are attached to the request
     * only when the map is non-empty.
     */
    private HashMap<String, String> mRemainParams;

    @BindView(R.id.coupon_list)
    LoadMoreListView mCouponListView;

    //没有网络 的占位处
    @BindView(R.id.loading_content)
    View loadingView;
    @BindView(R.id.layout_placeholder)
    View mErrorTips;
    @BindView(R.id.iv_pic)
    ImageView mErrorImg;
    @BindView(R.id.tv_msg)
    TextView mErrorText;
    @BindView(R.id.btn_do)
    Button mBtnDo;
    @BindView(R.id.view_placeholder)
    View mPlaceHolder;


    /**
     * Shared with the adapter, so later pages are appended in place and the adapter sees them
     * after notifyDataSetChanged.
     */
    private List<Debit> couponList;

    private View emptyView;

    private TextView emptyText;

    private MyCouponAdapter mAdapter;

    /**
     * A response with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    // 当前已请求数量（只供请求数据使用，勿用于其他用途）
    private int currentPage;

    private Context mContext;

    /**
     * Remembers the visibility hint so that onActivityCreated can start the load if the fragment
     * became visible before its views existed.
     */
    private boolean isVisible;

    /**
     * Set once a load starts and never cleared in this class; it stops repeat loads on later
     * visibility changes and gates the payment refresh.
     */
    private boolean dataRequested;

    private View mContentView;

    private final String TAG_LOADER_COUPON_LIST= "get_coupon_list";
    /**
     * Results come back tagged with TAG_LOADER_COUPON_LIST, which every callback checks before
     * acting.
     */
    private CacheDataLoader mCouponListLoader = new CacheDataLoader(TAG_LOADER_COUPON_LIST, this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(COUPON_TYPE);
            mRemainParams = (HashMap<String, String>) getArguments().getSerializable("remain_params");
        }
        // Paired with the unregister in onDestroy so refreshCoupons receives events only for the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCouponListLoader != null) {
            // Cancels the loader's request when the fragment leaves its host, because the
            // callbacks use mContext and the bound views.
            mCouponListLoader.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_coupon, null);
        ButterKnife.bind(this,mContentView);

        // The error layout stays hidden until a first-page load fails.
        mErrorTips.setVisibility(View.GONE);
        initListView();

        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where setUserVisibleHint(true) arrived while mContentView was still null
        // and so could not load.
        if (isVisible)
            loadData();
    }

    private void loadData() {
        // Set before fetching so that a second visibility change cannot send a duplicate first
        // request.
        dataRequested = true;
        fetchRequest();
    }

    @Subscribe
    public void refreshCoupons(PaySuccessEvent event){
        // Before any load has been requested, the first load will fetch current data anyway, so no
        // refresh is needed.
        if (dataRequested) {
            refresh();
        }
    }

    private void initListView() {

        emptyView = View.inflate(mContext, R.layout.layout_none, null);
        // The empty view is added to the list's parent and centred there through RelativeLayout
        // rules.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup)mCouponListView.getParent()).addView(emptyView, params);
        emptyText = emptyView.findViewById(R.id.empty_desc);


        // "1" gives none_bonus1, "2" gives none_bonus2, and anything else, including "3" or null,
        // gives none_bonus3.
        if ("1".equals(type)) {
            emptyText.setText(R.string.none_bonus1);
        } else if ("2".equals(type)) {
            emptyText.setText(R.string.none_bonus2);
        } else {
            emptyText.setText(R.string.none_bonus3);
        }

        mCouponListView.setEmptyView(emptyView);
        // Hidden while the loading view shows; the first successful response makes it visible
        // again.
        emptyView.setVisibility(View.GONE);

        View view = View.inflate(mContext, R.layout.list_footer, null);
        TextView view1 = view.findViewById(R.id.footer_desp);
        // The footer's text view is handed over so that setFooterText can later show the
        // end-of-list message.
        mCouponListView.setFooterView(view, view1);
        mCouponListView.setOnLoadMoreListener(this);
    }

    private void fetchRequest() {
        BonusReq req = new BonusReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_MY_COUPON);
        if(mRemainParams!=null && mRemainParams.size()>0){
            req.setExtraParams(mRemainParams);
        }
        req.setType(type);
        // The start value is the page counter; after two loadMore calls it is "2", with pagesize
        // "10".
        req.setStart(String.valueOf(currentPage));
        req.setPagesize(String.valueOf(PAGE_SIZE));
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, mContext);
        mCouponListLoader.loadData(2,request);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // A non-null mContentView means the views are bound; otherwise onActivityCreated
            // starts the load later.
            if (mContentView != null && !dataRequested) {
                loadData();
            }
        } else {
            isVisible = false;
        }
    }



    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (TAG_LOADER_COUPON_LIST.equals(tag)) {

            // On the first response, while the loading view is still up, the placeholder is hidden
            // and the empty view is restored so the list can show it when there are no items.
            if (loadingView.getVisibility() == View.VISIBLE) {
                //现在是在loading界面，  然后 要显示 加进来的View
                mPlaceHolder.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // Load-more state ends before the data changes, on every successful response.
            mCouponListView.onLoadMoreComplete();

            List<Debit> list = (List<Debit>) data.getData();
            // Page 0 replaces the contents; once an adapter exists the list is cleared and
            // refilled in place so the adapter keeps the same list object, and before that the
            // response list is adopted directly.
            if (currentPage == 0) {
                if (mAdapter != null) {
                    couponList.clear();
                    if (list != null)
                        couponList.addAll(list);
                } else {
                    couponList = list;
                }
            } else {
                if (list != null)
                    couponList.addAll(list);
            }

            // The adopted response list can be null, so an empty list is put in its place before
            // the adapter is built.
            if (couponList == null) {
                couponList = new ArrayList<>();
            }

            if (mAdapter == null) {
                mAdapter = new MyCouponAdapter(mContext, couponList);
                mCouponListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            // A short or null page ends paging; for example 7 items against PAGE_SIZE 10 removes
            // the load-more listener, which refresh puts back.
            if (list == null || list.size() < PAGE_SIZE) {
                mCouponListView.setOnLoadMoreListener(null);
                if ("3".equals(type)) {
                    mCouponListView.setFooterText(getString(R.string.no_more_expired_coupons));
                } else {
                    mCouponListView.setFooterText(getString(R.string.all_has_show));
                }
            }

        }

    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // Every error response is handled as a server access failure.
        loadFailed(tag, HttpEngine.HttpCode.ERROR_SERVICE_ACCESS);
    }

    @Override
    public void loadFailed(String tag, HttpEngine.HttpCode httpCode) {
        if (TAG_LOADER_COUPON_LIST.equals(tag)) {
            // A failure on page 0 replaces the list with the error layout; a later page only steps
            // back, so a failure while loading page 2 sets currentPage back to 1 and the next
            // loadMore asks for page 2 again.
            if (currentPage == 0) {
                //说明 是首页展示的时候 失败了, 显示异常情况
                setLoadErrorView(tag, httpCode);
            } else {
                mCouponListView.onLoadMoreComplete();
                currentPage--;
            }
        }
    }
    private void setLoadErrorView(String tag, HttpEngine.HttpCode httpCode) {
        loadingView.setVisibility(View.GONE);
        mErrorTips.setVisibility(View.VISIBLE);
        // Only the no-network branch sets the tag again, and the click handler checks that tag to
        // choose between opening settings and retrying.
        mBtnDo.setTag(null);
        /*
         * 根据网络请求的错误编码显示不用的错误信息
         */
        if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)
                && NetUtil.getNetStatus(mContext) == 0) {
            mErrorImg.setImageResource(R.drawable.ic_no_network);
            mErrorText.setText(R.string.tips_no_network);
            mBtnDo.setText(R.string.btn_text_check_network);
            mBtnDo.setTag(httpCode);
        } else if (HttpEngine.HttpCode.ERROR_NET_TIMEOUT.equals(httpCode)
                || HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
            mErrorImg.setImageResource(R.drawable.ic_network_timeout);
            mErrorText.setText(R.string.tips_network_timeout);
            mBtnDo.setText(R.string.btn_text_refresh);
        } else if (HttpEngine.HttpCode.ERROR_SERVICE_ACCESS.equals(httpCode)) {
            mErrorImg.setImageResource(R.drawable.ic_server_error);
            mErrorText.setText(R.string.tips_server_error);
            mBtnDo.setText(R.string.btn_text_refresh);
        }

        mBtnDo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so one tap starts at most one retry.
                if (!ButtonClickControl.isFastDoubleClick()) {
                    if (HttpEngine.HttpCode.ERROR_NO_CONNECT
                            .equals(mBtnDo.getTag())) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } else {
                        mErrorTips.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);

                        // The retry reloads the current page, which is 0 here because only
                        // first-page failures show this layout.
                        loadData();
                    }
                }
            }
        });
    }
    @Override
    public void loadMore() {
        // Incremented before the request; loadFailed undoes this if the page fails.
        currentPage++;
        fetchRequest();
    }

    public void refresh() {
        // Resets paging and reattaches the load-more listener that a short page removed.
        currentPage = 0;

        mCouponListView.setOnLoadMoreListener(this);
        fetchRequest();
    }
}
