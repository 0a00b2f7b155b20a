/*
 * Carries extra options for one order item: expiry handling, a rollover product ID, card matching
 * and an invoice flag, all plain strings that the setters store without checks.
 */
package com.welvetor.torrevia.entity.pojo.order;

import java.io.Serializable;

/**
 * Description: 交易单内嘉盈宝产品信息
 */
public class OrderItemExtdataReq implements Serializable {

	/**
	 * 到期处理
	 */
	private String expire_op;
	
	/**
	 * 滚动产品ID
	 */
	private String new_prd_id;
	
	/**
	 * 0或null：取消自动匹配
	 * id：卡号
	 */
	private String card_no;
	
	/**
	 * 是否包含发票
	 * 0：不含
	 * 1：需要
	 */
	private String invoiced;

	public String getExpire_op() {
		return expire_op;
	}

	public void setExpire_op(String expire_op) {
		this.expire_op = expire_op;
	}

	public String getNew_prd_id() {
		return new_prd_id;
	}

	public void setNew_prd_id(String new_prd_id) {
		this.new_prd_id = new_prd_id;
	}
	
	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getInvoiced() {
		return invoiced;
	}

	/**
	 * Accepts any string; the documented values 0 and 1 equal ReqCreateOrder.INVOICED_NONE and
	 * NEED_INVOICED, but nothing here enforces them.
	 */
	public void setInvoiced(String invoiced) {
		this.invoiced = invoiced;
	}

}
