/*
 * Carries sign-up data: phone, SMS code and password, plus platform and channel strings. Only
 * phone and password can be read back, and no command is set here, so the caller supplies it.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.REGIST.
 */
public class RegisterReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String platform;
	private String tel;
	private String smscode;
	private String channel;
	private String pwd;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
