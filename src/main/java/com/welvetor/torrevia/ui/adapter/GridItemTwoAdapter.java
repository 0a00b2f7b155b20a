/*
 * Feeds grid cells from HomeFunctionItem entries, shortening long titles with an ellipsis, showing
 * the memo as subtitle and loading each item's picture. Recycled cells reuse the ViewHolder kept
 * in the view's tag. Every text field is reset on empty input, so a reused cell never shows the
 * previous item's content.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;

import java.util.List;

public class GridItemTwoAdapter extends BaseAdapter {
    /**
     * The list is kept by reference. A null list makes getCount return 0, so the grid shows no
     * cells.
     */
    private List<HomeFunctionItem> homeFunctionItems;
    private Context mContext;
    private Handler mHander = new Handler();

    public GridItemTwoAdapter(Context context, List<HomeFunctionItem> items) {
        this.mContext = context;
        this.homeFunctionItems = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_grid_four_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeFunctionItem textModel = homeFunctionItems.get(position);
        if (!TextUtils.isEmpty(textModel.getTxt())) {
            // Titles whose StringUtil.length exceeds 12 are cut to getSubString's prefix, and that
            // prefix's last character is dropped before "..." is appended. For example, a prefix
            // of "abcdef" is shown as "abcde...".
            if (StringUtil.length(textModel.getTxt()) > 12) {
                String txt = StringUtil.getSubString(textModel.getTxt(), 12);
                holder.prdTitle.setText(txt.substring(0, txt.length() - 1) + "...");
            } else {
                holder.prdTitle.setText(textModel.getTxt());
            }
        } else {
            holder.prdTitle.setText("");
        }
        if (!TextUtils.isEmpty(textModel.getMemo())) {
           holder.prdSubTitle.setText(textModel.getMemo());
        }else {
            holder.prdSubTitle.setText("");
        }
         if (!TextUtils.isEmpty(textModel.getPic_url())) {

            // The scale type is set only on this branch, so a cell that was cleared keeps whatever
            // scale type it last had.
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
             Glide.with(mContext).load(textModel.getPic_url()).into(holder.imgView);
        } else {
            // Clearing cancels any pending load into this view and removes its image, so a reused
            // cell without a URL shows no stale picture.
            Glide.with(mContext).clear(holder.imgView);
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
