/*
 * Response to a bank card check, adding to XWBankRes the bank name, a list of RmsData, the check
 * and pay URLs, the account id and a transaction number. Every field is a string or a list that is
 * stored and returned as is, without validation.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.pojo.trusteeship.XWBankRes;

import java.util.List;

/***
 * @Description: 银行卡鉴权
 * 
 */
public class BankCheckRes extends XWBankRes {

	private String bank_name;
	/**
	 * The getter returns this stored list itself, and it is null until it is set.
	 */
	private List<RmsData> rms;
	private String chk_url;
	private String acc_id;
	private String pay_url;
	private String tx_no;
	
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public List<RmsData> getRms() {
		return rms;
	}
	public void setRms(List<RmsData> rms) {
		this.rms = rms;
	}
	
	public String getChk_url() {
		return chk_url;
	}
	public void setChk_url(String chk_url) {
		this.chk_url = chk_url;
	}
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
	public String getPay_url() {
		return pay_url;
	}
	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}
	public String getTx_no() {
		return tx_no;
	}
	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}
	
	
	
	

}
