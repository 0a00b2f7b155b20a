/*
 * Response holder with four string fields, smsconfirm, txno, bind and tel, exposed through getters
 * and setters. No value is parsed or checked here, so callers interpret the flag-like fields
 * themselves.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class RequestYeePayRes extends BaseData {
	private String smsconfirm;
	private String txno;
	private String bind;
	private String tel;
	
	public String getSmsconfirm() {
		return smsconfirm;
	}
	public void setSmsconfirm(String smsconfirm) {
		this.smsconfirm = smsconfirm;
	}
	public String getTxno() {
		return txno;
	}
	public void setTxno(String txno) {
		this.txno = txno;
	}
	public String getBind() {
		return bind;
	}
	public void setBind(String bind) {
		this.bind = bind;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
