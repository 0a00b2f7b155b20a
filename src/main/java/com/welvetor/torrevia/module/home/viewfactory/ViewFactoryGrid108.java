/*
 * Builds a horizontal product strip with a title header. createView inflates the flexible section
 * layout, fills the header from the module title, detail and URL, and sets up a horizontal
 * RecyclerView with a divider that skips the last item. ProductItemAdapter sizes each row so that
 * all items share the screen width, then fills in the name, description, more text and an optional
 * badge. Taps go through the inherited listener to the item's URL. The RecyclerView and adapter
 * fields are assigned only when createView runs with non-null data.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevia.core.ui.autofittextview.AutofitTextView;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;
import com.welvetor.torrevia.ui.view.ModuleTitleView;

import java.util.List;

/**
 * 内容自适应的 PRODUCT GRID,模块名称108
 * 横向排列，每项宽度按屏幕宽度等分
 */
public class ViewFactoryGrid108 extends ModuleViewFactory {
    private RecyclerView recyclerView;
    private ProductItemAdapter productAdapter;

    public ViewFactoryGrid108(Context context, ModuleItemWrapper data) {
        super(context, data);
    }

    @Override
    public View createView() {
        ViewGroup sectionView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.section_grid_flexible, null);
        if (mData != null) {
            ModuleTitleView headerView = (ModuleTitleView) sectionView.findViewById(R.id.header_view);
            headerView.setTitle(mData.getTitle(), mData.getDetail(), mData.getUrl());
            recyclerView = (RecyclerView) sectionView.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // RecyclerViewDivider leaves out the gap after the last product, so the strip has no
            // trailing spacing.
            RecyclerViewDivider dividerItemDecoration = new RecyclerViewDivider(mContext, DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.recyclerview_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
            // getItems() may return null; the adapter's getItemCount then reports zero rows, so
            // nothing is bound.
            productAdapter = new ProductItemAdapter(mData.getItems());
            productAdapter.setOnItemClickListener(mOnItemClickListener);
            recyclerView.setAdapter(productAdapter);
        }
        return sectionView;
    }

    public class ProductItemAdapter extends BaseRecyclerViewAdapter<ProductItemAdapter.ViewHolder> {
        private List<ModuleItem> items;

        ProductItemAdapter(List<ModuleItem> productItems) {
            this.items = productItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_product, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Width is the screen width minus 32dp of side space and one 6dp gap between each pair
            // of neighbours, split evenly. E.g. if the dp conversions give 96px and 18px on a
            // 1080px screen with 3 items: (1080 - 96 - 2*18) / 3 = 316px. Integer division drops
            // any remainder.
            int itemWidth = (DisplayUtil.getScreenWidth()
                    - Util.dip2px(mContext, 32.0F)
                    - (Util.dip2px(mContext, 6.0F) * (items.size() - 1))) / items.size();
            // Overrides the inflated width on the row's existing params, so every row gets the
            // same computed width.
            holder.itemView.getLayoutParams().width = itemWidth;
            ModuleItem item = items.get(position);
            holder.prdName.setText(item.getName());
            // Gravity is set through the autofit helper on every bind, so each row's description
            // is centered.
            holder.prdDesc.getAutofitHelper().setGravity(Gravity.CENTER);
            holder.prdDesc.setText(item.getDesc());
            holder.prdMore.setText(item.getMore());
            // Visibility is set in both branches, so a recycled row never keeps a badge from an
            // earlier item.
            if (TextUtils.isEmpty(item.getBadgeText())) {
                holder.badgeTxt.setVisibility(View.GONE);
            } else {
                holder.badgeTxt.setVisibility(View.VISIBLE);
                holder.badgeTxt.setText(item.getBadgeText());
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.prd_name)
            TextView prdName;
            @BindView(R.id.prd_desc)
            AutofitTextView prdDesc;
            @BindView(R.id.prd_more)
            TextView prdMore;
            @BindView(R.id.tv_badge)
            TextView badgeTxt;

            ViewHolder(View v) {
                super(v);
                // Fills the four @BindView fields through the matching ViewBinding class.
                ButterKnife.bind(this, v);
            }
        }
    }
}
