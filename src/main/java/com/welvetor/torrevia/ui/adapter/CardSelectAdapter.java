/*
 * Lists CardAccount entries for picking one card, drawing each row from card_item with a type icon
 * and label, the masked holder name and card number, a check mark and an optional tips line. The
 * hosting screen marks the chosen row through setPos_selected and swaps data through setItems.
 * Neither method triggers a redraw, so notifyDataSetChanged is needed afterwards. Rows are
 * recycled through a ViewHolder kept in each view's tag.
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

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import java.util.List;

/**
 * 选卡Adapter
 *
 */
public class CardSelectAdapter extends BaseAdapter {

    private Context mContext = null;

    private List<CardAccount> items;

    /**
     * -1 matches no position, since list positions start at 0, so no check mark shows until a
     * position is set.
     */
    private int pos_selected = -1;

    public CardSelectAdapter(Context mContext, List<CardAccount> items) {
        this.mContext = mContext;
        this.items = items;
    }

    public void setPos_selected(int pos_selected) {
        this.pos_selected = pos_selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Replaces the list reference without copying; getCount and getItem read the new list at once,
     * so the caller must call notifyDataSetChanged before the view draws again.
     */
    public void setItems(List<CardAccount> items) {
        this.items = items;
    }

    @Override
    public CardAccount getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView cardTypeImage;
        TextView cardTypeText;
        TextView holderName;
        TextView cardNo;
        ImageView selectedImage;
        TextView jybTips;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.card_item, null);

            holder = new ViewHolder();

            holder.cardTypeImage = (ImageView) view.findViewById(R.id.card_type_img);
            holder.cardTypeText = (TextView) view.findViewById(R.id.card_type);
            holder.holderName = (TextView) view.findViewById(R.id.holder_name);
            holder.cardNo = (TextView) view.findViewById(R.id.card_no);
            holder.selectedImage = (ImageView) view.findViewById(R.id.iv_selected);
            holder.jybTips = (TextView) view.findViewById(R.id.jybcard_tips);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 展示数据
        CardAccount card = getItem(i);

        // Gas type "0" picks the zsh icon and label; any other value, including null, picks the
        // zsy pair.
        if ("0".equals(card.getGas_type())) {

            holder.cardTypeImage.setImageResource(R.drawable.zsh);
            holder.cardTypeText.setText(mContext.getString(R.string.zsh_card));
        } else {

            holder.cardTypeImage.setImageResource(R.drawable.zsy);
            holder.cardTypeText.setText(mContext.getString(R.string.zsy_card));
        }

        holder.holderName.setText(SensetiveInfoUtils.getName(card.getName()));
        holder.cardNo.setText(SensetiveInfoUtils.getGasCardWithSpace(card.getCard_no()));

        // 是否选中
        if (i == pos_selected) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }
        String cardType = card.getCard_type();
        // Only card type "2" shows the tips line, using card_desc or, when that is empty, the
        // jyb_gas_card string.
        if ("2".equals(cardType)) {
            holder.jybTips.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(card.getCard_desc())) {
                holder.jybTips.setText(card.getCard_desc());
            } else {
                holder.jybTips.setText(R.string.jyb_gas_card);
            }
        } else {
            holder.jybTips.setVisibility(View.GONE);
        }

        return view;
    }
}
