/*
 * Holds the values a recharge set-up step returns before a verification code is requested: bank
 * code, set-up transaction number, reserved phone and SMS sequence number, all plain strings.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import com.welvetor.torrevia.entity.BaseData;

/**
 * Description: 平安充值初始化，获取验证码需要的返回参数
 */
public class PingAnBankRes extends BaseData {
	
	/**
	 * 银行代码
	 */
	private String bank_code;
	
	/**
	 * PA充值初始化接口对应交易流水号
	 */
	private String tx_no;
	
	/**
	 * 预留电话
	 */
	private String tel;
	
	/**
	 * 短信验证码序列号
	 */
	private String sms_seq;
	
	
	/**
	 * 银行代码 
	 */
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	
	/**
	 * PA充值初始化接口对应交易流水号
	 */
	public String getTx_no() {
		return tx_no;
	}
	/**
	 * Same name and meaning as the tx_no field in PingAnCommonRes.
	 */
	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}
	
	/**
	 * 预留电话
	 */
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	/**
	 * 短信验证码序列号
	 */
	public String getSms_seq() {
		return sms_seq;
	}
	public void setSms_seq(String sms_seq) {
		this.sms_seq = sms_seq;
	}

}
