/*
 * Serializable holder of two strings. The getters pass each value through
 * StringUtil.getNonNullString, while the setters store the raw input, so a null stays null in the
 * field and in the serialized form and is replaced only when it is read.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

/**
 * 特殊apk用存放一些判断用来显示数据使用
 */
public class BetaApkUser implements Serializable{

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
