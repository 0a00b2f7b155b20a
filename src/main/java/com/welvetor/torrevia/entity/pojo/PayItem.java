/*
 * One payment leg of an order: pay type code, transaction number, account type, status, amount and
 * description, all strings. Order.getTxNoByPayType picks legs by comparing pay_type with equals.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class PayItem extends BaseData {
	/**
	 * Codes are strings compared with equals, so "09" or "9 " does not match a code of "9".
	 */
	public static final String PAY_TYPE_WEIXIN = "0";// 微信
	public static final String PAY_TYPE_BESTPAY = "3";// 翼支付
	public static final String PAY_TYPE_ACCB = "4";// 定存
	public static final String PAY_TYPE_COUPON = "5";// 抵价券
	public static final String PAY_TYPE_UNION = "6";// 银联
	public static final String PAY_TYPE_BAIDU = "7";// 百度
	public static final String PAY_TYPE_YEE = "8";// 酷钱包
	public static final String PAY_TYPE_BANK = "9";// 网银
	public static final String PAY_TYPE_PAYECO = "9";// payECO
	public static final String PAY_TYPE_NOAPAY = "11";//诺亚支付
	public static final String PAY_TYPE_ALIPAY = "12";//支付宝
	public static final String PAY_TYPE_LLPAY = "13";//连连
	public static final String PAY_TYPE_JDPAY = "16";// 京东
	public static final String PAY_TYPE_QQPAY = "17";// QQ
	public static final String PAY_TYPE_PELLAVIO = "19";//宝付



	/**
	 * The constants above also cover codes 11, 12, 13, 16, 17 and 19 beyond those listed here.
	 */
	private String pay_type;//0 微信 3 翼支付 4 定存 5 抵价券 6 银联 7 百度 8 酷钱包  9 网银
	private String tx_no;   //流水号
	private String acc_type; //账户类型
	private String pay_status;//支付状态
	private String amount;//支付金额
	private String desc;//描述

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getAcc_type() {
		return acc_type;
	}

	public void setAcc_type(String acc_type) {
		this.acc_type = acc_type;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		// Prints only type, transaction number and status, with Chinese labels for the last two;
		// amount, acc_type and desc are left out.
		return "pay_type=" + pay_type + " 流水号=" + tx_no + " 状态=" + pay_status;
	}
}
