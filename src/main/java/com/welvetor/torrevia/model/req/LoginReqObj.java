package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.LOGIN.
 */
public class LoginReqObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String tel;
	private String smscode;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
}
