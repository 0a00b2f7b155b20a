/*
 * Sizes and fills a list of banner images from ModuleItem entries, inflating item_banner for each
 * position and loading the item's image URL into its DynamicImageView. Widths are recomputed on
 * every bind from the screen width and a 4dp unit, so each row's sizes depend only on its position
 * and the list length. The list is held by reference, so getItemCount and the bind step both read
 * whatever the caller's list holds at that moment.
 */
package com.welvetor.torrevia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;

import java.util.List;

import m.framework.utils.Utils;

public class ImageRecyclerViewAdapter extends BaseRecyclerViewAdapter<ImageRecyclerViewAdapter.ViewHolder> {

    private List<ModuleItem> items;

    public ImageRecyclerViewAdapter(List<ModuleItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner,
                parent, false);
        return new ViewHolder(view);
    }

    // First and last items are wider and push the image towards the inner side.
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // With p as this 4dp unit in pixels, a 1080px screen with p = 12 gives an image 1080 - 96
        // = 984px wide and middle items 1008px wide, leaving p on each side of the centred image.
        int padding = Utils.dipToPx(holder.itemView.getContext(), 4);
        int contentWidth = DisplayUtil.getScreenWidth() - 8 * padding;
        int itemWidth = contentWidth + 2 * padding;
        LinearLayout.LayoutParams tmpLayoutParams = (LinearLayout.LayoutParams) holder.mImageView
                .getLayoutParams();
        tmpLayoutParams.width = contentWidth;
        // Edge items grow by 3p to 1044px while the image stays 984px with a p margin on the inner
        // side, leaving 4p of space on the outer side. A one-item list takes only the first-item
        // branch.
        if (position == 0 || position == items.size() - 1) {
            itemWidth += 3 * padding;
            if (position == 0) {
                tmpLayoutParams.rightMargin = padding;
                tmpLayoutParams.leftMargin = 0;
                tmpLayoutParams.gravity = Gravity.RIGHT;
            } else {
                tmpLayoutParams.leftMargin = padding;
                tmpLayoutParams.rightMargin = 0;
                tmpLayoutParams.gravity = Gravity.LEFT;
            }
        } else {
            // Margins and gravity are set in every branch because a recycled holder may still
            // carry an edge item's values.
            tmpLayoutParams.leftMargin = 0;
            tmpLayoutParams.rightMargin = 0;
            tmpLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        layoutParams.width = itemWidth;
        String url = items.get(position).getImage();
        if (!TextUtils.isEmpty(url)) {
            holder.mImageView.loadSrc(url);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        DynamicImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_banner);
        }
    }
}
