/*
 * Lists the conditions of a filter tab, one inflated row each; the row whose item equals the
 * stored selection gets the highlight colour and a visible tick.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.QueryConditionItem;

import java.util.List;

/**
 * The choices of one filter tab: one line per condition, the chosen one highlighted and ticked.
 */
public class FilterAdapter extends BaseAdapter {
	private final Context mContext;
	private List<QueryConditionItem> mItems;
	/**
	 * The chosen condition, or null for none; it need not be an object from mItems, because rows
	 * are matched with equals.
	 */
	private QueryConditionItem mSelected;

	public FilterAdapter(Context context, List<QueryConditionItem> items) {
		mContext = context;
		mItems = items;
	}

	public void setItems(List<QueryConditionItem> items) {
		mItems = items;
	}

	public void setSelected(QueryConditionItem selected) {
		// Rows change only when the list is redrawn, for example after notifyDataSetChanged.
		mSelected = selected;
	}

	public QueryConditionItem getSelected() {
		return mSelected;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_condition, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_condition);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_condition_selected);
		QueryConditionItem item = mItems.get(position);
		// item.equals(null) is false, so with no selection every row is drawn unselected.
		boolean selected = item.equals(mSelected);
		text.setText(item.getTxt());
		text.setTextColor(mContext.getResources().getColor(selected ? R.color.highlight_text_color : R.color.font_color_h1));
		// INVISIBLE keeps the tick's space in unselected rows, so the text does not shift when the
		// choice moves.
		check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
