/*
 * Carries pwd and scene as strings on top of ReqObj; pwd is held as an ordinary String field and
 * stored as given.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class CheckTradePwdReqObj extends ReqObj {

	/**
	 * 交易密码
	 */
	private String pwd;

	private String scene;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

}
