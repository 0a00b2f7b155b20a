/*
 * Builds a titled icon grid. createView inflates the flexible section layout and fills its header
 * from the module title, detail and URL. Only when there is at least one item does it set up a
 * four-column RecyclerView with a GridAdapter and add 20dp of space below it. Each row shows an
 * item's name and image, and taps go through the inherited listener to the item's URL. With no
 * items only the header is filled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;
import com.welvetor.torrevia.ui.view.ModuleTitleView;

import java.util.List;

import m.framework.utils.Utils;

/**
 * 图标网格,模块名称110
 */
public class ViewFactoryGrid110 extends ModuleViewFactory {

    public ViewFactoryGrid110(Context context, ModuleItemWrapper data) {
        super(context, data);
    }

    @Override
    public View createView() {
        ViewGroup sectionView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.section_grid_flexible, null);
        if (mData != null) {
            ModuleTitleView headerView = (ModuleTitleView) sectionView.findViewById(R.id.header_view);
            headerView.setTitle(mData.getTitle(), mData.getDetail(), mData.getUrl());
            List<ModuleItem> iconList = mData.getItems();
            if (iconList != null && iconList.size() > 0) {
                RecyclerView recyclerView = (RecyclerView) sectionView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // Four columns per row, so 5 items take two rows, with one cell in the second row.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                GridAdapter adapter = new GridAdapter(iconList);
                adapter.setOnItemClickListener(mOnItemClickListener);
                recyclerView.setAdapter(adapter);
                // The cast requires the RecyclerView's params to be RelativeLayout params; the
                // margin is written into that existing params object.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.bottomMargin = Utils.dipToPx(mContext, 20);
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
            // Inflates with the parent's context rather than mContext, with attachToRoot false so
            // RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_icon_text, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull GridAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The name is set only when non-empty, whereas the image value is always passed to
            // loadSrc, even when it is empty or null.
            if (!TextUtils.isEmpty(items.get(position).getName())) {
                holder.mNameView.setText(items.get(position).getName());
            }
            holder.mImageView.loadSrc(items.get(position).getImage(), items.get(position).getPlay());
        }

        @Override
        public int getItemCount() {
            // Not null-guarded; createView builds this adapter only for a non-empty list.
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            DynamicImageView mImageView;
            TextView mNameView;

            ViewHolder(View v) {
                super(v);
                mImageView = (DynamicImageView) v.findViewById(R.id.iv_pic);
                mNameView = (TextView) v.findViewById(R.id.tv_name);
            }
        }
    }
}
