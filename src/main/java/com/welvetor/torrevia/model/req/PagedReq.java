/*
 * Requests one page of a list using start and pagesize strings; the caller sets the command.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of a paged list.
 */
public class PagedReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String start;
	private String pagesize;

	public void setStart(String start) {
		this.start = start;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
