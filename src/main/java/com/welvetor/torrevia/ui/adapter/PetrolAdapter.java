/*
 * Fills one list row per ProductPojo with a charge-count description, a discount label, an
 * optional special discount and an optional highlight. getView inflates a row once, caches its
 * views in a ViewHolder kept in the view tag, and reuses that holder for recycled rows. A recycled
 * row keeps the previous item's strike-through, text size and visibility, so every branch sets
 * these explicitly. The discount label's layout text size is read once at inflation and stored in
 * the holder, so it can be restored after a special-discount row changed it.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.ProductPojo;

import java.util.List;

public class PetrolAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductPojo> mProductPojoList;

	public PetrolAdapter(Context context, List<ProductPojo> productPojoList) {
		this.mContext = context;
		this.mProductPojoList = productPojoList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mProductPojoList == null ? 0 : mProductPojoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductPojoList == null ? null : mProductPojoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_petrol_purchase, null);
			holder.discountValue = (TextView) convertView
					.findViewById(R.id.discount_value);
			holder.specialDiscount = (TextView) convertView
					.findViewById(R.id.special_discount);
			holder.prdDesc = (TextView) convertView.findViewById(R.id.prd_desp);
			holder.prdHighLight = (TextView) convertView
					.findViewById(R.id.prd_high_light);
			// Read before any resizing, so it holds the size the layout gives the label; the
			// no-special-discount branch restores this value.
			holder.discountTextSize = holder.discountValue.getTextSize();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductPojo productPojo = mProductPojoList.get(position);
		// A charge count of exactly "1" gets the fixed immediate-charge text; any other value,
		// such as "6", is put into the charge_times format string.
		if (productPojo.getCharge_times().equals("1")) {
			holder.prdDesc.setText(mContext.getString(R.string.immediately_charge));
		}else{
		    String chargeTimes =  String.format(mContext.getString(R.string.charge_times), productPojo.getCharge_times());
			holder.prdDesc.setText(chargeTimes);
		}
		holder.discountValue.setText(productPojo.getDiscount_name() == null ? ""
				: productPojo.getDiscount_name());

		// With a special discount, that label is shown at the f17 size, and the ordinary discount
		// is struck through and set to the f13_5 size.
		if (!TextUtils.isEmpty(productPojo.getSpecial_discount_name())) {
			holder.specialDiscount.setVisibility(View.VISIBLE);
			holder.specialDiscount.setText(productPojo
					.getSpecial_discount_name());
			holder.specialDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mContext.getResources().getDimension(R.dimen.text_font_size_f17));
			holder.discountValue.setPaintFlags(holder.discountValue.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.discountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.text_font_size_f13_5));
		} else {
			holder.specialDiscount.setVisibility(View.GONE);
			// AND with the inverted flag removes only strike-through and keeps the view's other
			// paint flags.
			holder.discountValue.setPaintFlags(holder.discountValue.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.discountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.discountTextSize);
		}
		// A null or empty highlight hides the highlight view entirely.
		if (!TextUtils.isEmpty(productPojo.getHighlight_txt())) {
			holder.prdHighLight.setVisibility(View.VISIBLE);
			holder.prdHighLight.setText(productPojo.getHighlight_txt());
		} else {
			holder.prdHighLight.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class ViewHolder {
		TextView discountValue;
		TextView specialDiscount;
		TextView prdDesc;
		TextView prdHighLight;
		float discountTextSize;
	}

}
