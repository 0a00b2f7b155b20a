/*
 * Shows a list of Debit coupons as rows that the list itself treats as disabled; only each row's
 * use button reacts to taps. getView reuses or inflates a row, fills the name, expiry and
 * description, then formats the amount and its unit by coupon type. It then sizes the amount text
 * by its length and recolours and relabels the button by coupon status. Because rows are recycled,
 * each pass first hides the marker image and restores the text colours saved in ViewHolder, so
 * nothing carries over from the previous coupon. A button tap goes through doJump, which adjusts
 * the coupon URL before passing it to AppFunctionDispatch.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.welvetor.torrevia.utils.StringUtil;
import com.torrevia.core.utils.ViewUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.CouponUtil;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

	/**
	 * Kept as passed in; getCount calls size() on it directly, so it must not be null.
	 */
	private List<Debit> bonuList;
	private Context mContext;
	
	public MyCouponAdapter(Context context, List<Debit> bonuList) {
		super();
		this.mContext = context;
		this.bonuList = bonuList;
	}

	@Override
	public int getCount() {
		return bonuList.size();
	}

	@Override
	public Object getItem(int position) {
		return bonuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returning false for every row stops the list from treating rows as clickable items; taps are
	 * handled only by the listener on nameViews[6].
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// debit is final so that the click listener created further down can capture this row's
		// coupon.
		final Debit debit = bonuList.get(position);
		final String couponStatus = debit.getStatus();
		final String couponAmount = debit.getCoupon_amount();
		
		ViewHolder viewHolder;

		// A null convertView means a fresh row; otherwise the holder stored in the tag is reused
		// and every view must be rewritten below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_mycoupon, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null name becomes empty text so a recycled row does not keep the previous coupon's
		// name.
		viewHolder.nameViews[2].setText(debit.getCoupon_name() == null ? "" : debit.getCoupon_name());
		viewHolder.nameViews[4].setText(mContext.getString(R.string.coupon_expired_date).replaceAll("#date",debit.getExpired_time()));
		viewHolder.nameViews[5].setText(debit.getCoupon_desc() == null ? "" : debit.getCoupon_desc());

		// Hidden first because a recycled row may still show a marker; only type "4" with no
		// remaining uses, or status "1", show it again.
		viewHolder.ivUseing.setVisibility(View.GONE);
		// A null or empty type skips the switch, leaving nameViews[0], [1] and [3] as they were.
		if(!TextUtils.isEmpty(debit.getCoupon_type())){
			switch (debit.getCoupon_type()) {
				case "1":
					viewHolder.nameViews[0].setText(StringUtil.fen2yuan(couponAmount));
					viewHolder.nameViews[1].setText(mContext.getString(R.string.amount_unit));
					viewHolder.nameViews[3].setVisibility(View.GONE); // 收益限额
					break;
				case "2":
					viewHolder.nameViews[0].setText(StringUtil.fen2yuan(couponAmount));
					viewHolder.nameViews[1].setText(mContext.getString(R.string.amount_unit));
					// The used amount is max_amount minus coupon_amount; with max "10000" and
					// coupon "3000" usedAmount is 7000.0, and String.valueOf hands "7000.0" to
					// fen2yuan for the #used_amount placeholder.
					double alreadyLeftAmount = StringUtil.parseDouble(debit.getCoupon_amount());
					double totalAmount = StringUtil.parseDouble(debit.getMax_amount());
					double usedAmount = totalAmount - alreadyLeftAmount;
					double usedAmountResult = usedAmount;
					viewHolder.nameViews[3].setVisibility(View.VISIBLE);
					viewHolder.nameViews[3].setText(mContext.getString(R.string.rate_coupon_max_amount_desp)
							.replaceAll("#used_amount",StringUtil.fen2yuan(String.valueOf(usedAmountResult)))
							.replaceAll("#remained_amount",StringUtil.fen2yuan(debit.getCoupon_amount())));

					break;
				case "3": // 加息券
					// The amount is parsed to a double and concatenated back into a string, so "5"
					// becomes "5.0" before formatAmountStr, and "%" is shown as its unit.
					viewHolder.nameViews[0].setText(StringUtil.formatAmountStr(""+StringUtil.parseDouble(couponAmount)));
					viewHolder.nameViews[1].setText("%");
					viewHolder.nameViews[3].setVisibility(View.GONE);
					break;

				case "4":
					// A value greater than zero is shown as the result of StringUtil.div with 10;
					// anything else shows the raw couponAmount text unchanged.
					double couponValue =  StringUtil.getNumberDouble(couponAmount, 0);
					if(couponValue>0){
						viewHolder.nameViews[0].setText(String.valueOf(StringUtil.div(couponValue,
								10)));
					}else{
						viewHolder.nameViews[0].setText(couponAmount);
					}
					viewHolder.nameViews[1].setText(mContext.getString(R.string.discount_unit));
					viewHolder.nameViews[3].setVisibility(View.VISIBLE);
					viewHolder.nameViews[3].setText(CouponUtil.getDiscountDesp(mContext,debit));
					// 剩余次数为0时，按周期显示已用完标记
					if(StringUtil.getNumberInt(debit.getRemain_count(), 0)==0){
						// Only periods "1" and "2" have a used-up image; any other period leaves
						// the marker hidden even when no uses remain.
						if("1".equals(debit.getPeriod())){
							viewHolder.ivUseing.setVisibility(View.VISIBLE);
							viewHolder.ivUseing.setImageResource(R.drawable.discount_used_week);
						}else if("2".equals(debit.getPeriod())){
							viewHolder.ivUseing.setVisibility(View.VISIBLE);
							viewHolder.ivUseing.setImageResource(R.drawable.discount_used_month);
						}
					}
					break;
				case "5":
					// Same layout as type "4", but the number comes from discount_value instead of
					// the coupon amount, and no used-up marker is checked.
					String discountValue = debit.getDiscount_value();
					double discountDouble =  StringUtil.getNumberDouble(discountValue, 0);
					if(discountDouble>0){
						viewHolder.nameViews[0].setText(String.valueOf(StringUtil.div(discountDouble,
								10)));
					}else{
						viewHolder.nameViews[0].setText(discountValue);
					}
					viewHolder.nameViews[1].setText(mContext.getString(R.string.discount_unit));
					viewHolder.nameViews[3].setVisibility(View.VISIBLE);
					viewHolder.nameViews[3].setText(CouponUtil.getDiscountDesp(mContext,debit));

					break;
				default:
					break;
			}
		}

		// Longer amounts get smaller text: 3 characters or fewer get 35, 4 get 30, 5 get 25, 6 get
		// 20, and 7 or more get 18. Each value goes through ViewUtil.dip2px and is applied in
		// pixel units.
		CharSequence amountText = viewHolder.nameViews[0].getText();
		if (amountText.length() < 4) {
			viewHolder.nameViews[0].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 
					ViewUtil.dip2px(mContext, 35));
		} else if (amountText.length() < 5) {
			viewHolder.nameViews[0].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 
					ViewUtil.dip2px(mContext, 30));
		} else if (amountText.length() < 6) {
			viewHolder.nameViews[0].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 
					ViewUtil.dip2px(mContext, 25));
		} else if (amountText.length() < 7) {
			viewHolder.nameViews[0].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 
					ViewUtil.dip2px(mContext, 20));
		} else {
			viewHolder.nameViews[0].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 
					ViewUtil.dip2px(mContext, 18));
		}
		// A new listener is set on every bind, replacing the one left by a recycled row so the tap
		// uses this row's debit.
		viewHolder.nameViews[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doJump(debit.getUrl(), debit.getCoupon_id());
			}
		});
		// This runs after the type switch, so an in-use status overrides the used-up marker of
		// ivUseing.
		if ("1".equals(couponStatus)) {   // 使用中
			viewHolder.ivUseing.setVisibility(View.VISIBLE);
			viewHolder.ivUseing.setImageResource(R.drawable.coupon_using);
		}

		// Restores each view's initial colours before the status rules below, so colours from an
		// expired coupon shown earlier in this row do not persist.
		for (int i = 0; i < viewHolder.nameViews.length; i++) {
			viewHolder.nameViews[i].setTextColor(viewHolder.defaultColors[i]);
		}

		// Status "5" uses heading colours and the activate label; every other status uses the
		// primary colour and the debit label, which statuses "2" and "3" then replace below.
		if ("5".equals(couponStatus)) {   // 未激活
			viewHolder.nameViews[0].setTextColor(mContext.getResources().getColor(R.color.font_color_h1));
			viewHolder.nameViews[1].setTextColor(mContext.getResources().getColor(R.color.font_color_h1));
			viewHolder.nameViews[5].setTextColor(mContext.getResources().getColor(R.color.font_color_h2));
			viewHolder.nameViews[6].setText(mContext.getString(R.string.now_activate));
		} else {
			viewHolder.nameViews[0].setTextColor(mContext.getResources().getColor(R.color.color_primary));
			viewHolder.nameViews[1].setTextColor(mContext.getResources().getColor(R.color.color_primary));
			viewHolder.nameViews[5].setTextColor(mContext.getResources().getColor(R.color.font_color_h2));
			viewHolder.nameViews[6].setText(mContext.getString(R.string.debit));
		}
		
		// Statuses "0", "1" and "5" keep the button active with its background. Any other status
		// greys all seven texts and disables the button, and only "2" and "3" get their own
		// labels; other statuses keep the debit label set above.
		if("0".equals(couponStatus) || "1".equals(couponStatus) || "5".equals(couponStatus)) { //未用、使用中或未激活
			viewHolder.nameViews[6].setEnabled(true);
			viewHolder.nameViews[6].setBackgroundResource(R.drawable.red_noradius_bg);
		} else { // 已用完或者过期
			for (TextView view : viewHolder.nameViews) {
				view.setTextColor(mContext.getResources().getColor(R.color.font_color_desc));
			}

			viewHolder.nameViews[6].setBackground(null);
			viewHolder.nameViews[6].setEnabled(false);

			if("2".equals(couponStatus)){
				viewHolder.nameViews[6].setText(mContext.getString(R.string.debit_used));
			}else if("3".equals(couponStatus)) {
				viewHolder.nameViews[6].setText(mContext.getString(R.string.out_of_date));
			}
		}
		
		
		return convertView;
	}
	
	private int getCouponIcon (String couponType, String denomination) {
		if ("3".equals(couponType)) { // 加息券
			if ("0".equals(denomination)) {
				return R.drawable.icon_coupon_addbonus;
			} else if ("5".equals(denomination)) {
				return R.drawable.icon_coupon_addbonus_inactivated;
			} else {
				return R.drawable.icon_coupon_addbonus_expired;
			}
		} else {
			if ("0".equals(denomination)) {
				return R.drawable.icon_coupon_normal;
			} else if ("5".equals(denomination)) {
				return R.drawable.icon_coupon_normal_inactivated;
			} else {
				return R.drawable.icon_coupon_normal_expired;
			}
		}
	}

	private void doJump(String couponUrl, String couponId) {
		String coupon_url = couponUrl;
		if(couponUrl !=null){
			if(couponUrl.contains("makeOrder") || couponUrl.contains("prdSelect")){
				if(!couponUrl.contains("couponId=")){ // 没有couponId参数
					coupon_url = StringUtil.addParamForUrl(couponUrl, "couponId", couponId);
				}// 有couponId参数，也不用替换
			}else if(couponUrl.startsWith("jtjr://main")){
				coupon_url = "jtjr://prdSelect?type=1";
			}
		}
		new AppFunctionDispatch(mContext).gotoUrl(coupon_url, null);
	}
	
	/**
	 * ButterKnife.bind fills ivUseing and nameViews through the generated
	 * MyCouponAdapter$ViewHolder_ViewBinding. The colours are then read right after inflation, so
	 * defaultColors[i] holds the layout's own colours for nameViews[i].
	 */
	class ViewHolder {
		@BindView(R.id.iv_using)
		 ImageView ivUseing;
		@BindViews({
				R.id.tv_cash_amount,
				R.id.amount_unit,
				R.id.tv_bonus_name,
				R.id.coupon_lmt_desp,
				R.id.tv_expired_time,
				R.id.txt_debit_desc,
				R.id.bonus_use})
		 TextView[] nameViews;
		ColorStateList[] defaultColors;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
			defaultColors = new ColorStateList[nameViews.length];
			for (int i = 0; i < nameViews.length; i++) {
				defaultColors[i] = nameViews[i].getTextColors();
			}
		}
	}
}
