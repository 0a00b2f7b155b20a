/*
 * Stores ret and updateFlag directly and keeps mail and at in a nested Num object, exposed through
 * flat setters and getters on the outer class. ret and updateFlag reads use
 * StringUtil.getNonNullString; mail and at reads use getNonNullNumString.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class CheckSubscribe implements Serializable{
	
	private static final long serialVersionUID = -3397840399787347749L;

	class Num implements Serializable {
		
		private String mail;
		
		private String at;

		private Num() {
		}
		
	}

	private String ret;
	
	private String updateFlag;
	
	/**
	 * Created with each instance, so setMail and getAt can dereference num without a null check.
	 */
	private Num num = new Num();

	public String getRet() {
		return StringUtil.getNonNullString(ret);
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getUpdateFlag() {
		return StringUtil.getNonNullString(updateFlag);
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}
	
	public void setMail(String mail) {
		num.mail = mail;
	}
	
	public String getMail() {
		return StringUtil.getNonNullNumString(num.mail);
	}
	
	public void setAt(String at) {
		num.at = at;
	}
	
	public String getAt() {
		return StringUtil.getNonNullNumString(num.at);
	}
	
}
