/*
 * Pages the push messages of one user by start and page size, all strings. Only userid can be read
 * back; start and pagesize are write-only.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the push message list.
 */
public class CommonPushMessageReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String pagesize;
	private String start;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public void setStart(String start) {
		this.start = start;
	}
}
