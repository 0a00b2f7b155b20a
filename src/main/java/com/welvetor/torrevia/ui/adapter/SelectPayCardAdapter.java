/*
 * Renders the payment methods a user can choose from and marks the currently selected one. getView
 * inflates pay_index_item once per recycled row and caches its children in a ViewHolder tag. It
 * then derives each row's title, remark, promotion tag, icon, colours and trailing indicator from
 * the PayMethod at that position. Rows whose available flag is "0" are greyed out in getView and
 * reported as disabled by isEnabled, so the list ignores taps on them. selectedMethod is fixed at
 * construction and matched against rows by acc_id.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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

public class SelectPayCardAdapter extends BaseAdapter {

	private List<PayMethod> methods = null;

	private Context mContext = null;

	private PayMethod selectedMethod;

	public SelectPayCardAdapter(Context mContext, List<PayMethod> list,PayMethod method) {
		super();
		this.mContext = mContext;
		this.methods = list;
		this.selectedMethod = method;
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

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		ViewHolder holder;
		if (convertView == null) {
		    holder = new ViewHolder();
		    result = LayoutInflater.from(mContext).inflate(R.layout.pay_index_item, null);
		    holder.selectedIcon = (ImageView) result.findViewById(R.id.iv_selected);
		    holder.icon = (ImageView) result.findViewById(R.id.iv_icon);
		    holder.methodName = (TextView) result.findViewById(R.id.tv_pay_method_name);
		    holder.limit = (TextView) result.findViewById(R.id.tv_pay_method_limit);
			holder.topTag = (TextView) result.findViewById(R.id.tv_activity_tag_top);
			holder.bottomTag = (TextView) result.findViewById(R.id.tv_activity_tag_bottom);
		    result.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}
		String name = methods.get(position).getName();
		String type = methods.get(position).getType();
		String remark = methods.get(position).getRemark();
		String tips = methods.get(position).getTips();
		// A remark holding the literal text "null", in any letter case, is shown as empty.
		if("null".equalsIgnoreCase(remark)){
			remark = "";
		}
		holder.limit.setText(remark);
		// The bottom tag is hidden on every bind and is never filled here.
		holder.bottomTag.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(tips)){
			holder.topTag.setVisibility(View.VISIBLE);
			holder.topTag.setText(tips);
		}else {
			holder.topTag.setVisibility(View.GONE);
		}
		String acc_nbr = methods.get(position).getAcc_nbr();
		
		//银行卡类型
		if("1".equals(type)){
			String endStr= "";
			// Only numbers longer than four characters give a suffix: "6222001234567890" yields
			// "7890". A four-character number leaves endStr empty, so the template's #card
			// placeholder is replaced by nothing.
			if(acc_nbr != null && acc_nbr.length() > 4){
				endStr = acc_nbr.substring(acc_nbr.length() - 4);
			}
			
			String desc = "";
			if("2".equals(methods.get(position).getCard_type())){  //2表示信用卡
				desc =  mContext.getString(R.string.bank_card_desc_credit).replace("#card", endStr);
			}else{
				desc = mContext.getString(R.string.bank_card_desc).replace("#card", endStr);
			}
			
			// The title falls back from bank name plus description, to the plain name, to empty
			// text.
			if(!TextUtils.isEmpty(methods.get(position).getBank_name())){
				holder.methodName.setText(methods.get(position).getBank_name() + " " +desc);
			}else if(!TextUtils.isEmpty(methods.get(position).getName())){
				holder.methodName.setText(methods.get(position).getName());
			}else{
				holder.methodName.setText("");
			}
		}else if(!TextUtils.isEmpty(name)){
			holder.methodName.setText(name);
		}
		
		
		// A positive resource id is used as a method-specific icon; zero or less falls back to the
		// dk drawable.
		if(methods.get(position).getIconRes() > 0){
			holder.icon.setImageResource(methods.get(position).getIconRes());
		}else{
			holder.icon.setImageResource(R.drawable.dk);   //银行卡
		}
		
		// Both branches set text colours and the icon colour filter explicitly, because a recycled
		// row may still carry the other state.
		if ("0".equals(methods.get(position).getAvailable())) {
			holder.selectedIcon.setVisibility(View.GONE);
			holder.methodName.setTextColor(mContext.getResources().getColor(R.color.font_color_desc));
			holder.limit.setTextColor(mContext.getResources().getColor(R.color.font_color_desc));
			holder.icon.setColorFilter(mContext.getResources().getColor(R.color.color_white_70_alpha));
		}else {
			holder.methodName.setTextColor(mContext.getResources().getColor(R.color.font_color_h1));
			holder.limit.setTextColor(mContext.getResources().getColor(R.color.font_color_h2));
			holder.icon.setColorFilter(null);

			// With no account number the row shows an arrow instead of a check. Otherwise the
			// check appears only when the row's acc_id equals selectedMethod's acc_id.
			if(TextUtils.isEmpty(acc_nbr)){
				holder.selectedIcon.setImageResource(R.drawable.right_arrow_gray);
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}else if(selectedMethod != null && methods.get(position).getAcc_id().equals(selectedMethod.getAcc_id())){
				holder.selectedIcon.setImageResource(R.drawable.ic_check_box_circle_checked);
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
		}
		return result;
	}

	public List<PayMethod> getMethods() {
		return methods;
	}

	public void setMethods(List<PayMethod> list) {
		this.methods = list;
	}

	@Override
	public boolean isEnabled(int position) {
		//加入判断，避免size=0时访问数据的异常
		if(methods.size() > 0 && "0".equals(methods.get(position).getAvailable())){
			return false;
		}
		return super.isEnabled(position);
	}

	public class ViewHolder {
		ImageView selectedIcon,icon;
		TextView methodName, limit,topTag,bottomTag;
	}
}
