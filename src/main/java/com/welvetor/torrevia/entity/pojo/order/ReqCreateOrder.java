/*
 * Request to create an order. It holds a list of OrderItems plus card, amount, invoice,
 * threshold-skip and contact fields, each set through a plain setter, and a fixed command code
 * that callers read through getCmd.
 */
package com.welvetor.torrevia.entity.pojo.order;

import com.welvetor.torrevia.entity.pojo.ReqObj;

import java.util.List;

/**
 * Description: 创建订单请求对象
 */
public class ReqCreateOrder extends ReqObj {

	/**
	 * These two constants are the accepted values of the invoiced field; no setter here checks
	 * that invoiced matches one of them.
	 */
	public static final String NEED_INVOICED = "1";//需要发票
	public static final String INVOICED_NONE = "0";//不需要发票
	private String card_no;
	
	private String ignore_limit;	// 是否忽略低额购买阈值检查 0不忽略，默认 1忽略
	private String identity_no;	//操作用户身份证号，可不传。（查询大额赎回次数限制时需要的身份证号）
	private String acc_amount;
	/**
	 * 用户选择发票产品标识，0不含，默认；1需要
	 */
	private String invoiced;
	private String pay_token;

	/**
	 * setItems and getItems pass the same list reference, so later changes a caller makes to that
	 * list show up in this request; it is null when never set.
	 */
	private List<OrderItems> items;
	/**
	 * 尊称
	 */
	private String name;
	/**
	 * 手机号
	 */
	private String tel;
	
	private String cid;
	
	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public List<OrderItems> getItems() {
		return items;
	}

	public void setItems(List<OrderItems> items) {
		this.items = items;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}

	public String getAcc_amount() {
		return acc_amount;
	}

	public void setAcc_amount(String acc_amount) {
		this.acc_amount = acc_amount;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	public String getInvoiced() {
		return invoiced;
	}

	public void setInvoiced(String invoiced) {
		this.invoiced = invoiced;
	}

	public String getIgnore_limit() {
		return ignore_limit;
	}

	public void setIgnore_limit(String ignore_limit) {
		this.ignore_limit = ignore_limit;
	}

	@Override
	public String getCmd() {
		// Every instance reports command 301, whatever its field values.
		return "301";
	}

}
