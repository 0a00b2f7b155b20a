/*
 * Result holder extending XWBankRes that adds a transaction number, an account id, a check URL, a
 * pay URL, a bank name and a list of RmsData entries, each with a plain getter and setter; nothing
 * is validated or derived.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.RmsData;
import com.welvetor.torrevia.model.pojo.trusteeship.XWBankRes;

import java.util.List;

public class BankCheckRes extends XWBankRes {

	private String tx_no;
	private String acc_id;
	private String chk_url;
	private String pay_url;
	private String bank_name;
	/**
	 * getRms returns this same list, so changes made by one caller are seen by every other holder
	 * of it.
	 */
	private List<RmsData> rms;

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
