/*
 * Supplies list rows for HomeFunctionItem entries, each showing a name, a price line built from
 * the item's corner value, an image when a URL exists, and a spacer below every row but the last.
 * It reads the list and context held by HasCornerAdapter, so corner values merged in by
 * updateCorners appear in the price line when rows are next drawn. Rows are recycled through a
 * ViewHolder stored in the view's tag, whose fields ButterKnife binds once per inflation.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;

import java.util.List;

public class FreemallProductAdapter extends HasCornerAdapter{

    public FreemallProductAdapter(Context context, List<HomeFunctionItem> homeFunctionItems) {
        super(context, homeFunctionItems);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fm_product_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeFunctionItem textModel = homeFunctionItems.get(position);
        // Each text field is set on both branches, so a recycled row never keeps text from the
        // item it showed before.
        if (!TextUtils.isEmpty(textModel.getTxt())) {
            holder.prdName.setText(textModel.getTxt());
        }else {
            holder.prdName.setText("");
        }
        if (!TextUtils.isEmpty(textModel.getCorner_value())){
            // The corner value is substituted into the freemall_prd_price_desc string resource,
            // and the result is parsed as HTML, so markup in that resource is rendered rather than
            // shown literally.
            holder.prdDesc.setText(Html.fromHtml(mContext.getString(R.string.freemall_prd_price_desc, textModel
                .getCorner_value())));

        }else {
            // Without a corner value, a fixed placeholder text is shown instead.
            holder.prdDesc.setText("\u5b58\u5165 -- \u8d77");
        }
        // With 3 rows, getCount() - 1 is 2, so only position 2 hides its spacer and the list ends
        // without a trailing gap.
        holder.space.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(textModel.getPic_url())) {
            holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(textModel.getPic_url()).into(holder.img);
        } else {
            // Loading a null model replaces whatever image a recycled row was still showing.
            Glide.with(mContext).load((String) null).into(holder.img);
        }
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_prd_name)
        TextView prdName;
        @BindView(R.id.tv_prd_desc)
        TextView prdDesc;
        @BindView(R.id.space_bottom)
        View space;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
