/*
 * Carries phone, SMS code and new password for the change-password request. No command is set in a
 * constructor, so it comes from the caller or from ReqObj.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.CHANGE_PWD.
 */
public class ModifyPwdPojo extends ReqObj {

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
