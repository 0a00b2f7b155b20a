/*
 * Renders one list row per LoanByDateItem: a title with its remaining count and two LoanReturnView
 * entries for the item's first two payment items. Rows are reused through a ViewHolder kept in the
 * view tag, so every bind sets visibility and click listeners again instead of relying on the
 * row's previous state. A payment entry becomes clickable only when its status is "2" or "3". A
 * tap then sends the item's repay date and that entry's detail date to the OnClickListener passed
 * in at construction.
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
import com.welvetor.torrevia.module.mvp.model.LoanByDateItem;
import com.welvetor.torrevia.module.mvp.model.PaymentItem;
import com.welvetor.torrevia.ui.view.LoanReturnView;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoanByDateAdapter extends BaseAdapter {

	// Join points of the two payment item clicks, reported to the UBC aspect
	private static final JoinPoint.StaticPart FIRST_ITEM_CLICK_JOIN_POINT;
	private static final JoinPoint.StaticPart SECOND_ITEM_CLICK_JOIN_POINT;

	static {
		Factory factory = new Factory("LoanByDateAdapter.java", LoanByDateAdapter.class);
		FIRST_ITEM_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.welvetor.torrevia.ui.adapter.LoanByDateAdapter$1", "android.view.View", "v", "",
						"void"), 76);
		SECOND_ITEM_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.welvetor.torrevia.ui.adapter.LoanByDateAdapter$2", "android.view.View", "v", "",
						"void"), 88);
	}

	private Context mContext = null;
	private List<LoanByDateItem> items = new ArrayList<LoanByDateItem>();
	/**
	 * May be null; the click handlers check it on each tap, so with a null listener the clickable
	 * entries do nothing.
	 */
	private LoanByDateAdapter.OnClickListener listener;

	public LoanByDateAdapter(Context context, List<LoanByDateItem> items, LoanByDateAdapter.OnClickListener listener) {
		this.mContext = context;
		this.items = items;
		this.listener = listener;
	}   

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the rows only change
	 * once that is called on this adapter.
	 */
	public void setItems(List<LoanByDateItem> items) {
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
		// The id is just the position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final LoanByDateItem item = items.get(position);
		if (null == convertView) {
			// Inflated with a null parent, so layout parameters from the XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loanbydate, null);
			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView.findViewById(R.id.title);
			holder.returnView1 = (LoanReturnView) convertView.findViewById(R.id.item_1);
			holder.returnView2 = (LoanReturnView) convertView.findViewById(R.id.item_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A title "Loan" with a remaining count of 3 reads "Loan(3)".
		holder.txt_name.setText(item.getTitle() + "(" + item.getRemain_num() + ")");

		// Both return views are filled only when there are at least two payment items, otherwise
		// they are hidden. Items after the second are never shown.
		if(null != item.getPayment_items() && 2 <= item.getPayment_items().size()){
			holder.returnView1.setVisibility(View.VISIBLE);
			holder.returnView2.setVisibility(View.VISIBLE);
			holder.returnView1.setData(item.getPayment_items().get(0));
			holder.returnView2.setData(item.getPayment_items().get(1));
			// The string constant is on the left, so a null status counts as not clickable instead
			// of throwing.
			if("2".equals(item.getPayment_items().get(0).getStatus()) ||
			"3".equals(item.getPayment_items().get(0).getStatus())) {
				holder.returnView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						JoinPoint joinPoint = Factory.makeJP(FIRST_ITEM_CLICK_JOIN_POINT, this, this, v);
						try {
							if (listener != null) {
								// Both dates are read from the adapter's current list at tap time,
								// not from the item captured for this bind.
								listener.onClick(items.get(position).getRepay_date(),
										items.get(position).getPayment_items().get(0).getDetail_date());
							}
						} finally {
							UBCAspectJ.aspectOf().onClick(joinPoint, v);
							NBSEventTraceEngine.onClickEventExit();
						}
					}
				});
			} else {
				// Clearing the listener keeps a recycled row from firing an earlier row's handler.
				holder.returnView1.setOnClickListener(null);
			}
			if("2".equals(item.getPayment_items().get(1).getStatus()) ||
					"3".equals(item.getPayment_items().get(1).getStatus())) {
				holder.returnView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						JoinPoint joinPoint = Factory.makeJP(SECOND_ITEM_CLICK_JOIN_POINT, this, this, v);
						try {
							if (listener != null) {
								listener.onClick(items.get(position).getRepay_date(),
										items.get(position).getPayment_items().get(1).getDetail_date());
							}
						} finally {
							UBCAspectJ.aspectOf().onClick(joinPoint, v);
							NBSEventTraceEngine.onClickEventExit();
						}
					}
				});
			} else {
				holder.returnView2.setOnClickListener(null);
			}
		} else {
			// INVISIBLE rather than GONE keeps the space the two views take, so a row with fewer
			// than two payment items keeps the same layout.
			holder.returnView1.setVisibility(View.INVISIBLE);
			holder.returnView2.setVisibility(View.INVISIBLE);
			holder.returnView1.setOnClickListener(null);
			holder.returnView2.setOnClickListener(null);
		}
		return convertView;
	}

	public class ViewHolder {

		public TextView txt_name;

		public ImageView iv_memo;

		public LoanReturnView returnView1;

		public LoanReturnView returnView2;

	}

	/**
	 * Callback for the row's clickable payment entries; onClick receives the repay date first and
	 * the payment's detail date second.
	 */
	public interface OnClickListener {
		void onClick(String btn, String des);
		void memo(final LoanByDateItem item);
	}
}
