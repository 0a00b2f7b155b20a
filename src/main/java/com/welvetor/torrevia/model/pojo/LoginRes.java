package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

/**
 * Answer of the login command.
 */
public class LoginRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String token;
	private String cust_flag;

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

	public String getCust_flag() {
		return cust_flag;
	}
}
