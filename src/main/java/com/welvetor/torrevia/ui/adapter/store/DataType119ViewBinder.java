/*
 * Binds a store list row for one goods item: a cover image, an optional section title, and the
 * goods name, price and sales lines, with a tap anywhere on the row opening the goods URL. The
 * ViewHolder looks up its views and installs the click listener once per inflated layout.
 * onBindViewHolder refills those views from the entity's goods item on every bind, then hands that
 * item to setData so the row click has a URL to open.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseRecyclerViewHolder;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.StoreListEntity;

public class DataType119ViewBinder extends BaseWrapGoodsHeightViewBinder<StoreListEntity, DataType119ViewBinder
        .ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_store_306, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoreListEntity item) {
        // The goods item is used straight away with no null check, so this row type expects every
        // entity to carry one.
        final ModuleItem goods = item.getGoods();
        String coverUrl = goods.getLong_image();
        // fitHeight from the base binder receives the same cover URL and holder before the image
        // load starts.
        fitHeight(coverUrl, holder);
        holder.icon.loadSrc(coverUrl, goods.getPlay());
        // Visibility is set on both branches because holders are reused: a row with no title must
        // hide a view that an earlier row may have shown.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        }
        // An empty name, price or sales value clears the view, so a recycled holder does not
        // keep an earlier row's text.
        if (!TextUtils.isEmpty(goods.getText())) {
            holder.goodsName.setText(goods.getText());
        } else {
            holder.goodsName.setText(null);
        }
        // Price and sales go through Html.fromHtml, so markup in those strings is rendered as
        // styled text, while the name is set as plain text.
        if (!TextUtils.isEmpty(goods.getDesc())) {
            holder.goodsPrice.setText(Html.fromHtml(goods.getDesc()));
        } else {
            holder.goodsPrice.setText(null);
        }
        if (!TextUtils.isEmpty(goods.getDescSold())) {
            holder.goodsSales.setText(Html.fromHtml(goods.getDescSold()));
        } else {
            holder.goodsSales.setText(null);
        }
        holder.setData(goods);
    }

    /**
     * The type argument ModuleItem matches the goods item that onBindViewHolder passes to setData.
     */
    public class ViewHolder extends BaseRecyclerViewHolder<ModuleItem> {

        TextView title;
        @NonNull
        DynamicImageView icon;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsSales;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.tv_title);
            goodsName = itemView.findViewById(R.id.tv_goods_name);
            goodsPrice = itemView.findViewById(R.id.tv_goods_price);
            goodsSales = itemView.findViewById(R.id.tv_goods_sales);
            // The listener sits on the whole row, not only the image, and reads data at click
            // time, so it follows whichever item was bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatch.gotoUrl(data.getUrl()
                    );
                }
            });
        }

        /**
         * Returns the same image view that onBindViewHolder loads the cover into.
         */
        @NonNull
        @Override
        public DynamicImageView getIcon() {
            return icon;
        }
    }

}
