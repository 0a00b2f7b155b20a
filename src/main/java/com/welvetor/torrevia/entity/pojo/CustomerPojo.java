/*
 * Holds userid, token, cust_flag and url; userid and token have setters, while cust_flag and url
 * stay null unless deserialization or reflection fills them.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.LOGIN / REGIST / SHORTCUT_LOGIN / FORGET_PASSWORD.
 */
public class CustomerPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String token;
	private String cust_flag;
	private String url;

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

	public String getUrl() {
		return url;
	}
}
