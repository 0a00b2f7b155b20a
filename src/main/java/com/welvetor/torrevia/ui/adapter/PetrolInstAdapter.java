/*
 * Lists PetrolInst entries, each showing the charge plan name, the charge status text, and either
 * the next charge date or a completed label. Rows are reused through a ViewHolder filled by hand
 * and kept in the view tag. Each bind resets text, colours and divider visibility, because a
 * recycled row keeps the last item's settings. Only the final row shows its divider line.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PetrolInst;

import java.util.List;

public class PetrolInstAdapter extends BaseAdapter{
	private Context mContext;
	private List<PetrolInst> items;
	
	public final class ViewHolder {
		public TextView txt_name;
		public TextView txt_status;
		public TextView txt_next_date;
		public View line;
	}
	
	public PetrolInstAdapter(Context context, List<PetrolInst> items) {
		this.mContext = context;
		this.items = items;
	}

	/**
	 * Only swaps the list reference; the adapter must still be notified before the list redraws.
	 */
	public void setItems(List<PetrolInst> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Calls size directly, so items must be non-null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mypetrol_item, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.prd_name);
			holder.txt_status = (TextView) convertView.findViewById(R.id.charge_status);
			holder.txt_next_date = (TextView) convertView.findViewById(R.id.next_date);
			holder.line = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		PetrolInst vo = items.get(position);
		holder.txt_name.setText(vo.getCharge_plan() == null ? "" : vo.getCharge_plan());
		
		holder.txt_status.setText(vo.getCharge_status() == null ? "" : vo.getCharge_status());
		// Status "2" replaces the date with the petrol_completed string and colours both texts
		// font_color_h2; every other status shows the charge date (empty when null) in
		// font_color_h1.
		if ("2".equals(vo.getStatus())) {//已完成
			holder.txt_next_date.setText(R.string.petrol_completed);
			holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.font_color_h2));
			holder.txt_next_date.setTextColor(mContext.getResources().getColor(R.color.font_color_h2));
		} else {
			String next_date = vo.getCharge_date();
			holder.txt_next_date.setText(next_date == null ? "" : next_date);
			holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.font_color_h1));
			holder.txt_next_date.setTextColor(mContext.getResources().getColor(R.color.font_color_h1));
		}
		
		// With five items only position 4 shows the line; getCount is read on each bind, so the
		// check follows setItems.
		if(position == getCount() - 1) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		return convertView;
	}

}
