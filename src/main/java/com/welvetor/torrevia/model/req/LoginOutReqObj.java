/*
 * Carries the user id and token of the session to end. The constructor fixes the command to
 * LOGOUT, so a new instance is ready to send once both fields are set.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

/**
 * Request of HttpTag.LOGOUT.
 */
public class LoginOutReqObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String token;

	public LoginOutReqObj() {
		setCmd(HttpTagDispatch.HttpTag.LOGOUT);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
