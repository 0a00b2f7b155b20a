/*
 * Pages loan records using start and pagesize strings written by the caller and a type string that
 * can be read back. No value is checked here.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the loan lists.
 */
public class MyLoanReqObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String pagesize;
	private String start;
	private String type;

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
