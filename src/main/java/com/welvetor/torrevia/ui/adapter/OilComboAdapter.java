/*
 * Shows oil card recharge packages (OilCardRechargeEntity.PrdsBean) as rows from the
 * item_oil_combo layout. getCount and getItem treat a null list as empty, so getView is only
 * called for rows that exist. getView inflates a row and caches its four text views in a
 * ViewHolder tag, or reuses a recycled one. It then writes the charge-times text and discount name
 * and hides the highlight view.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.OilCardRechargeEntity;

import java.util.List;

/**
 * 套餐列表适配器
 */
public class OilComboAdapter extends BaseAdapter {

	private List<OilCardRechargeEntity.PrdsBean> mProductPojoList;
	private Context mContext;
	
	/**
	 * Returns the same list the adapter reads, so changes through it affect the rows shown.
	 */
	public List<OilCardRechargeEntity.PrdsBean>  getmProductPojoList() {
		return mProductPojoList;
	}
	
	public OilComboAdapter(Context context, List<OilCardRechargeEntity.PrdsBean>  productPojoList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oil_combo, null);
			viewHolder.discountValueView = (TextView) convertView.findViewById(R.id.discount_value);
			viewHolder.specialDiscountView = (TextView) convertView.findViewById(R.id.special_discount);
			viewHolder.prdDespView = (TextView) convertView.findViewById(R.id.prd_desp);
			viewHolder.prdHighLightView = (TextView) convertView.findViewById(R.id.prd_high_light);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OilCardRechargeEntity.PrdsBean prdsBean = mProductPojoList.get(position);

		// getCharge_times must not be null here, since equals is called on it. "1" shows the
		// immediate-charge text; any other value, such as "3", is put into the charge_times format
		// string with String.format.
		if(prdsBean.getCharge_times().equals("1")){
			viewHolder.prdDespView.setText(mContext.getString(R.string.immediately_charge));
		}else{
			String charge = String.format(mContext.getString(R.string.charge_times),prdsBean.getCharge_times());
			viewHolder.prdDespView.setText(charge);
		}
		// A null discount name becomes empty text so a recycled row does not keep the old one.
		viewHolder.discountValueView.setText(prdsBean.getDiscount_name()==null?"":
				prdsBean.getDiscount_name());
		// The highlight view is hidden on every bind, so no row shows it.
		viewHolder.prdHighLightView.setVisibility(View.GONE);

		return convertView;
	}

	final class ViewHolder {
		TextView discountValueView;
		TextView specialDiscountView;
		TextView prdDespView;
		TextView prdHighLightView;
	}

}
