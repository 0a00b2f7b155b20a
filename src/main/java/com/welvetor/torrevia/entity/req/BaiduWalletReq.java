/*
 * Holds an order number, product description and amount for a wallet payment request, extending
 * ReqObj with plain accessors and no checks.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class BaiduWalletReq extends ReqObj{
	private String order_id;	//请求多卡支付订单号
	private String prd_desc;	//产品描述
	/**
	 * Amount is a string, so its format and scale are left to whoever builds or reads it.
	 */
	private String amount;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPrd_desc() {
		return prd_desc;
	}

	public void setPrd_desc(String prd_desc) {
		this.prd_desc = prd_desc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
