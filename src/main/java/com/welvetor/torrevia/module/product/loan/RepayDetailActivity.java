/*
 * Shows the repayments of one return item as swipeable pages under a step view. onCreate sets the
 * adapter and page listener, then posts GET_REPAY_DETAIL with whichever item id extra is present.
 * onSuccessResult replaces mItems with the answer list, refreshes the pager and shows the first
 * item's steps. The adapter and showStep both read mItems, so any change to it must be followed by
 * notifyDataSetChanged on the main thread.
 */
package com.welvetor.torrevia.module.product.loan;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.RepayDetailItem;
import com.welvetor.torrevia.entity.req.RepayDetailReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.ui.view.ChargeStepView;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款详情
 * Started from MyLoan (acc_id, repay_date, return_item_id) and from ReclaimPlanActivity
 * (reclaim_plan_item_id). Each repayment of the answer is a page; the step view follows the page
 * shown.
 */
public class RepayDetailActivity extends BaseActivity {

    ViewPager repayDetailViewPager;
    ChargeStepView repayStep;

    /**
     * Shared by the adapter and showStep; being final, it is always the same list object, refilled
     * in place.
     */
    private final List<RepayDetailItem> mItems = new ArrayList<>();
    /**
     * Tagged with the class name; its answers come back to this activity's onSuccessResult.
     */
    private final CacheDataLoader repayDetailLoader =
            new CacheDataLoader(RepayDetailActivity.class.getName(), this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_detail);
        new RepayDetailActivity_ViewBinding(this);

        repayDetailViewPager.setAdapter(new RepayPagerAdapter());
        repayDetailViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });

        String itemId = getIntent().getStringExtra("return_item_id");
        // return_item_id wins when both ids are given. Extras that are absent go into the request
        // as null fields.
        if (itemId == null) {
            itemId = getIntent().getStringExtra("reclaim_plan_item_id");
        }
        RepayDetailReq req = new RepayDetailReq();
        req.setItem_id(itemId);
        req.setRepay_date(getIntent().getStringExtra("repay_date"));
        req.setRepay_acc_id(getIntent().getStringExtra("acc_id"));
        req.setCmd(HttpTagDispatch.HttpTag.GET_REPAY_DETAIL);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        repayDetailLoader.loadData(2, request);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        mItems.clear();
        // Any answer that is not a List, null included, leaves the pager empty; the element type
        // is assumed, not checked.
        if (result != null && result.getData() instanceof List) {
            mItems.addAll((List<RepayDetailItem>) result.getData());
        }
        repayDetailViewPager.getAdapter().notifyDataSetChanged();
        // onPageSelected does not fire for the page already on screen, so the first page's steps
        // are shown here.
        showStep(0);
    }

    private void showStep(int position) {
        // With no items, or an out-of-range position, the step view keeps what it last showed.
        if (position < mItems.size()) {
            RepayDetailItem item = mItems.get(position);
            repayStep.updateStep(item.getProcess_flows(), item.getStatus(), "3");
        }
    }

    class RepayPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RepayDetailItem item = mItems.get(position);
            View page = getLayoutInflater().inflate(R.layout.item_repay_detail, container, false);
            ((TextView) page.findViewById(R.id.tv_repay_amount)).setText(
                    getString(R.string.repay_detail_amount, StringUtil.fen2yuan(item.getRepay_amount())));
            ((TextView) page.findViewById(R.id.tv_repay_date)).setText(item.getRepay_date());
            ((TextView) page.findViewById(R.id.tv_repay_bank)).setText(
                    item.getBank_name() + " " + item.getAcc_nbr());
            // The page is added to the container and returned here; destroyItem later removes that
            // same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
