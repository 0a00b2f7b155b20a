/*
 * Names one product by prd_id for the product list requests; the command is set by the caller.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the product lists.
 */
public class PrdReqObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String prd_id;

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}
}
