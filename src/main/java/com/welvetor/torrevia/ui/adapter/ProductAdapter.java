/*
 * Binds HomeFunctionItem entries, which the HasCornerAdapter parent holds together with the
 * context, to product rows. Each row shows a title, income text, description, memo, header, an
 * optional corner tip and a colour marker. getView inflates item_prd_list_child_item against the
 * parent without attaching it, binds the holder with ButterKnife and keeps the holder in the view
 * tag. Each text field falls back to an empty string when the item's value is empty, so a recycled
 * row never shows the previous product's text. The title is turned into HTML before display so
 * that its digits render larger.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevia.core.ui.autofittextview.AutofitTextView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;

import java.util.List;

public class ProductAdapter extends HasCornerAdapter {

    public ProductAdapter(Context context, List<HomeFunctionItem> homeFunctionItems) {
        super(context, homeFunctionItems);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's layout parameters resolve
            // against the list, while the list itself does the attaching.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_prd_list_child_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeFunctionItem item = homeFunctionItems.get(position);

        if (!TextUtils.isEmpty(item.getTitle())) {
            String strTitle = item.getTitle();
            // Each run of digits is wrapped in two big tags and followed by a tab, so the numbers
            // render larger. For example, "12%" becomes "<big><big>12</big></big>\t%".
            strTitle = strTitle.replaceAll("(\\d+)", "<big><big>$1</big></big>\t");
            // Html.fromHtml turns the big tags into size spans; the inserted tab stays plain text.
            Spanned html_tt = strTitle == null ? Html.fromHtml("")
                    : Html.fromHtml(strTitle);
            viewHolder.prdName.setText(html_tt);
        } else {
            viewHolder.prdName.setText("");
        }
        if (!TextUtils.isEmpty(item.getTxt())) {
            viewHolder.prdIncome.setText(item.getTxt());
        } else {
            viewHolder.prdIncome.setText("");
        }
        // Set on every bind so the autofit text stays anchored to the bottom-left of its view.
        viewHolder.prdIncome.getAutofitHelper().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        if (!TextUtils.isEmpty(item.getDetail())) {
            viewHolder.prdDesc.setText(item.getDetail());
        } else {
            viewHolder.prdDesc.setText("");
        }

        if (!TextUtils.isEmpty(item.getMemo())) {
            viewHolder.prdIncomeDesc.setText(item.getMemo());
        } else {
            viewHolder.prdIncomeDesc.setText("");
        }
        if (!TextUtils.isEmpty(item.getHeader())) {
            viewHolder.prdIncomeHeader.setText(item.getHeader());
        } else {
            viewHolder.prdIncomeHeader.setText("");
        }

        // An empty corner value both hides and clears the tip, so no stale text reappears if the
        // view is shown later.
        if (!TextUtils.isEmpty(item.getCorner_value())) {
            viewHolder.cornerTips.setVisibility(View.VISIBLE);
            viewHolder.cornerTips.setText(item.getCorner_value());
        } else {
            viewHolder.cornerTips.setVisibility(View.GONE);
            viewHolder.cornerTips.setText("");
        }

        // Only type "2" gets the color_blue marker; any other value, including null, uses
        // highlight_text_color.
        if ("2".equals(item.getType())) {
            viewHolder.prdIncomeType.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_blue));
        } else {
            viewHolder.prdIncomeType.setBackgroundColor(ContextCompat.getColor(mContext, R.color.highlight_text_color));
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_prd_name) TextView prdName;
        @BindView(R.id.tv_prd_income) AutofitTextView prdIncome;
        @BindView(R.id.tv_prd_desc) TextView prdDesc;
        @BindView(R.id.tv_prd_income_desc) TextView prdIncomeDesc;
        @BindView(R.id.tv_prd_income_type) View prdIncomeType;
        @BindView(R.id.tv_prd_income_header) TextView prdIncomeHeader;
        @BindView(R.id.corner_tips) TextView cornerTips;

        /**
         * Fills the seven annotated fields from the row, and throws if any id is missing.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
