/*
 * Holds a user's summary as strings: password and verification flags, name, phone, identity,
 * totals and cash balance, with getters, setters and a Gson-based parseFromJson. The constants
 * give the "0"/"1" codes for set_passwd and verified. No method here compares against them, so
 * callers do that checking.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.Gson;

public class ResUserInfoPojo extends BasePojo {
	private static final long serialVersionUID = 1L;

	/**
	 * NOT_BIND_CARD and HAS_BIND_CARD have no matching field in this class; the other pairs
	 * correspond to verified and set_passwd.
	 */
	public static final String NOT_BIND_CARD = "0"; // 未绑定交易包银行卡
	public static final String HAS_BIND_CARD = "1"; // 已绑定交易包银行卡
	public static final String NOT_VERIFY = "0"; // 未实名
	public static final String HAS_VERIFIED = "1"; // 已实名
	public static final String NOT_SET_PWD = "0"; // 未设置支付密码
	public static final String HAS_SET_PWD = "1"; // 已设置支付密码

	private String set_passwd;
	private String verified;
	private String user_name;
	private String tel;
	/**
	 * Totals stay raw text, and nothing here sums or parses them.
	 */
	private String total_amount;
	private String total_return;
	private String total_bonus;
	private String identity;
	private String cash_balance;

	public String getCash_balance() {
		return cash_balance;
	}

	public void setCash_balance(String cash_balance) {
		this.cash_balance = cash_balance;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getTotal_return() {
		return total_return;
	}

	public void setTotal_return(String total_return) {
		this.total_return = total_return;
	}

	public String getTotal_bonus() {
		return total_bonus;
	}

	public void setTotal_bonus(String total_bonus) {
		this.total_bonus = total_bonus;
	}

	/**
	 * Returns Object, so callers cast the result. A new Gson is built on each call, JSON keys must
	 * match the snake_case field names, and absent keys leave their fields null.
	 */
	public static Object parseFromJson(String objStr) {
		Gson gson = new Gson();
		ResUserInfoPojo mt = gson.fromJson(objStr, ResUserInfoPojo.class);
		return mt;
	}

	public String getSet_passwd() {
		return set_passwd;
	}

	public void setSet_passwd(String set_passwd) {
		this.set_passwd = set_passwd;
	}

}
