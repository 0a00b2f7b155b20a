/*
 * Pages through account flow records, with start and pagesize written by the caller and a type
 * string that can be read back. No value is checked here.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the account flow lists.
 */
public class AccountFlowReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String start;
	private String pagesize;
	private String type;

	public void setStart(String start) {
		this.start = start;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
