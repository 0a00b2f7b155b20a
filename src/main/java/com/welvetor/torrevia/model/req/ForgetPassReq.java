/*
 * Carries phone, SMS code and new password to reset a forgotten login password. It has the same
 * fields as the login and change-password requests, and no command is set here.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.FORGET_PASSWORD.
 */
public class ForgetPassReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String tel;
	private String smscode;
	private String pwd;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
