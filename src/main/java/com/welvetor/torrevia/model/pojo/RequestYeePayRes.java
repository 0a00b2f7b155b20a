/*
 * Response data adding four strings, bind, tel, smsconfirm and txno, to BaseData, each read and
 * written only through its own getter and setter, with no checks or conversion.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class RequestYeePayRes extends BaseData{

	private String bind;
	private String tel;
	private String smsconfirm;
	private String txno;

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
