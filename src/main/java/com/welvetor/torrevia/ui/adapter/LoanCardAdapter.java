/*
 * Renders one card per MyLoanCardItem, reusing rows through a ViewHolder kept in the view tag. The
 * bank code picks both the icon and the header background through SensetiveInfoUtils, falling back
 * to R.drawable.dk when no icon resource is returned. Bank name and account number show as empty
 * text when null, and the three totals are passed through StringUtil.fen2yuan before display.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.module.mvp.model.MyLoanCardItem;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**我的贷款 */
public class LoanCardAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<MyLoanCardItem> items = new ArrayList<MyLoanCardItem>();
	
	public LoanCardAdapter(Context context, List<MyLoanCardItem> items) {
		this.mContext = context;
		this.items = items;
	}

	/**
	 * Swaps the list reference only; the rows change once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setItems(List<MyLoanCardItem> items) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The item is looked up before any view is set up, so a position outside the list fails
		// before inflation.
		MyLoanCardItem item = items.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_loan_card, null);
			holder = new ViewHolder();
			holder.bank_header = convertView.findViewById(R.id.bank_header);
			holder.txt_bank_name = (TextView) convertView.findViewById(R.id.bank_name);
			holder.txt_bank_no = (TextView) convertView.findViewById(R.id.bank_no);
			holder.txt_total_remain = (TextView) convertView.findViewById(R.id.total_remain);
			holder.txt_total_repaid = (TextView) convertView.findViewById(R.id.total_repaid);
			holder.txt_total_bonus = (TextView) convertView.findViewById(R.id.total_bonus);
			holder.bank_icon = (ImageView) convertView.findViewById(R.id.bank_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String code = item.getBank_code();
		int iconRes = SensetiveInfoUtils.getIconResByBankCode(mContext, code);
		// Any result of zero or below counts as no icon for this code, so the default drawable is
		// shown; setting the image in both branches also replaces a recycled row's earlier icon.
		if(iconRes > 0){
			holder.bank_icon.setImageResource(iconRes);
		} else {
			holder.bank_icon.setImageResource(R.drawable.dk);
		}
		
		// The header background is set on every bind, whatever drawable the lookup returns for
		// this code.
		Drawable draw = SensetiveInfoUtils.getDrawableByBankCode(mContext, code, false);
		holder.bank_header.setBackgroundDrawable(draw);
		
		holder.txt_bank_name.setText(item.getBank_name() == null ? "" : item.getBank_name());
		holder.txt_bank_no.setText(item.getAcc_nbr() == null ? "" : item.getAcc_nbr());
		holder.txt_total_remain.setText(StringUtil.fen2yuan(item.getTotal_remain()));
		holder.txt_total_repaid.setText(StringUtil.fen2yuan(item.getTotal_repaid()));
		holder.txt_total_bonus.setText(StringUtil.fen2yuan(item.getTotal_bonus()));
		return convertView;
	}

	public class ViewHolder {
		
		public View bank_header;		// 头部背景
		
		public ImageView bank_icon;
		
		public TextView txt_bank_name;	// 银行名称
		
		public TextView txt_bank_no;	// 银行卡号
		
		public TextView txt_total_remain;	// 本金
		
		public TextView txt_total_repaid;	// 已收本息
		
		public TextView txt_total_bonus;	// 已收收益
		
	}

}
