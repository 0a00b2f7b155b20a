/*
 * Binds a module wrapper to a titled block that holds a list of product rows. The header is filled
 * from the wrapper. The rows come from a DispersePrdAdapter over the wrapper's items, and tapping
 * a row opens that item's url through an AppFunctionDispatch. That dispatcher field is written in
 * onCreateViewHolder and read by the row click listeners set in onBindViewHolder. Because the
 * holder is created first, the field is set before any listener can run.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.ui.view.ListViewForScrollView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeDisperseViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypeDisperseViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ModuleTitleView titleView;
        ListViewForScrollView scrollView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (ModuleTitleView) itemView.findViewById(R.id.header_view);
            scrollView = (ListViewForScrollView) itemView.findViewById(R.id.list_prd);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The dispatcher is rebuilt from the parent's context each time a holder is created. Every
        // holder of this binder shares the single field, so the latest one replaces the others.
        appFunctionDispatch = new AppFunctionDispatch(parent.getContext());
        View view = inflater.inflate(R.layout.include_investment_prd, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ModuleItemWrapper item) {
        holder.titleView.setTitle(item.getTitle(), item.getDetail(), item.getUrl());
        // The listener captures this bind's wrapper. The clicked position indexes straight into
        // the same items list that the adapter below is built from, so row positions and list
        // indexes match.
        holder.scrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                appFunctionDispatch.gotoUrl(item.getItems().get(position).getUrl(), null);
            }
        });
        // A new adapter on each bind replaces the rows left by the holder's previous item.
        DispersePrdAdapter adapter = new DispersePrdAdapter(item.getItems());
        holder.scrollView.setAdapter(adapter);
    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        // A numeric type such as "12" becomes id 12, and a non-numeric one makes parseLong throw.
        // An empty or null type defers to the superclass.
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }

    /**
     * Holds one row's five text views. It is stored as the row view's tag so a recycled row skips
     * the findViewById lookups.
     */
    class DisperseViewHolder {
        public TextView prdName;
        public TextView rate;
        public TextView rateLabel;
        public TextView day;
        public TextView dayLabel;

        private DisperseViewHolder() {}
    }

    class DispersePrdAdapter extends BaseAdapter {

        /**
         * May be null; in that case getCount reports zero rows.
         */
        private List<ModuleItem> items;

        public DispersePrdAdapter(List<ModuleItem> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // A null or empty list yields null instead of calling get.
            return items==null||items.size() == 0 ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a fresh row is inflated and its holder is attached as the
            // tag. Otherwise the holder tagged at inflation is read back and refilled.
            DisperseViewHolder disperseViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_disperse, parent, false);
                disperseViewHolder = new DisperseViewHolder();
                convertView.setTag(disperseViewHolder);
                disperseViewHolder.prdName = (TextView) convertView.findViewById(R.id.tv_prd_name);
                disperseViewHolder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
                disperseViewHolder.rateLabel = (TextView) convertView.findViewById(R.id.tv_rate_label);
                disperseViewHolder.day = (TextView) convertView.findViewById(R.id.tv_day);
                disperseViewHolder.dayLabel = (TextView) convertView.findViewById(R.id.tv_day_label);
            } else {
                disperseViewHolder = (DisperseViewHolder) convertView.getTag();
            }

            // Each field is written with its value, or cleared when the value is empty, so a
            // reused row never keeps the previous row's text.
            ModuleItem item = items.get(position);
            if (!TextUtils.isEmpty(item.getTitle())) {
                disperseViewHolder.prdName.setText(item.getTitle());
            } else {
                disperseViewHolder.prdName.setText("");
            }
            // The rate column shows the item's name and its label shows desc. The day column shows
            // the item's more value.
            if (!TextUtils.isEmpty(item.getName())) {
                disperseViewHolder.rate.setText(item.getName());
            } else {
                disperseViewHolder.rate.setText("");
            }
            if (!TextUtils.isEmpty(item.getDesc())) {
                disperseViewHolder.rateLabel.setText(item.getDesc());
            } else {
                disperseViewHolder.rateLabel.setText("");
            }
            if (!TextUtils.isEmpty(item.getMore())) {
                disperseViewHolder.day.setText(item.getMore());
            } else {
                disperseViewHolder.day.setText("");
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                disperseViewHolder.dayLabel.setText(item.getTitle());
            } else {
                disperseViewHolder.dayLabel.setText("");
            }

            return convertView;
        }
    }

    /**
     * This field is shared across all holders. onCreateViewHolder assigns it before any bind wires
     * up clicks that read it.
     */
    private AppFunctionDispatch appFunctionDispatch;

}
