/*
 * Sends a single scope string, readable and writable, for an upload sign request.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of an upload sign.
 */
public class GetSignReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String scope;

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
