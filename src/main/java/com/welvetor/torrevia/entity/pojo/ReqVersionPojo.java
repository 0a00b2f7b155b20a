/*
 * Carries only the user id; the command code and the auth flag come from ReqObj.
 */
package com.welvetor.torrevia.entity.pojo;


/**
 * Request of HttpTag.GET_LASTEST_VERSION.
 */
public class ReqVersionPojo extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
