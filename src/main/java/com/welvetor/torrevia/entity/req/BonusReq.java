/*
 * Pages a bonus list by type, start and page size, all strings, and extends ReqObjWithExtraParams
 * rather than ReqObj directly; only type can be read back.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObjWithExtraParams;

/**
 * Request of the bonus / coupon lists.
 */
public class BonusReq extends ReqObjWithExtraParams {

	private static final long serialVersionUID = 1L;

	private String type;
	private String start;
	private String pagesize;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
