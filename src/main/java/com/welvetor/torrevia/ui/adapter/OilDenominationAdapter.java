/*
 * Shows denomination strings as rows from the item_oil_denomination layout, each displayed as
 * StringUtil.fen2yuan of the value followed by "元". A null list counts as empty in getCount and
 * getItem. setDataList only swaps the reference; the list redraws after notifyDataSetChanged is
 * called on the adapter.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;

import java.util.List;

/**
 * 面额列表适配器
 */
public class OilDenominationAdapter extends BaseAdapter {

	private List<String> mProductPojoList;
	private Context mContext;
	
	public List<String> getmProductPojoList() {
		return mProductPojoList;
	}
	

	public OilDenominationAdapter(Context context, List<String>  productPojoList) {
		super();
		this.mContext = context;
		this.mProductPojoList = productPojoList;
	}

	@Override
	public int getCount() {
		return mProductPojoList==null?0:mProductPojoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductPojoList==null?null:mProductPojoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oil_denomination, null);
			viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each entry passes through fen2yuan before the "元" suffix is appended, so the list holds
		// values in the form fen2yuan expects.
		viewHolder.valueView.setText(StringUtil.fen2yuan(mProductPojoList.get(position)) + "元");

		return convertView;
	}

	final class ViewHolder {
		TextView valueView;
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows keep the old data until that is called.
	 */
	public void setDataList(List<String> list) {
		this.mProductPojoList = list;
	}
}
