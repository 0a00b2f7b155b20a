/*
 * Identifies one product by id together with its type, both as strings; unlike requests that fix
 * theirs in a constructor, the command is left to the caller.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.GET_PRD.
 */
public class GetPrdByIdReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String prd_id;
	private String prd_type;

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

	public String getPrd_type() {
		return prd_type;
	}

	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
}
