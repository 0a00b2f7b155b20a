/*
 * Shows the user's coupons in two tabs inside one auto-load-more scroll view. Both tabs are paged
 * lists fetched with the same coupon command and told apart by request type "1" or "2". A
 * first-page response for tab one builds the whole layout and only then requests tab two's first
 * page, so the two lists load one after the other. Each tab then pages on its own, with a page
 * counter, an in-flight flag, a no-more flag and a footer, all keyed by tab number 1 or 2;
 * responses come back routed by loader tag. A local broadcast marks the page stale, and the next
 * resume reloads it starting from tab one.
 */
package com.welvetor.torrevia.module.asset.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.welvetor.torrevia.ui.view.ListViewForScrollView;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.MobileUtil;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.DebitList;
import com.welvetor.torrevia.entity.req.BonusReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.ui.adapter.MyCouponAdapter;
import com.welvetor.torrevia.ui.view.IndicateView;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class BonusListActivity extends BaseActivity implements IndicateView.OnIndicateChangeListener {

    /**
     * Page size, matching the "10" sent as pagesize. A page returning fewer items than this is
     * taken as the last one, e.g. a page of 7 items ends paging for that tab.
     */
    private static final int LIMIT = 10;

    /**
     * Action of the local broadcast that only marks the page stale; the reload itself waits for
     * onResume.
     */
    public static final String ACTION_BONUS_LIST_REFRESH = BonusListActivity.class.getName() + ".refresh";

    /**
     * Tab that scroll-triggered load-more targets, 1 or 2, set in onChange from the zero-based
     * indicator index.
     */
    private int curIndex = 1;

    private AutoLoadMoreScrollView mScrollView;

    private View listPanel1;

    private View listPanel2;

    private IndicateView mIndicateView;

    private List<Debit> mOwnBonus;

    private MyCouponAdapter mOwnBonusAdapter;

    private ListViewForScrollView mOwnBonusList;

    private View viewNone1;

    private View viewNone2;

    private int mNoneViewHeight;

    /**
     * Shared by both empty placeholders; sized in onCreate to fill the screen below the bars.
     */
    private RelativeLayout.LayoutParams mNoneViewParams;

    /**
     * Page counter for tab one, sent as start. It counts pages, not items, so with 10 per page the
     * second page is requested with start "1". loadMoreRequest raises it before each request and
     * onLoadingMoreFailed takes it back, so a failed page is asked for again with the same start.
     */
    private int skip1 = 0;

    /**
     * Page counter for tab two, kept the same way as skip1.
     */
    private int skip2 = 0;

    private final String TAG_LOADER_BONUS_LIST = "bonus_list";

    /**
     * Loader for tab one's first page; its tag is also the retry tag.
     */
    private CacheDataLoader mBonusListLoader = new CacheDataLoader(TAG_LOADER_BONUS_LIST, this);

    private final String TAG_LOADER_MORE_UNUSED_BOUNS_LIST = "more_unused_bouns_list";

    /**
     * Loader for tab one's later pages; its own tag lets the result callbacks tell a failed page
     * from a failed first load.
     */
    private CacheDataLoader mUnUsedBonusListLoader = new CacheDataLoader(TAG_LOADER_MORE_UNUSED_BOUNS_LIST, this);

    /**
     * Extra request parameters passed in by the caller, added to every request when non-empty.
     */
    private HashMap<String, String> mRemainParams;

    private String prdId;

    private String prdType;

    private View footer;

    private TextView footerText;

    /**
     * True while a tab-one page request is in flight; blocks a second scroll-triggered request.
     */
    private boolean unUsedBonusLoading;

    /**
     * Set once tab one has shown its last page or is empty; cleared only by initRequest(1).
     */
    private boolean unUsedBounsNoMore;

    private List<Debit> mOwnBonus2;

    private MyCouponAdapter mOwnBonusAdapter2;

    private ListViewForScrollView mOwnBonusList2;

    private View footer2;

    private TextView footerText2;

    private boolean usedBounsLoading;

    private boolean usedBounsNoMore;

    private final String TAG_LOADER_BONUS_LIST_2 = "bonus_list_2";

    private CacheDataLoader mBonusListLoader2 = new CacheDataLoader(TAG_LOADER_BONUS_LIST_2, this);

    private final String TAG_LOADER_MORE_USED_BOUNS_LIST = "more_used_bouns_list";

    private CacheDataLoader mUsedBounsListLoader = new CacheDataLoader(TAG_LOADER_MORE_USED_BOUNS_LIST, this);

    private BroadcastReceiver mRefreshReceiver;

    /**
     * Set by the refresh broadcast and consumed in onResume.
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        prdId = getIntent().getStringExtra("prd_id");
        prdType = getIntent().getStringExtra("prd_type");
        mRemainParams = (HashMap<String, String>) getIntent().getSerializableExtra("remain_params");

        // Starts with tab one only; its response builds the layout through initView, which then
        // requests tab two.
        initLoadingView();
        initRequest(1);

        // The receiver only raises a flag, so a broadcast sent while this screen is in the
        // background reloads it when the user returns.
        mRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_BONUS_LIST_REFRESH.equals(action)) {
                    needRefresh = true;
                }
            }

        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BONUS_LIST_REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);

        DisplayMetrics dm = MobileUtil.getDeviceDisplayMetrics(this);
        // Screen height minus the status bar and two fixed bar heights, e.g. 1920 minus 150, 75
        // and 140 gives a 1555 px placeholder.
        int noneViewHeight = dm.heightPixels - (int) getResources().getDimension(R.dimen.common_height_h54) - DisplayUtil.getStatusBarHeight() - (int) getResources().getDimension(R.dimen.common_height_h52);
        mNoneViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, noneViewHeight);

    }

    @Override
    public void refreshPage() {
        initLoadingView();
        initRequest(1);
    }

    @Override
    public int getToolbarColor() {
        return getResources().getColor(R.color.color_white_f7);
    }

    @Override
    public void refreshPageLoginCancel() {
        finish();
    }

    /**
     * Runs on every first-page response for tab one, including refreshes, so each time it
     * re-inflates the layout and recreates both lists, footers and placeholders. The page counters
     * and no-more flags are reset by initRequest, not here.
     */
    private void initView() {

        setContentView(R.layout.activity_bonus_list);
        mScrollView = (AutoLoadMoreScrollView) findViewById(R.id.root);

        // Reaching the end of the scroll pages whichever tab is showing; onLoadingMore drops the
        // call if that tab is busy or finished.
        mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener() {

            @Override
            public void onLoading() {
                onLoadingMore(curIndex);
            }

        });

        listPanel1 = findViewById(R.id.list_panel_1);
        listPanel2 = findViewById(R.id.list_panel_2);

        mOwnBonusList = (ListViewForScrollView) findViewById(R.id.list_my_own_bonus);
        mOwnBonusList2 = (ListViewForScrollView) findViewById(R.id.list_my_own_bonus2);

        viewNone1 = findViewById(R.id.view_none_1);
        viewNone2 = findViewById(R.id.view_none_2);
        viewNone1.setVisibility(View.GONE);
        viewNone2.setVisibility(View.GONE);

        mIndicateView = (IndicateView) findViewById(R.id.layout_indicate);
        mIndicateView.setTextArray(getString(R.string.type_bonus_normal), getString(R.string.type_bonus_unavailable));
        mIndicateView.setOnIndicateChangeListener(this);
        mIndicateView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // No action; the click only carries the tracking tag set in onChange.
            }

        });

        // The footer is added only to a non-empty list. An empty list gets the placeholder instead
        // and is marked finished, so it never pages.
        if (mOwnBonus != null && mOwnBonus.size() > 0) {
            addFooter(1);
            // A first page shorter than LIMIT means there is nothing more to fetch.
            if (mOwnBonus.size() < LIMIT) {
                onLoadingMoreFinish(1);
            }

            mOwnBonusAdapter = new MyCouponAdapter(this, mOwnBonus);
            mOwnBonusList.setAdapter(mOwnBonusAdapter);

            // Scrolls back to the top, posted with a 100 ms delay rather than run at once after
            // the adapter is set.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.scrollTo(0, 0);
                }

            }, 100);
        } else {
            mOwnBonusList.setVisibility(View.GONE);
            viewNone1.setVisibility(View.VISIBLE);
            viewNone1.setLayoutParams(mNoneViewParams);
            onLoadingMoreFinish(1);
        }
        // Tab two is requested only now, because initBonusList2 needs the list and placeholder
        // views that this layout has just created.
        initRequest(2);
    }

    /**
     * Fills tab two from its first page. It clears the no-more flag that initRequest(2) set, and
     * sets it again if the page is short or empty.
     */
    private void initBonusList2() {
        if (mOwnBonus2 != null && mOwnBonus2.size() > 0) {
            usedBounsNoMore = false;
            addFooter(2);
            if (mOwnBonus2.size() < LIMIT) {
                onLoadingMoreFinish(2);
            }

            mOwnBonusAdapter2 = new MyCouponAdapter(this, mOwnBonus2);
            mOwnBonusList2.setAdapter(mOwnBonusAdapter2);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.scrollTo(0, 0);
                }

            }, 100);
        } else {
            mOwnBonusList2.setVisibility(View.GONE);
            viewNone2.setVisibility(View.VISIBLE);
            viewNone2.setLayoutParams(mNoneViewParams);
            onLoadingMoreFinish(2);
        }
    }

    /**
     * Builds and sends the first-page request for tab 1 or 2, where any other value is treated as
     * 2, resetting that tab's page counter to 0 and its no-more flag.
     */
    private void initRequest(int index) {
        BonusReq bonusHttpReq = new BonusReq();
        bonusHttpReq.setCmd(HttpTagDispatch.HttpTag.GET_MY_COUPON);

        if (mRemainParams != null && mRemainParams.size() > 0) {
            bonusHttpReq.setExtraParams(mRemainParams);
        }

        if (index == 1) {
            skip1 = 0;
            unUsedBounsNoMore = false;
            bonusHttpReq.setType("1");
            bonusHttpReq.setStart("" + skip1);
            bonusHttpReq.setPagesize("10");
            HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(bonusHttpReq, this);
            // The result comes back to onSuccessResult under this loader's tag.
            mBonusListLoader.loadData(2, httpDataRequest);
        } else {
            skip2 = 0;
            // The second tab is shown while its first page loads, so it pages only once
            // initBonusList2 has shown that page.
            usedBounsNoMore = true;
            bonusHttpReq.setType("2");
            bonusHttpReq.setStart("" + skip2);
            bonusHttpReq.setPagesize("10");
            HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(bonusHttpReq, this);
            mBonusListLoader2.loadData(2, httpDataRequest);
        }

    }

    private void loadMoreRequest(int index) {
        // With network status 0 no request is sent. The counter is raised and then lowered at once
        // by onLoadingMoreFailed, so it ends unchanged and the footer offers a tap to try again.
        if (NetUtil.getNetStatus(this) == 0) {
            if (index == 1) skip1++; else skip2++;
            onLoadingMoreFailed(index);
        } else {
            BonusReq bonusHttpReq = new BonusReq();
            bonusHttpReq.setCmd(HttpTagDispatch.HttpTag.GET_MY_COUPON);
            if (mRemainParams != null && mRemainParams.size() > 0) {
                bonusHttpReq.setExtraParams(mRemainParams);
            }

            if (index == 1) {
                skip1++;
                bonusHttpReq.setType("1");
                bonusHttpReq.setPagesize("10");
                bonusHttpReq.setStart("" + skip1);
                HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(bonusHttpReq, this);
                mUnUsedBonusListLoader.loadData(2, httpDataRequest);
            } else {
                skip2++;
                bonusHttpReq.setType("2");
                bonusHttpReq.setPagesize("10");
                bonusHttpReq.setStart("" + skip2);
                HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(bonusHttpReq, this);
                mUsedBounsListLoader.loadData(2, httpDataRequest);
            }
        }
    }

    /**
     * Entry point for paging from the scroll listener or a footer tap; index values other than 1
     * and 2 do nothing.
     */
    private void onLoadingMore(int index) {
        if (index == 1 && !unUsedBonusLoading && !unUsedBounsNoMore) {
            unUsedBonusLoading = true;
            if (footerText != null) {
                footerText.setText(R.string.string_loading_tip);
            }
            loadMoreRequest(1);
        } else if (index == 2 && !usedBounsLoading && !usedBounsNoMore) {
            usedBounsLoading = true;
            if (footerText2 != null) {
                footerText2.setText(R.string.string_loading_tip);
            }
            loadMoreRequest(2);
        }
    }

    /**
     * Marks a tab finished; its footer text is set only if that tab has a footer.
     */
    private void onLoadingMoreFinish(int index) {
        if (index == 1) {
            unUsedBounsNoMore = true;
            if (footerText != null) {
                footerText.setText(R.string.all_has_show);
            }
        } else if (index == 2) {
            usedBounsNoMore = true;
            if (footerText2 != null) {
                footerText2.setText(R.string.all_has_show);
            }
        }
    }

    /**
     * Undoes the counter raise from loadMoreRequest, frees the tab for another attempt and turns
     * its footer into a button that calls onLoadingMore again.
     */
    private void onLoadingMoreFailed(int index) {
        if (index == 1) {
            skip1--;

            unUsedBonusLoading = false;
            if (footerText != null) {
                footerText.setText(R.string.click_for_loading_more);
            }
            footer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLoadingMore(1);
                }

            });
        } else if (index == 2) {
            skip2--;

            usedBounsLoading = false;
            if (footerText2 != null) {
                footerText2.setText(R.string.click_for_loading_more);
            }
            footer2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLoadingMore(2);
                }

            });
        }
    }

    /**
     * Inflates a transparent footer whose text view shows the paging status; called once per list
     * build.
     */
    private void addFooter(int index) {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (index == 1) {
            footer = inflater.inflate(R.layout.footer, null);
            footer.setBackgroundColor(0x00000000);
            footerText = (TextView) footer.findViewById(R.id.footer_desp);
            mOwnBonusList.addFooterView(footer);
        } else if (index == 2) {
            footer2 = inflater.inflate(R.layout.footer, null);
            footer2.setBackgroundColor(0x00000000);
            footerText2 = (TextView) footer2.findViewById(R.id.footer_desp);
            mOwnBonusList2.addFooterView(footer2);
        }

    }

    /**
     * Reads the valid_debit extra, false when absent.
     */
    private boolean needToRefresh() {
        return getIntent().getBooleanExtra("valid_debit", false);
    }

    /**
     * Only page requests are handled here; failures of first-page loads are left to the base
     * class.
     */
    @Override
    public void onErrorResult(String requestId, BaseHttpResponseData respData) {
        super.onErrorResult(requestId, respData);

        if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(requestId)) {
            onLoadingMoreFailed(1);
        } else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(requestId)) {
            onLoadingMoreFailed(2);
        }
    }

    /**
     * Routes each response by loader tag; data that is not a DebitList is ignored.
     */
    @Override
    public void onSuccessResult(String requestId, BaseHttpResponseData respData) {
        super.onSuccessResult(requestId, respData);


        if (TAG_LOADER_BONUS_LIST.equals(requestId)) {
            if (respData.getData() instanceof DebitList) {
                DebitList bonusList = (DebitList) respData.getData();
                if (bonusList != null) {
                    mOwnBonus = bonusList.getGot_coupons();
                    initView();
                }
            }
        } else if (TAG_LOADER_BONUS_LIST_2.equals(requestId)) {
            if (respData.getData() instanceof DebitList) {
                DebitList bonusList = (DebitList) respData.getData();
                if (bonusList != null) {
                    mOwnBonus2 = bonusList.getGot_coupons();
                }
                // When the response holds no coupon list, mOwnBonus2 is null and tab two shows its
                // placeholder.
                initBonusList2();
            }
        } else if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(requestId)
                || TAG_LOADER_MORE_USED_BOUNS_LIST.equals(requestId)) {
            if (respData.getData() instanceof DebitList) {
                DebitList resp = (DebitList) respData.getData();
                if (resp != null && resp.getGot_coupons() != null) {
                    if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(requestId)) {
                        unUsedBonusLoading = false;
                        // New items are appended to the same list the adapter holds, so notifying
                        // the adapter is enough to show them.
                        mOwnBonus.addAll(resp.getGot_coupons());
                        mOwnBonusAdapter.notifyDataSetChanged();

                        if (resp.getGot_coupons().size() < LIMIT) {
                            onLoadingMoreFinish(1);
                        }
                    } else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(requestId)) {
                        usedBounsLoading = false;
                        mOwnBonus2.addAll(resp.getGot_coupons());
                        mOwnBonusAdapter2.notifyDataSetChanged();

                        if (resp.getGot_coupons().size() < LIMIT) {
                            onLoadingMoreFinish(2);
                        }
                    }
                } else {
                    // A page with no coupon list ends paging for that tab.
                    if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(requestId)) {
                        onLoadingMoreFinish(1);
                    } else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(requestId)) {
                        onLoadingMoreFinish(2);
                    }
                }
            }
        }
    }

    /**
     * Only tab one's first load is retried; onRetry restarts from tab one whatever tag it
     * receives.
     */
    @Override
    public String getNeedRetryTag() {
        return TAG_LOADER_BONUS_LIST;
    }

    @Override
    public void onRetry(String requestId) {
        loading();
        initRequest(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload deferred from the refresh broadcast; the flag is cleared so that one broadcast
        // causes one reload.
        if (needRefresh) {
            initLoadingView();
            initRequest(1);
            needRefresh = false;
        }
    }

    /**
     * Indicator indexes 0 and 1 map to tabs 1 and 2. Switching only toggles panel visibility, so
     * both lists keep their data and paging state.
     */
    @Override
    public void onChange(int index) {
        int scrollY = mScrollView.getScrollY();
        if (index == 0) {
            mOwnBonusList.clearFocus();

            listPanel1.setVisibility(View.VISIBLE);
            listPanel2.setVisibility(View.GONE);
            curIndex = 1;
            mScrollView.smoothScrollTo(0, scrollY);

            // Tags the indicator with this tab's tracking label before the simulated click, so
            // that click reports the chosen tab.
            mIndicateView.setTag(R.id.track_event_tag, getString(R.string.myred_get));
            mIndicateView.performClick();
        } else if (index == 1) {
            mOwnBonusList2.clearFocus();

            listPanel2.setVisibility(View.VISIBLE);
            listPanel1.setVisibility(View.GONE);
            curIndex = 2;
            mScrollView.smoothScrollTo(0, scrollY);

            mIndicateView.setTag(R.id.track_event_tag, getString(R.string.myred_used));
            mIndicateView.performClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the refresh receiver from the local broadcast manager, and clears the field
        // so it is not unregistered twice.
        if (mRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }

        mBonusListLoader.getRequest();
        mBonusListLoader2.getRequest();
    }

}
