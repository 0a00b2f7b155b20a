/*
 * Renders one row per LoanOrderItem in item_income_flow, showing product name, remaining amount,
 * bonus and status text, and reusing rows through a ViewHolder in the view tag. The isCompleted
 * flag hides the remaining-amount view on every row, and a divider line shows under the last row
 * only.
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
import com.welvetor.torrevia.entity.pojo.LoanOrderItem;

import java.util.List;

public class LoanPurchaseListAdapter extends BaseAdapter {

	private Context mContext;
	private List<LoanOrderItem> orderItems = null;
	/**
	 * Set only in the constructor, so all rows of one adapter show or hide the remaining amount
	 * together.
	 */
	private boolean isCompleted;

	public LoanPurchaseListAdapter(Context context, List<LoanOrderItem> items,
			boolean isCompleted) {
		mContext = context;
		this.orderItems = items;
		this.isCompleted = isCompleted;
	}

	public void setItems(List<LoanOrderItem> items) {
		this.orderItems = items;
	}

	@Override
	public int getCount() {
		return orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_income_flow, null);
			holder = new ViewHolder();
			holder.txtPrdName = (TextView) convertView
					.findViewById(R.id.prd_name);
			holder.txtPrincipal = (TextView) convertView
					.findViewById(R.id.principal);
			holder.txtTotalIncome = (TextView) convertView
					.findViewById(R.id.total_income);
			holder.txtState = (TextView) convertView.findViewById(R.id.state);
			holder.vLine = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LoanOrderItem orderItem = orderItems.get(position);
		holder.txtPrdName
				.setText(orderItem.getPrd_name() == null ? "" : orderItem
						.getPrd_name());

		// GONE removes the principal view from the layout for completed orders; the else branch
		// makes it visible again because rows are reused.
		if (isCompleted) {
			holder.txtPrincipal.setVisibility(View.GONE);
		} else {
			holder.txtPrincipal.setVisibility(View.VISIBLE);
			holder.txtPrincipal.setText(StringUtil.fen2yuan(orderItem
					.getRemain_amount()));
		}

		// The remaining amount uses fen2yuan while the bonus uses formatAmountDecimal, so the two
		// columns are formatted by different helpers.
		holder.txtTotalIncome.setText(StringUtil.formatAmountDecimal(orderItem
				.getBonus()));
		holder.txtState
				.setText(orderItem.getStatus() == null ? "" : orderItem
						.getStatus());

		// Checked against getCount on each bind: in a list of 5 rows only position 4 shows the
		// line, and a reused row at any other position hides it again.
		if (position == (getCount() - 1)) {
			holder.vLine.setVisibility(View.VISIBLE);
		} else {
			holder.vLine.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView txtPrdName;
		TextView txtPrincipal;
		TextView txtTotalIncome;
		TextView txtState;
		View vLine;
	}

}
