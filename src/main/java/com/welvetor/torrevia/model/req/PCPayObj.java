/*
 * Carries order id, product description, amount and a qrcode string for the PC pay request. It has
 * the same fields as AliPayReq plus qrcode, and sets no command in a constructor.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.PC_PAY.
 */
public class PCPayObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String prd_desc;
	private String amount;
	private String qrcode;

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

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
