/*
 * Resets the trade password using name and identity number, phone with SMS code, and the new
 * password, all as strings. Nothing is validated here, and the command is left to the caller.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.RESET_TRADE_PASSWORD.
 */
public class ResetTradePwdReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String name;
	private String identity;
	private String smscode;
	private String tel;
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

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
