/*
 * Carries the home screen's summary values as received: platform totals, the user's recent
 * spending and savings, the unread count, nested petrol card and finance objects, a product type
 * list and three status flags. Every getter returns its field untouched, so unset fields come back
 * null, unlike the pojos that filter through StringUtil.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class HomeData extends BaseData {
	/**
	 * Counts and amounts are kept as Strings, so any arithmetic or formatting needs parsing first.
	 */
	private String total_customer;// 接口成功平台注册总人数
	private String total_amount;// 接口成功平台成交总额
	private String recent_consumer;// 接口成功最近一个月的加油消费
	private String recent_save;// 接口成功最近一个月的加油为您节约
	private String unreads;// 未读消息数量
	/**
	 * card_info and cash are nested objects described by MyPetrolInfo and MyFinanceInfo; a null
	 * here must be checked before reading their fields.
	 */
	private MyPetrolInfo card_info;// 我的加油卡信息
	private MyFinanceInfo cash;// 理财收益信息
	private List<ProductType> prd_types;// 产品类型列表
	private String verified;// 名卡是否已认证 1为已认证 0为未认证
	private String unpays;// 是否有未支付的订单 1 有 0无 此属性类型为字符串
	private String valid_debits;// 目前是否持有债权 1 有 0无
	public String getTotal_customer() {
		return total_customer;
	}

	public void setTotal_customer(String total_customer) {
		this.total_customer = total_customer;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getRecent_consumer() {
		return recent_consumer;
	}

	public void setRecent_consumer(String recent_consumer) {
		this.recent_consumer = recent_consumer;
	}

	public String getRecent_save() {
		return recent_save;
	}

	public void setRecent_save(String recent_save) {
		this.recent_save = recent_save;
	}

	public String getUnreads() {
		return unreads;
	}

	public void setUnreads(String unreads) {
		this.unreads = unreads;
	}

	public MyPetrolInfo getCard_info() {
		return card_info;
	}

	public void setCard_info(MyPetrolInfo card_info) {
		this.card_info = card_info;
	}

	public MyFinanceInfo getCash() {
		return cash;
	}

	public void setCash(MyFinanceInfo cash) {
		this.cash = cash;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it affect this object.
	 */
	public List<ProductType> getPrd_types() {
		return prd_types;
	}

	public void setPrd_types(List<ProductType> prd_types) {
		this.prd_types = prd_types;
	}


	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getUnpays() {
		return unpays;
	}

	public void setUnpays(String unpays) {
		this.unpays = unpays;
	}

	public String getValid_debits() {
		return valid_debits;
	}

	public void setValid_debits(String valid_debits) {
		this.valid_debits = valid_debits;
	}

}
