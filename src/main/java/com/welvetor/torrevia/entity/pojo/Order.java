/*
 * Holds one order as returned data: ids, status, amounts kept as strings, the ordered items and
 * the payment legs. Besides plain accessors, a few helpers read into the two lists. The
 * transaction number is picked from the payment legs by pay type, and product type, instance id
 * and product id are read from the first ordered item. Every helper returns null rather than
 * throwing when its list is null or empty, so callers must null-check the result.
 */
package com.welvetor.torrevia.entity.pojo;

import android.text.TextUtils;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class Order extends BaseData {
	private String order_id;//订单ID

	private String status;//订单状态

	private String bonus;
	/**
	 * Amounts are strings, so parse them (for instance with BigDecimal) before any arithmetic or
	 * comparison.
	 */
	private String total_amount;// 订单金额
	private String total_refound;// 已经退款的金额
	private String pay_amount;//支付金额

	/**
	 * Ordered items; getPrdType, getPrdInstId and getPrdId read only index 0 of this list.
	 */
	private List<OrderItem> ord_items;

	/**
	 * Payment legs; getTxNoByPayType searches these by pay_type, compared as a string with equals.
	 */
	private List<PayItem> pay_items;

	private String pay_time;//支付时间

	private String expire_at;//到期时间

	private String acc_amount;//应退积采金额
	private String coupon_amount;
	private String coupon_name;
	private String front_paid;//首付金额
	private String invoiced;//未付款利息或剩余本金

	private String bonus_info;// bonus_info string 奖金查看的url
	private String tips;// tips string txt文件的url

	private String card_info;
	private String time_info;
	private String return_info;

	public String getReturn_info() {
		return return_info;
	}

	public void setReturn_info(String return_info) {
		this.return_info = return_info;
	}

	public String getTime_info() {
		return time_info;
	}

	public void setTime_info(String time_info) {
		this.time_info = time_info;
	}

	public String getBonus_info() {
		return bonus_info;
	}

	public void setBonus_info(String bonus_info) {
		this.bonus_info = bonus_info;
	}

	public String getCard_info() {
		return card_info;
	}

	public void setCard_info(String card_info) {
		this.card_info = card_info;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getInvoiced() {
		return invoiced;
	}

	public void setInvoiced(String invoiced) {
		this.invoiced = invoiced;
	}

	public String getFront_paid() {
		return front_paid;
	}

	public void setFront_paid(String front_paid) {
		this.front_paid = front_paid;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getAcc_amount() {
		return acc_amount;
	}

	public void setAcc_amount(String acc_amount) {
		this.acc_amount = acc_amount;
	}

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getTotal_refound() {
		return total_refound;
	}
	public void setTotal_refound(String total_refound) {
		this.total_refound = total_refound;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public List<OrderItem> getOrd_items() {
		return ord_items;
	}

	public void setOrd_items(List<OrderItem> ord_items) {
		this.ord_items = ord_items;
	}

	public List<PayItem> getPay_items() {
		return pay_items;
	}

	public void setPay_items(List<PayItem> pay_items) {
		this.pay_items = pay_items;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(String expire_at) {
		this.expire_at = expire_at;
	}

	/**
	 * With exactly one leg, its tx_no is returned whatever payType is, even a non-matching one.
	 * With several legs, a null or empty payType returns the first leg's tx_no; otherwise the
	 * first leg whose pay_type equals payType wins. Example: legs typed "5" and "12" with payType
	 * "12" give the second leg's tx_no, while payType "7" matches nothing and ends at null.
	 */
	public String getTxNoByPayType(String payType){
		List<PayItem> items = getPay_items();
		if(items != null && items.size() > 0){
			if(items.size() > 1){
				for(int i = 0; i < items.size(); i++){
					// On the first pass this returns at once, so an empty payType always yields
					// leg 0.
					if(TextUtils.isEmpty(payType)){
						return items.get(i).getTx_no();
					}
					// payType is the receiver, so a leg with a null pay_type simply fails to match
					// instead of throwing.
					if(payType.equals(items.get(i).getPay_type())){
						return items.get(i).getTx_no();
					}
				}
			} else {
				return items.get(0).getTx_no();
			}
		}
		return null;
	}

	/**
	 * With several items the rest are ignored; a null or empty list gives null.
	 */
	public String getPrdType(){
		if(ord_items != null && ord_items.size() > 0){
			return ord_items.get(0).getPrd_type();
		}
		return null;
	}

	public String getPrdInstId(){
		if(ord_items != null && ord_items.size() > 0){
			return ord_items.get(0).getPrd_inst_id();
		}
		return null;
	}

	public String getPrdId(){
		if(ord_items != null && ord_items.size() > 0){
			return ord_items.get(0).getPrd_id();
		}
		return null;
	}
}
