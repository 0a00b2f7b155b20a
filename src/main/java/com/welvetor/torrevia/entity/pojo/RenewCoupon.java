/*
 * Holds a coupon's description and link as strings; the description can only be read, while the
 * link can also be replaced through its setter.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One renew coupon of a product instance.
 */
public class RenewCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desc;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
