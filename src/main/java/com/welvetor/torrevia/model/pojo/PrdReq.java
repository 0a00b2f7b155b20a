/*
 * Asks for one product by prd_type and return_type, both strings. It extends ReqObjWithExtraParams
 * rather than ReqObj, and sets no command itself.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.pojo.ReqObjWithExtraParams;

/**
 * Request of one product.
 */
public class PrdReq extends ReqObjWithExtraParams {

	private static final long serialVersionUID = 1L;

	private String prd_type;
	private String return_type;

	public String getPrd_type() {
		return prd_type;
	}

	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}

	public String getReturn_type() {
		return return_type;
	}

	public void setReturn_type(String return_type) {
		this.return_type = return_type;
	}
}
