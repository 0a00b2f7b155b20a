/*
 * Holds a payment's merchant id, merchant order id, order time and signature as strings. Only the
 * signature can be replaced after filling; the other three are read-only.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.UNION_PAY.
 */
public class UnionPayData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String merchant_id;
	private String merchant_order_id;
	private String merchant_order_time;
	private String sign;

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMerchant_order_id() {
		return merchant_order_id;
	}

	public String getMerchant_order_time() {
		return merchant_order_time;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
