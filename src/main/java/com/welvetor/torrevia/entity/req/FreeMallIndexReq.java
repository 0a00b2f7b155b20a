/*
 * Request object, a ReqObj, that carries a single customer id which callers fill in through its
 * setter.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.FREE_MALL_INDEX.
 */
public class FreeMallIndexReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String cust_id;

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
}
