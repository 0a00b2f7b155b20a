/*
 * Feeds a ListView with one row per CardAccount, each showing a card-type icon, the masked card
 * number, two amount lines and an optional tips line. getView inflates card_list_item once per new
 * row and keeps its child views in a ViewHolder stored as the row's tag. It then refills every
 * field from the CardAccount at that position. The two amount lines come from string resources
 * whose placeholder token is replaced by the StringUtil.fen2yuan result.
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

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CardInfoAdapter extends BaseAdapter {

    private Context mContext = null;

    /**
     * The constructor replaces this default list with the caller's list without copying it, so
     * changes the caller makes show up only after notifyDataSetChanged.
     */
    private List<CardAccount> items = new ArrayList<CardAccount>();

    public CardInfoAdapter(Context mContext, List<CardAccount> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CardAccount card = items.get(position);

        ViewHolder holder = null;
        // findViewById runs only when a row is first inflated; recycled rows reuse the holder from
        // their tag, which is why every field below is set on every call.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.card_list_item, null);
            holder = new ViewHolder();

            holder.iv_type = (ImageView) convertView.findViewById(R.id.card_type);
            holder.txt_card_no = (TextView) convertView.findViewById(R.id.card_no);
            holder.txt_return_balance = (TextView) convertView.findViewById(R.id.desp1);
            holder.txt_charged = (TextView) convertView.findViewById(R.id.desp2);
            holder.jybcard_tips = (TextView) convertView.findViewById(R.id.jybcard_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 展示数据
        if ("0".equals(card.getGas_type())) {
            holder.iv_type.setImageResource(R.drawable.zsh);
        } else {
            holder.iv_type.setImageResource(R.drawable.zsy);
        }

        holder.txt_card_no.setText(SensetiveInfoUtils.getGasCardWithSpace(card.getCard_no()));

        // Each template holds a token such as #return_amount that replaceAll swaps for the amount;
        // replaceAll reads the token as a regex, so tokens must stay free of regex metacharacters.
        String rst_return_balance_msg = mContext.getString(R.string.card_list_returned);
        String rst_charged_msg = mContext.getString(R.string.card_list_charged);

        holder.txt_return_balance.setText(rst_return_balance_msg.replaceAll("#return_amount",
                StringUtil.fen2yuan(card.getReturn_amount())));
        holder.txt_charged.setText(rst_charged_msg.replaceAll("#charged_amount",
                StringUtil.fen2yuan(card.getCharged_amount())));

        String cardType = card.getCard_type();
        // Visibility is set in both branches because a recycled row may still carry the tips line
        // of an earlier type "2" card; an empty card_desc falls back to the jyb_gas_card string.
        if ("2".equals(cardType)) {
            holder.jybcard_tips.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(card.getCard_desc())) {
                holder.jybcard_tips.setText(card.getCard_desc());
            } else {
                holder.jybcard_tips.setText(R.string.jyb_gas_card);
            }
        } else {
            holder.jybcard_tips.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_type;
        public TextView txt_card_no;
        public TextView txt_return_balance;
        public TextView txt_charged;
        public TextView jybcard_tips;

    }
}
