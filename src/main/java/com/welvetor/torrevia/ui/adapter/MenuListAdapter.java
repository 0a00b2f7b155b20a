/*
 * Shows a menu as rows, each displaying the string whose resource ID sits at that position in the
 * given list, using the row layout and reusing convertView when the list supplies one.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.R;

import java.util.List;

public class MenuListAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<Integer> mItemResList = null;
	
	public MenuListAdapter(Context context, List<Integer> itemResList){
		mContext = context;
		mItemResList = itemResList;
	}

	@Override
	public int getCount() {
		return mItemResList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemResList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.row_title);
		// The list holds string resource IDs rather than text, so each one is resolved through the
		// context's resources on every bind.
		textView.setText(mContext.getResources().getString(mItemResList.get(position)));
		return convertView;
	}
	
}
