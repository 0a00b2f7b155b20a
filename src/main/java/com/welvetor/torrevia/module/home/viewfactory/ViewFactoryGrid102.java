/*
 * Builds a four-column icon section. createView inflates the section layout and, only when the
 * module has at least one item, sets up its RecyclerView with a 4-span grid and a GridAdapter. The
 * adapter inflates one icon row per item and fills in its image and name. Taps go through the
 * inherited listener, which opens the tapped item's URL. Without data or items, the inflated
 * section is returned unfilled.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * icon模块,模块名称102
 * 4等分
 */
public class ViewFactoryGrid102 extends ModuleViewFactory {

    public ViewFactoryGrid102(Context context, ModuleItemWrapper data) {
        super(context, data);
    }

    @Override
    public View createView() {
        // Inflated with a null parent, so the root's layout attributes are not applied here; the
        // caller attaches the returned view.
        ViewGroup sectionView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.section_grid_top, null);
        if (mData != null) {
            List<ModuleItem> iconList = mData.getItems();
            if (iconList != null && iconList.size() > 0) {
                RecyclerView recyclerView = (RecyclerView) sectionView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);
                // Nested scrolling is off so the grid hands scroll gestures to the page that
                // contains it.
                recyclerView.setNestedScrollingEnabled(false);
                // Items fill rows of four: 6 items give one full row and a second row of 2.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                GridAdapter adapter = new GridAdapter(iconList);
                adapter.setOnItemClickListener(mOnItemClickListener);
                recyclerView.setAdapter(adapter);
            }
        }
        return sectionView;
    }

    public class GridAdapter extends BaseRecyclerViewAdapter<GridAdapter.ViewHolder> {
        private List<ModuleItem> items;

        GridAdapter(List<ModuleItem> letterList) {
            items = letterList;
        }

        @NonNull
        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // Inflated against the parent with attachToRoot false, so the row's layout params
            // resolve against the grid while RecyclerView adds the row itself.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_icon_row, viewGroup, false);
            return new GridAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull GridAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Image and name are set only when non-empty; otherwise the holder keeps whatever it
            // already shows.
            if (!TextUtils.isEmpty(items.get(position).getImage())) {
                holder.mImageView.loadSrc(items.get(position).getImage(), items.get(position).getPlay());
            }
            if (!TextUtils.isEmpty(items.get(position).getName())) {
                holder.mNameView.setText(items.get(position).getName());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            DynamicImageView mImageView;
            TextView mNameView;

            ViewHolder(View v) {
                super(v);
                mImageView = (DynamicImageView) v.findViewById(R.id.s_icon);
                mNameView = (TextView) v.findViewById(R.id.s_title);
            }
        }
    }
}
