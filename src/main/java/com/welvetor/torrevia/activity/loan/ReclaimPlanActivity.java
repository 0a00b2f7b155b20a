/*
 * Shows the reclaim plan of one order. onCreate reads the order id, product type and return type
 * from the launching intent, shows a loading view and posts a request through a CacheDataLoader.
 * The layout is set only once onSuccessResult receives a ReclaimPlan with a non-null plan list, so
 * the injected view fields and mReclaimPlanItems stay null until then. The return type picks which
 * header block is visible and which row layout the adapter inflates. For product type "12",
 * tapping a row opens RepayDetailActivity for that period.
 */
package com.welvetor.torrevia.activity.loan;

import com.welvetor.torrevia.module.product.loan.RepayDetailActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReclaimPlan;
import com.welvetor.torrevia.entity.pojo.ReclaimPlanItem;
import com.welvetor.torrevia.entity.req.ReclaimPlanReq;

import java.util.List;

public class ReclaimPlanActivity extends BaseActivity {
    /**
     * Tag given to the loader and compared in onSuccessResult to pick out this request's response.
     */
    private final String TAG_RECLAIM_PLAN = "getReclaimPlan";
    private CacheDataLoader reclaimPlanLoader = new CacheDataLoader(TAG_RECLAIM_PLAN,
            ReclaimPlanActivity.this);

    @InjectView(R.id.tv_reclaim_plan_title)
    TextView mTitle;

    @InjectView(R.id.tv_reclaim_plan_subtitle)
    TextView mSubTitle;

    @InjectView(R.id.tv_reclaim_amount)
    TextView mReclaimAmount;

    @InjectView(R.id.layout_return_type_new)
    View mReturnTypeNew;

    @InjectView(R.id.layout_return_type_bonus_first)
    View mReturnTypeBounsFirst;

    @InjectView(R.id.tv_head_title)
    TextView mHeadTitle;

    @InjectView(R.id.ladder_income)
    LinearLayout mLadderIncome;

    @InjectView(R.id.list_reclaim_plan)
    ListView mListView;

    /**
     * Product type from the intent; it is sent with the request and, when it is "12", enables
     * opening the detail page on row click.
     */
    private String prdType;
    /**
     * Rows of the plan, taken from the response; the adapter reads this list directly, so it must
     * be set before the adapter is attached.
     */
    private List<ReclaimPlanItem> mReclaimPlanItems;
    private ReclaimPlan mReclaimPlan;
    private String orderID = null;

    /**
     * Return type from the intent, such as "2", "3" or "4"; it decides the header block and the
     * row layout.
     */
    private String returnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any of these extras may be null; the request carries them as they are, and the else
        // branches of the return-type checks cover a missing value.
        orderID = getIntent().getStringExtra("order_id");
        prdType = getIntent().getStringExtra("prd_type");
        returnType = getIntent().getStringExtra("return_type");

        initLoadingView();
        getReclaimPlan();
    }

    /**
     * Builds the screen from mReclaimPlan; it is called from onSuccessResult, so the content view
     * is set only after data arrives, and ButterKnife.inject must follow setContentView for the
     * fields to be found.
     */
    private void initViews() {
        setContentView(R.layout.activity_reclaim_plan);
        ButterKnife.inject(this);

        mListView.setFooterDividersEnabled(true);

        // Texts from the response replace the layout's defaults only when they are non-empty.
        if (!TextUtils.isEmpty(mReclaimPlan.getRepay_title())) {
            mSubTitle.setText(mReclaimPlan.getRepay_title());
        }

        if (!TextUtils.isEmpty(mReclaimPlan.getRemain_num_txt())) {
            mTitle.setText(mReclaimPlan.getRemain_num_txt());
        }

        if (!TextUtils.isEmpty(mReclaimPlan.getSum_amount())) {
            mReclaimAmount.setText(mReclaimPlan.getSum_amount());
        }

        mListView.setAdapter(new ReclaimPlanAdapter());

        // Example: returnType "4" hides both the new and bonus-first blocks and shows the ladder
        // block; null or any unlisted value falls to the last branch with the spare title.
        if ("3".equals(returnType)) {
            mReturnTypeBounsFirst.setVisibility(View.VISIBLE);
            mReturnTypeNew.setVisibility(View.GONE);
        } else if ("2".equals(returnType)) {
            mReturnTypeBounsFirst.setVisibility(View.GONE);
            mReturnTypeNew.setVisibility(View.VISIBLE);
            mHeadTitle.setText(getResources().getString(R.string.reclaim_plan_income));
        } else if ("4".equals(returnType)) {
            mReturnTypeBounsFirst.setVisibility(View.GONE);
            mReturnTypeNew.setVisibility(View.GONE);
            mLadderIncome.setVisibility(View.VISIBLE);
        } else {
            mReturnTypeBounsFirst.setVisibility(View.GONE);
            mReturnTypeNew.setVisibility(View.VISIBLE);
            mHeadTitle.setText(getResources().getString(R.string.reclaim_plan_spare));
        }

        initListener();
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks do nothing unless the product type is "12"; position indexes
            // mReclaimPlanItems directly, matching the adapter's row order.
            if (prdType != null && prdType.equals("12")) {
                //跳转到详情页面展示信息
                String item_id = mReclaimPlanItems.get(position).getItem_id();

                Intent intent = new Intent(ReclaimPlanActivity.this, RepayDetailActivity.class);
                //将期数id传递到下个页面
                intent.putExtra("reclaim_plan_item_id", item_id);
                intent.putExtra("repay_detail_type",
                        "reclaim_plan");
                intent.putExtra("repay_detail_position", position);
                startActivity(intent);
            }
        }

        });
    }

    /**
     * Builds a GET_RECLAIM_PLAN command from the three intent values and hands the posted request
     * to the loader, whose result comes back through onSuccessResult under TAG_RECLAIM_PLAN.
     */
    private void getReclaimPlan() {
        ReclaimPlanReq req = new ReclaimPlanReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_RECLAIM_PLAN);
        req.setOrder_id(orderID);
        req.setPrd_type(prdType);
        req.setReturn_type(returnType);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, ReclaimPlanActivity.this);
        reclaimPlanLoader.loadData(2, request);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (tag.equals(TAG_RECLAIM_PLAN)) {
            // Other payload types, or a plan without a repay_plan list, are ignored and initViews
            // is not called, so the plan layout is never set.
            if (data.getData() instanceof ReclaimPlan) {
                mReclaimPlan = (ReclaimPlan) data.getData();
                if (mReclaimPlan.getRepay_plan() != null) {
                    mReclaimPlanItems = mReclaimPlan.getRepay_plan();
                    initViews();
                }
            }
        }
    }

    /**
     * Row holder stored as the row view's tag; its constructor binds value1 to value5, so both row
     * layouts must provide those ids.
     */
    class ViewHolder {

        @InjectView(R.id.tv_value1)
        TextView value1;

        @InjectView(R.id.tv_value2)
        TextView value2;

        @InjectView(R.id.tv_value3)
        TextView value3;

        @InjectView(R.id.tv_value4)
        TextView value4;

        @InjectView(R.id.tv_value5)
        TextView value5;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Lists mReclaimPlanItems one row per item, using the position as the item id.
     */
    class ReclaimPlanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mReclaimPlanItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mReclaimPlanItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A fresh row is inflated only when none is recycled; returnType "3" or "4" selects
            // item_reclaim_plan2, and any other value selects item_reclaim_plan.
            if (convertView == null) {
                if ("3".equals(returnType) || "4".equals(returnType)) {
                    convertView = LayoutInflater.from(ReclaimPlanActivity.this).inflate(
                            R.layout.item_reclaim_plan2,
                            null);
                } else {
                    convertView = LayoutInflater.from(ReclaimPlanActivity.this).inflate(
                            R.layout.item_reclaim_plan,
                            null);
                }

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ReclaimPlanItem item = mReclaimPlanItems.get(position);

            // Each empty value hides its TextView and a non-empty one shows it again, which resets
            // recycled rows.
            if (!TextUtils.isEmpty(item.getValue1())) {
                holder.value1.setVisibility(View.VISIBLE);
                holder.value1.setText(item.getValue1());
            } else {
                holder.value1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getValue2())) {
                holder.value2.setVisibility(View.VISIBLE);
                holder.value2.setText(item.getValue2());
            } else {
                holder.value2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getValue3())) {
                holder.value3.setVisibility(View.VISIBLE);
                holder.value3.setText(item.getValue3());
            } else {
                holder.value3.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getValue4())) {
                holder.value4.setVisibility(View.VISIBLE);
                holder.value4.setText(item.getValue4());
            } else {
                holder.value4.setVisibility(View.GONE);
            }

            // value5 is shown and coloured by status: "2" uses the status colour resource, "3" or
            // "4" red, and any other non-empty status black; an empty status hides it.
            if (!TextUtils.isEmpty(item.getStatus())) {
                holder.value5.setVisibility(View.VISIBLE);
                if (item.getStatus().equals("2")) {
                    holder.value5.setTextColor(getResources().getColor(
                            R.color.reclaim_plan_item_status_color));
                } else if (item.getStatus().equals("3") || item.getStatus().equals("4")) {
                    holder.value5.setTextColor(Color.RED);
                } else {
                    holder.value5.setTextColor(Color.BLACK);
                }
            } else {
                holder.value5.setVisibility(View.GONE);
            }

            // The text of value5 comes from getValue5, separately from the status that controls
            // its visibility.
            if (!TextUtils.isEmpty(item.getValue5())) {
                holder.value5.setText(item.getValue5());
            }
            // Alternates backgrounds: position 0 gives 2 % 2 = 0, so white; position 1 gives 3 % 2
            // = 1, so grey.
            if ((position + 2) % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color
                        .color_grey_background));
            }

            return convertView;
        }
    }

}
