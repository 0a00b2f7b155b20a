/*
 * Holds one supported bank card entry (account number, bank name and a time limit text) as
 * strings; ResCreateOrder carries a list of these in payment_limit.
 */
package com.welvetor.torrevia.entity.pojo.order;

import com.welvetor.torrevia.entity.BaseData;

/**
 * Description: 支持的银行卡
 * 
 */
public class BankCardPayLimit extends BaseData {
	
	private String acc_nbr;
	private String acc_bank_name;
	/**
	 * Stored as raw text; no parsing, unit or range is applied here.
	 */
	private String time_limit;
	
	
	public String getAcc_nbr() {
		return acc_nbr;
	}
	public void setAcc_nbr(String acc_nbr) {
		this.acc_nbr = acc_nbr;
	}
	public String getAcc_bank_name() {
		return acc_bank_name;
	}
	public void setAcc_bank_name(String acc_bank_name) {
		this.acc_bank_name = acc_bank_name;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
}
