/*
 * Carries name, identity number and trade password in one request. Unlike SetIdReqObj, it sets no
 * command in a constructor, so the caller must supply one.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.SET_TRADE_PASSWORD.
 */
public class SetTradePwdReqObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String name;
	private String identity;
	private String pwd;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
