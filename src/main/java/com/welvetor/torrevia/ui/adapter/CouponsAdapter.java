/*
 * Renders Debit coupons as list rows and decides, for one product type and id, whether each coupon
 * can be used, greying out those that cannot. getView fills in the face value by coupon type, then
 * the date and badge by status, and for usable coupons builds a multi-line limits text.
 * setTextColor applies the enabled or greyed look, and when greying it also hides that limits
 * text. selectedId, set by the host screen, decides which row shows the selection mark.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.utils.CouponUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponsAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<Debit> items;

    /**
     * Fixed at construction; passed to CouponUtil to judge each coupon's fit and to pick its
     * order-amount limit.
     */
    private String prd_type;
    private String prd_id;

    /**
     * Compared with each coupon id in getView; a null value selects no row, since
     * String.equals(null) is false.
     */
    private String selectedId;

    public CouponsAdapter(Context mContext, List<Debit> items, String prd_type, String prd_id) {
        this.mContext = mContext;
        this.items = items;

        this.prd_type = prd_type;
        this.prd_id = prd_id;
    }


    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Swaps the list reference without copying or notifying; call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Debit> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Debit getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The holder caches every child view once per inflated row; because rows are recycled,
        // each visible state below is set on every path, either directly or through setTextColor.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, null);

            holder.txt_amount_unit = (TextView) convertView.findViewById(R.id.amount_unit);
            holder.txt_amount = (TextView) convertView.findViewById(R.id.coupon_amount);
            holder.txt_name = (TextView) convertView.findViewById(R.id.coupon_name);
            holder.txt_date = (TextView) convertView.findViewById(R.id.coupon_date);
            holder.txt_desp = (TextView) convertView.findViewById(R.id.coupon_desp);
            holder.txt_lmt_desp = (TextView) convertView.findViewById(R.id.coupon_lmt_desp);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.iv_using = (ImageView) convertView.findViewById(R.id.iv_using);
            holder.root = convertView.findViewById(R.id.coupon_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Debit item = getItem(position);

        // 设置券名称
        holder.txt_name.setText(item.getCoupon_name() == null ? "" : item.getCoupon_name());
        // 设置券描述
        holder.txt_desp.setText(item.getCoupon_desc() == null ? "" : item.getCoupon_desc());

        // 设置券面金额
        if("3".equals(item.getCoupon_type())) {// 加息券
            // The raw amount goes through parseDouble, string concatenation and
            // formatAmountStrOld, and the unit is a literal percent sign, not a currency string.
            holder.txt_amount.setText(StringUtil.formatAmountStrOld("" + StringUtil.parseDouble(item.getCoupon_amount())));
            holder.txt_amount_unit.setText("%");
        }else if("4".equals(item.getCoupon_type())){// 折扣券
            // A value getNumberDouble cannot read, or one that is zero or below, takes the else
            // branch and is shown raw (empty for null); only positive values are divided by 10.0
            // through StringUtil.div.
            double discountAmount = StringUtil.getNumberDouble(item.getCoupon_amount(), 0.0);
            if(discountAmount > 0.0){
                holder.txt_amount.setText(String.valueOf(StringUtil.div(discountAmount, 10.0)));
            }else{
                holder.txt_amount.setText(item.getCoupon_amount() == null ? "" : item.getCoupon_amount());
            }
            holder.txt_amount_unit.setText(R.string.discount_unit);
        }else {
            // Every other type, including null, is shown as money through fen2yuan with the
            // monetary_unit string.
            holder.txt_amount.setText(StringUtil.fen2yuan(item.getCoupon_amount()));
            holder.txt_amount_unit.setText(R.string.monetary_unit);
        }

        // 根据coupon状态设置
        String status = item.getStatus();
        // Status "3" shows only the out_of_date text and greys the row; the expiry date, badge and
        // limit lines are skipped.
        if ("3".equals(status)) {
            holder.txt_date
                    .setText(mContext.getResources().getString(R.string.out_of_date));
            holder.iv_using.setVisibility(View.GONE);
            setTextColor(holder, false, item.getCoupon_type());
        } else {

            String toDisplay = TextUtils.isEmpty(item.getExpired_time()) ? "" : item
                    .getExpired_time();

            if (!TextUtils.isEmpty(toDisplay)) {
                // Parsing with the full pattern and formatting with the date-only pattern drops
                // the time part; if parsing throws, toDisplay keeps the raw expired_time string,
                // so an unexpected format is still shown, just not shortened.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    Date date = sdf.parse(toDisplay);
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    toDisplay = sdf.format(date);
                } catch (ParseException e1) {
                }
            }

            // coupon_expired_date holds a #date token; an empty expiry leaves the sentence with an
            // empty date.
            holder.txt_date.setText(mContext.getResources()
                    .getString(R.string.coupon_expired_date).replaceAll("#date", toDisplay));

            // Status "1" shows the coupon_using badge and greys the row, so an in-use coupon gets
            // no limit lines.
            if ("1".equals(status)) {
                holder.iv_using.setVisibility(View.VISIBLE);
                holder.iv_using.setImageResource(R.drawable.coupon_using);
                setTextColor(holder, false, item.getCoupon_type());
            } else {
                // 填充并判断利用与否
                boolean isFit = CouponUtil.isCouponValid(item, prd_type, prd_id);
                // The fit check only runs for statuses other than "1" and "3"; its result picks
                // between the enabled look with limit lines and the greyed look with a not-fit
                // badge.
                if (isFit) {
                    holder.iv_using.setVisibility(View.GONE);
                    // Lines are added in order, the order limit first and then the type-specific
                    // line, each later line preceded by "\n" only when text is already present, so
                    // the text never starts with a blank line.
                    StringBuffer lmtDesp = new StringBuffer();

                    // 金额限额
                    int lmtAmount = CouponUtil.getOrderLmtByPrdId(item.getOrd_amt_lmt(), prd_id);
                    // A limit of zero or below adds no limit line; the int is turned into a string
                    // before fen2yuan.
                    if (lmtAmount > 0) {
                        String lmtAmountStr = StringUtil.fen2yuan(lmtAmount + "");
                        lmtDesp.append(mContext.getString(R.string.coupon_lmt_desp).replaceAll(
                                "#lmt_amount", lmtAmountStr));
                    }

                    if ("3".equals(item.getCoupon_type())) { // 加息券
                        // Types "3" and "2" both skip their line when max_amount is empty or "0".
                        if (!TextUtils.isEmpty(item.getMax_amount()) && !"0".equals(item.getMax_amount())) {
                            if (!TextUtils.isEmpty(lmtDesp.toString())) {
                                lmtDesp.append("\n");
                            }

                            lmtDesp.append(mContext.getString(R.string.coupon_max_amount_desp).replaceAll(
                                    "#max_amount", StringUtil.fen2yuan(item.getMax_amount())));
                        }
                    } else if ("2".equals(item.getCoupon_type())) {
                        if (!TextUtils.isEmpty(item.getMax_amount()) && !"0".equals(item.getMax_amount())) {
                            if (!TextUtils.isEmpty(lmtDesp.toString())) {
                                lmtDesp.append("\n");
                            }
                            // The remaining amount is coupon_amount and the used part is
                            // max_amount minus it; for example max_amount "1000" and coupon_amount
                            // "400" give 600.0, which is passed to fen2yuan as the string "600.0".
                            double remained_amount = StringUtil.parseDouble(item.getCoupon_amount());
                            double used_amount = StringUtil.parseDouble(item.getMax_amount()) - remained_amount;
                            lmtDesp.append(mContext.getString(R.string.rate_coupon_max_amount_desp).replaceAll(
                                    "#used_amount", StringUtil.fen2yuan(String.valueOf(used_amount))).replaceAll(
                                    "#remained_amount", StringUtil.fen2yuan(item.getCoupon_amount())));
                        }
                    } else if ("4".equals(item.getCoupon_type())) {// 折扣券
                        if (!TextUtils.isEmpty(lmtDesp.toString())) {
                            lmtDesp.append("\n");
                        }
                        // Type "4" always adds the CouponUtil.getDiscountDesp text, with no
                        // max_amount check.
                        lmtDesp.append(CouponUtil.getDiscountDesp(mContext,item));
                    }

                    // An empty text hides the view, so a recycled row cannot keep an older row's
                    // limits.
                    if (!TextUtils.isEmpty(lmtDesp.toString())) {
                        holder.txt_lmt_desp.setText(lmtDesp.toString());
                        holder.txt_lmt_desp.setVisibility(View.VISIBLE);
                    } else {
                        holder.txt_lmt_desp.setVisibility(View.GONE);
                    }

                    // Called after the limits text is set; with enable true, setTextColor leaves
                    // that view's visibility as it is.
                    setTextColor(holder, true, item.getCoupon_type());

                } else {

                    holder.iv_using.setVisibility(View.VISIBLE);
                    holder.iv_using.setImageResource(R.drawable.coupon_notfit);
                    // setTextColor(false) hides txt_lmt_desp, so it must run before the discount
                    // branch below makes that view visible again; in the reverse order the
                    // discount description would stay hidden.
                    setTextColor(holder, false, item.getCoupon_type());

                    if("4".equals(item.getCoupon_type())){//折扣券
                        String discountDesp = CouponUtil.getDiscountDesp(mContext, item);
                        holder.txt_lmt_desp.setText(discountDesp);
                        holder.txt_lmt_desp.setVisibility(View.VISIBLE);
                        // When the remaining period count reads as zero or below (an unreadable
                        // count counts as 0), period "1" or "2" replaces the not-fit badge with
                        // discount_used_week or discount_used_month; other periods keep
                        // coupon_notfit.
                        if(StringUtil.getNumberInt(item.getPeriod_remain_count(), 0) <= 0){
                            if("1".equals(item.getPeriod())){
                                holder.iv_using.setVisibility(View.VISIBLE);
                                holder.iv_using.setImageResource(R.drawable.discount_used_week);
                            }else if("2".equals(item.getPeriod())){
                                holder.iv_using.setVisibility(View.VISIBLE);
                                holder.iv_using.setImageResource(R.drawable.discount_used_month);
                            }
                        }
                    }else{
                        holder.iv_using.setImageResource(R.drawable.coupon_notfit);
                    }
                }
            }

        }

        // 展示选中
        if (item.getCoupon_id().equals(selectedId)) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Applies the enabled or greyed look to the whole row: root.setEnabled plus text colours, with
     * color_blue for the amount of type "3" and coupons_amount_red for other types when enabled.
     * Greying also hides txt_lmt_desp, while enabling leaves it as the caller set it.
     */
    private void setTextColor(ViewHolder holder, boolean enable, String coupon_type) {
        if (enable) {
            holder.root.setEnabled(true);
            if("3".equals(coupon_type)){//加息券
                holder.txt_amount.setTextColor(mContext.getResources().getColor(
                        R.color.color_blue));
                holder.txt_amount_unit.setTextColor(mContext.getResources().getColor(
                        R.color.color_blue));
            }else{
                holder.txt_amount.setTextColor(mContext.getResources().getColor(
                        R.color.coupons_amount_red));
                holder.txt_amount_unit.setTextColor(mContext.getResources().getColor(
                        R.color.coupons_amount_red));
            }
            holder.txt_name.setTextColor(mContext.getResources().getColor(
                    R.color.font_color_h1));
            holder.txt_desp.setTextColor(mContext.getResources().getColor(
                    R.color.font_color_h1));
            holder.txt_date.setTextColor(mContext.getResources().getColor(
                    R.color.font_color_h2));
        } else {
            holder.root.setEnabled(false);
            holder.txt_amount.setTextColor(mContext.getResources().getColor(
                    R.color.coupons_amount_gray));
            holder.txt_amount_unit.setTextColor(mContext.getResources().getColor(
                    R.color.coupons_amount_gray));
            holder.txt_name.setTextColor(mContext.getResources().getColor(
                    R.color.coupons_amount_gray));
            holder.txt_desp.setTextColor(mContext.getResources().getColor(
                    R.color.coupons_amount_gray));
            holder.txt_date.setTextColor(mContext.getResources().getColor(
                    R.color.font_color_desc));

            holder.txt_lmt_desp.setVisibility(View.GONE);
        }
    }

    public final class ViewHolder {

        public TextView txt_amount;
        public TextView txt_amount_unit;
        public TextView txt_name;
        public TextView txt_date;
        public TextView txt_desp;
        public TextView txt_lmt_desp;
        public ImageView iv_selected;
        public ImageView iv_using;

        /**
         * Row container whose enabled flag setTextColor toggles.
         */
        public View root;
    }
}
