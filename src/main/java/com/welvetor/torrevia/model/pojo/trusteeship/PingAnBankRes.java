/*
 * Holds four strings, tx_no, bank_code, tel and sms_seq, on top of BaseData, each kept exactly as
 * set; tx_no, tel and sms_seq share their names with fields of other objects in this package tree.
 */
package com.welvetor.torrevia.model.pojo.trusteeship;

import com.welvetor.torrevia.model.BaseData;

/**
 * 平安银行跳转 返回对象
 * 
 */
public class PingAnBankRes extends BaseData{

	private String tx_no;
	private String bank_code;
	private String tel;
	private String sms_seq;

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSms_seq() {
		return sms_seq;
	}

	public void setSms_seq(String sms_seq) {
		this.sms_seq = sms_seq;
	}
	
	

}
