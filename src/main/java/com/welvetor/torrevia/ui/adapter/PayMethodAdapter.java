/*
 * Shows the available payment methods as rows from the pay_index_item layout. getView reuses or
 * inflates a row, then fills the remark, the top tip tag, the name and the icon from the PayMethod
 * at that position. Bank cards (type "1") are named by bank plus a card description ending in the
 * last four account digits. Availability then sets colours, a colour filter on the icon and the
 * selected marker for the method equal to mDefaultPayMethod. In the new style the marker view is
 * finally forced to a right arrow.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PayMethod;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

	/**
	 * Must be set before the list asks for its size, since getCount calls size() on it directly.
	 */
	private List<PayMethod> methods = null;
	private Context context;
	private PayMethod mDefaultPayMethod;
	/**
	 * 老的支付组件
	 */
	public static final int OLD_PAY_METHOD_STYLE = 1;
	/***
	 * 新的支付组件
	 */
	public static final int NEW_PAY_METHOD_STYLE = 0;
	/**
	 * The two-argument constructor sets this to OLD_PAY_METHOD_STYLE; only NEW_PAY_METHOD_STYLE
	 * changes what getView does.
	 */
	private int viewType;
    /**
     * Holds the 20 values that ColorMatrix.set reads as a 4x5 matrix; it is applied only to icons
     * of unavailable methods.
     */
    private float[] colorArray=new float[] {0.8f,0.8f,0.8f,0,0 , 0.8f,0.8f,0.8f,0,0 , 0.8f,0.8f,0.8f,0 , 0 , 0 , 0 , 0 , 1 , 0} ;

	public PayMethodAdapter(List<PayMethod> methods, Context context, int type) {
		this.methods = methods;
		this.context = context;
		viewType = type;
	}
	
	public PayMethodAdapter(List<PayMethod> methods, Context context) {
		this(methods,context,OLD_PAY_METHOD_STYLE);
	}


	public void setDefaultPayMethod(PayMethod defaultPayMethod) {
    	mDefaultPayMethod = defaultPayMethod;
    }
	
	@Override
	public int getCount() {
		return methods.size();
	}

	@Override
	public Object getItem(int position) {
		return methods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		View view = convertView;

		if (view == null) {
			 holder = new ViewHolder();
			 view = LayoutInflater.from(context).inflate(R.layout.pay_index_item, null);

			 holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
			 holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
	         holder.nameView = (TextView) view.findViewById(R.id.tv_pay_method_name);
	         holder.limitView = (TextView) view.findViewById(R.id.tv_pay_method_limit);

			holder.topTagView = (TextView) view.findViewById(R.id.tv_activity_tag_top);
			holder.bottomTagView = (TextView) view.findViewById(R.id.tv_activity_tag_bottom);

	         view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String code = methods.get(position).getCode();
		String name = methods.get(position).getName();
		String daylimit = methods.get(position).getDaylimit();
		String status = methods.get(position).getStatus();
		String type = methods.get(position).getType();
		String remark = methods.get(position).getRemark();

		String tipFromServer = methods.get(position).getTips();

		// A remark equal to "null", in any letter case, is shown as empty text.
		if ("null".equalsIgnoreCase(remark)) {
			remark = "";
		}

		holder.limitView.setText(remark);

		// The bottom tag is hidden on every bind; only the top tag shows the tip text.
		holder.bottomTagView.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(tipFromServer)) {
			holder.topTagView.setVisibility(View.VISIBLE);
			holder.topTagView.setText(tipFromServer);
		} else {
			holder.topTagView.setVisibility(View.GONE);
		}


		// For bank cards, an account longer than four characters gives its last four, so
		// "6222001234" gives "1234"; four or fewer characters, or null, give an empty string. Card
		// type "2" uses the credit card template, and the bank name with the description is
		// preferred, then the plain name, then empty text.
		if ("1".equals(type)) {
			String bankAcc = methods.get(position).getAcc_nbr();
			String tee = "";
			if (null != bankAcc && bankAcc.length() > 4) {
				tee = bankAcc.substring(bankAcc.length() - 4);
			}

			String type_local = "";
			String card_type = methods.get(position).getCard_type();

			if ("2".equals(card_type)) {
				type_local =context.getString(R.string.bank_card_desc_credit).replace("#card",tee);
			} else {
				type_local = context.getString(R.string.bank_card_desc).replace("#card",tee);
			}

			if (!TextUtils.isEmpty(methods.get(position).getBank_name())) {
				holder.nameView.setText(methods.get(position).getBank_name() + " " + type_local);
			} else if (!TextUtils.isEmpty(methods.get(position).getName())) {
				holder.nameView.setText(methods.get(position).getName());
			} else {
				holder.nameView.setText("");
			}
		} else {
			// For other types an empty name leaves nameView with whatever text the recycled row
			// showed before.
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			}
		}

		Drawable iconDrawable =  null;
		// The drawable must be a BitmapDrawable, because it is cast to one to get the bitmap
		// below.
		if (methods.get(position).getIconRes() > 0) {
			iconDrawable = context.getResources().getDrawable(methods.get(position).getIconRes());
		} else {
			iconDrawable = context.getResources().getDrawable(R.drawable.dk);
		}

		holder.icon.setImageBitmap(((BitmapDrawable)iconDrawable).getBitmap());

		// Any value other than "0", including null, counts as available.
		if (!"0".equals(methods.get(position).getAvailable())) { //可用
			holder.icon.setColorFilter(null);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.font_color_h1));
			holder.limitView.setTextColor(context.getResources().getColor(R.color.font_color_h2));

			// The selected marker shows only for the method that equals mDefaultPayMethod under
			// PayMethod.equals.
			if(methods.get(position).equals(mDefaultPayMethod)){
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}else{
				holder.selectedIcon.setVisibility(View.GONE);
			}

			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_selector));
		} else {  //不可用
			holder.selectedIcon.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.font_color_desc));
			holder.limitView.setTextColor(context.getResources().getColor(R.color.font_color_desc));
			// A new filter is built from colorArray on each bind of an unavailable row; available
			// rows clear it with setColorFilter(null).
			ColorMatrix matrix = new ColorMatrix();  
	        matrix.set(colorArray);  
	        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);  
			holder.icon.setColorFilter(colorFilter);
			view.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.list_normal_bg)));
		}


		// This runs after the availability checks, so in the new style every row shows the arrow,
		// including unavailable rows whose marker was just hidden.
		if(viewType== NEW_PAY_METHOD_STYLE){
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.selectedIcon.setImageResource(R.drawable.right_arrow);
		}


		return view;
	}

	public List<PayMethod> getMethods() {
		return methods;
	}

	public void setMethods(List<PayMethod> methods) {
		this.methods = methods;
	}

	class ViewHolder {

		ImageView selectedIcon;

		ImageView icon;

		TextView nameView;

		TextView limitView;

		TextView topTagView;

		TextView bottomTagView;

	}
}
