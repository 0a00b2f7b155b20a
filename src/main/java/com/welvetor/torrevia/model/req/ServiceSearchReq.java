/*
 * Sends one search keyvalue string to the customer service center search; no command is fixed
 * here.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.CUSTOMER_SERVICE_CENTER_SEARCH.
 */
public class ServiceSearchReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String keyvalue;

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
