/*
 * Renders a title row over two figures with their labels, and makes the whole content area open
 * the wrapper's URL. The wrapper's item list is read by position: the first item supplies the
 * amount and its label, and the second supplies the user total and its label. Each figure comes
 * from that item's first badge and each label from its name. onCreateViewHolder runs before any
 * bind, so the dispatcher exists by the time a click fires.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypePlatformSafeHeadViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypePlatformSafeHeadViewBinder.ViewHolder> {

    private AppFunctionDispatch dispatcher;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        dispatcher = new AppFunctionDispatch(parent.getContext());
        View root = inflater.inflate(R.layout.include_investment_platform_safe_head, parent, false);
        return new ViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ModuleItemWrapper item) {
        // An empty string is passed where the other binders pass the wrapper's URL. This card's
        // URL is used by the content click below instead.
        holder.titleView.setTitle(item.getTitle(), item.getDetail(), "");

        List<ModuleItem> dataList = item.getItems();
        // Only a list of exactly two items is read. Any other size, including null, one or three,
        // leaves all four text views as the layout or an earlier bind set them.
        if (dataList != null && dataList.size() == 2) {
            List<String> amountList = dataList.get(0).getBadges();
            // A missing or empty badge list leaves the figure untouched rather than calling get(0)
            // on it.
            if (amountList != null && amountList.size() > 0) {
                holder.amount.setText(amountList.get(0));
            }

            List<String> userList = dataList.get(1).getBadges();
            if (userList != null && userList.size() > 0) {
                holder.totalUser.setText(userList.get(0));
            }

            // The label is written only when the name is non-empty, so the layout's own label text
            // stays otherwise.
            if (!TextUtils.isEmpty(dataList.get(0).getName())) {
                holder.amountLabel.setText(dataList.get(0).getName());
            }

            if (!TextUtils.isEmpty(dataList.get(1).getName())) {
                holder.totalUserLabel.setText(dataList.get(1).getName());
            }
        }

        // The listener is set on every bind and replaces the one from the holder's previous item,
        // so a click always uses the currently bound wrapper's URL.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatcher.gotoUrl(item.getUrl());
            }
        });
    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        // The type must parse as a decimal long or parseLong throws; a null or empty type uses the
        // base binder's id.
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ModuleTitleView titleView;
        TextView amountLabel;
        TextView totalUserLabel;
        TextView amount;
        TextView totalUser;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (ModuleTitleView) itemView.findViewById(R.id.header_view);
            amountLabel = (TextView) itemView.findViewById(R.id.tv_amount_label);
            totalUserLabel = (TextView) itemView.findViewById(R.id.tv_total_user_label);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            totalUser = (TextView) itemView.findViewById(R.id.tv_total_user);
            content = itemView.findViewById(R.id.fl_content);
        }
    }
}
