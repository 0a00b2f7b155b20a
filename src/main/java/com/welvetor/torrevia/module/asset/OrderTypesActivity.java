/*
 * Shows the order kinds passed in the intent as a vertical list, each row with its text and an
 * icon loaded by URL; tapping a row hands its link to AppFunctionDispatch. onCreate binds the
 * views, reads the list and then attaches the adapter. The adapter reads mItems directly on every
 * bind and count, so the list must exist before setAdapter runs.
 */
package com.welvetor.torrevia.module.asset;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.item.OrderTypeItem;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 * Lists the order kinds that the account page hands over ("order_items": text, icon, link); a tap
 * opens the kind's order list through its link.
 */
public class OrderTypesActivity extends BaseActivity {

    RecyclerView mRecyclerView;

    private List<OrderTypeItem> mItems;
    private AppFunctionDispatch appFunc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_types);
        // Binds mRecyclerView; this must run before the RecyclerView is used below, or that field
        // is still null.
        new OrderTypesActivity_ViewBinding(this);
        setCustomTitle(getString(R.string.order_types_title));

        appFunc = new AppFunctionDispatch(this);
        mItems = getIntent().getParcelableArrayListExtra("order_items");
        // A missing extra gives null; swapping in an empty list keeps getItemCount at 0 instead of
        // throwing.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new OrderTypeAdapter());
    }

    class OrderTypeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        OrderTypeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_order_type);
            name = (TextView) itemView.findViewById(R.id.tv_order_type);
        }
    }

    class OrderTypeAdapter extends RecyclerView.Adapter<OrderTypeHolder> {

        @Override
        public OrderTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderTypeHolder(getLayoutInflater().inflate(R.layout.item_order_type, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderTypeHolder holder, int position) {
            // item is final so the click listener can capture it; each bind replaces the listener,
            // so a recycled row opens the link of its current item.
            final OrderTypeItem item = mItems.get(position);
            holder.name.setText(item.getText());
            // Glide loads the image off the main thread and cancels any earlier load into the same
            // recycled view, so stale icons do not land on reused rows.
            Glide.with(OrderTypesActivity.this).load(item.getImage()).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appFunc.gotoUrl(item.getUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
