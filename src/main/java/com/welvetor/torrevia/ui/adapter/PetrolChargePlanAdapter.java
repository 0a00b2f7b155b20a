/*
 * Shows one row per PrdInstLog with a date, an amount, an optional error message and a status
 * label. getView inflates the row once, lets ButterKnife fill the ViewHolder fields, and keeps the
 * holder in the view tag for reuse. Statuses "1", "2" and "3" put the description in the action
 * area with a colour that depends on the status. Any other status shows the description in a
 * separate plain label and hides the action area.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PrdInstLog;

import java.util.List;

public class PetrolChargePlanAdapter extends BaseAdapter{
	private Context mContext;
	private List<PrdInstLog> items;
	
	public PetrolChargePlanAdapter(Context context, List<PrdInstLog> items) {
		this.mContext = context;
		this.items = items;
	}
	/**
	 * Only replaces the list reference; no refresh is issued here, so the adapter must also be
	 * notified.
	 */
	public void setItems(List<PrdInstLog> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Calls size directly, so the list must be non-null here and in getItem and getView.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.petrol_charge_log_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrdInstLog vo = items.get(position);
		holder.txt_charge_date.setText(vo.getReturn_date() == null ? "" : vo.getReturn_date());
		// The error line is hidden when the message is empty, so a recycled row does not keep the
		// previous entry's error.
		if (!TextUtils.isEmpty(vo.getErr_msg())) {
			holder.txt_status.setVisibility(View.VISIBLE);
			holder.txt_status.setText(vo.getErr_msg());
		} else {
			holder.txt_status.setVisibility(View.GONE);
		}
		holder.txt_charge_amount
				.setText(vo.getReturn_amount() == null ? "" : vo
						.getReturn_amount());
		String status_desc = vo.getStatus_desc();
		String status = vo.getStatus();
		// For these three statuses the action container is shown and the plain label hidden; any
		// other value, including null, takes the else branch.
		if ("1".equals(status) || "2".equals(status) || "3".equals(status)) {
			holder.txt_action.setText(TextUtils.isEmpty(status_desc) ? ""
					: status_desc);
			holder.txt_no_action.setVisibility(View.GONE);
			holder.view_action.setVisibility(View.VISIBLE);

			// "1" uses highlight_text_color, "2" uses color_red, and "3" falls through to
			// font_color_h1.
			if ("1".equals(status)) {
				holder.txt_action.setTextColor(mContext.getResources()
						.getColor(R.color.highlight_text_color));
			} else if ("2".equals(status)) {
				holder.txt_action.setTextColor(mContext.getResources()
						.getColor(R.color.color_red));
			} else {
				holder.txt_action.setTextColor(mContext.getResources()
						.getColor(R.color.font_color_h1));
			}
		} else {
			holder.txt_no_action.setText(TextUtils.isEmpty(status_desc) ? ""
					: status_desc);
			holder.txt_no_action.setVisibility(View.VISIBLE);
			holder.view_action.setVisibility(View.GONE);
			// The colour is set on every bind, so this label always has font_color_h1 whatever the
			// row showed before.
			holder.txt_no_action.setTextColor(mContext.getResources().getColor(
					R.color.font_color_h1));
		}
		return convertView;
	}

	public final class ViewHolder {
		@BindView(R.id.charge_desp) TextView txt_status;
		@BindView(R.id.operate) TextView txt_charge_amount;
		@BindView(R.id.charge_date) TextView txt_charge_date;
		@BindView(R.id.charge_status) TextView txt_action;
		@BindView(R.id.status_notcharge) TextView txt_no_action;
		@BindView(R.id.charge_action) View view_action;
		
		/**
		 * Fills all six annotated fields from the row, and throws if any id is missing from the
		 * layout.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
        }
	}

}
