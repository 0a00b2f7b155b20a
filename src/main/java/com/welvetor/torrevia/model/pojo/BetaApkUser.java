/*
 * Serializable holder for two String values, loginApp and ret; each getter passes the stored value
 * through StringUtil.getNonNullString, while the setters store exactly what they receive.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class BetaApkUser implements Serializable { 
	
	private static final long serialVersionUID = 7224799662882938861L;

	private String loginApp;
	private String ret;


	public String getLoginApp() {
		return StringUtil.getNonNullString(loginApp);
	}

	public void setLoginApp(String loginApp) {
		this.loginApp = loginApp;
	}


	public String getRet() {
		return StringUtil.getNonNullString(ret);
	}

	public void setRet(String ret) {
		this.ret = ret;
	}
}
