/*
 * Feeds grid cells from a list of HomeFunctionItem entries, each cell showing the item's text as
 * title, its memo as subtitle and an image fetched from its picture URL. Recycled cells reuse the
 * ViewHolder kept in the view's tag. Unlike HasCornerAdapter subclasses, it keeps its own list and
 * context and offers no method to change items after construction.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;

import java.util.List;

public class GridItemFourAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied. A null list yields an empty grid through
     * getCount.
     */
    private List<HomeFunctionItem> homeFunctionItems;
    private Context mContext;

    public GridItemFourAdapter(Context context, List<HomeFunctionItem> homeFunctionItems) {
        this.mContext = context;
        this.homeFunctionItems = homeFunctionItems;
    }

    @Override
    public int getCount() {
        return homeFunctionItems == null ? 0 : homeFunctionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return homeFunctionItems == null ? null : homeFunctionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with attachToRoot false, because the grid attaches the
            // returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_grid_one_row_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set in the branch above, so this cast
            // holds.
            holder = (ViewHolder) convertView.getTag();
        }
        HomeFunctionItem textModel = homeFunctionItems.get(position);
        // Title and memo are cleared when they are empty.
        if (!TextUtils.isEmpty(textModel.getTxt())) {
            holder.prdTitle.setText(textModel.getTxt());
        } else {
            holder.prdTitle.setText("");
        }
        if (!TextUtils.isEmpty(textModel.getMemo())) {
           holder.prdSubTitle.setText(textModel.getMemo());
        } else {
           holder.prdSubTitle.setText("");
        }
         // The image is loaded only when a URL is present, otherwise it is cleared, and FIT_XY
         // stretches it to the view's bounds.
         if (!TextUtils.isEmpty(textModel.getPic_url())) {
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(textModel.getPic_url()).into(holder.imgView);
        } else {
            Glide.with(mContext).load((String) null).into(holder.imgView);
        }
        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.tv_prd_name)
        TextView prdTitle;
        @BindView(R.id.tv_prd_desc)
        TextView prdSubTitle;
        @BindView(R.id.img)
        ImageView imgView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
