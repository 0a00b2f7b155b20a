/*
 * Feeds a grid with benefit items, inflating one cell layout per item and filling in its title,
 * amount description and tips texts.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.BenefitItem;

import java.util.List;

/**
 * The user's products in the account page grid: each cell shows the product's title, its amount text
 * and its tip.
 */
public class BenefitAdapter extends BaseAdapter {
	private final Context mContext;
	private List<BenefitItem> mItems;

	public BenefitAdapter(Context context, List<BenefitItem> items) {
		mContext = context;
		mItems = items;
	}

	public void setItems(List<BenefitItem> items) {
		// The grid shows the new list only after notifyDataSetChanged; a null list counts as
		// empty.
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell comes back as it was, so all three texts are set below on every call,
		// with nulls as empty strings, to overwrite the previous item's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_benefit, parent, false);
		}
		BenefitItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_benefit_title)).setText(item.getTitle() == null ? "" : item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_benefit_amount)).setText(item.getTotal_amount_desc() == null ? "" : item.getTotal_amount_desc());
		((TextView) convertView.findViewById(R.id.tv_benefit_tips)).setText(item.getTips() == null ? "" : item.getTips());
		return convertView;
	}
}
