/*
 * Holds only a type string for a bank card pay; the command comes from the caller or from ReqObj.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of a bank card pay.
 */
public class BankReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
