/*
 * Describes one way to pay: account number, name and id, bank name and code, card type, tel,
 * status, tips, limits and values such as recommend, available and ignore_sms_code. Every value
 * but iconRes is a String, so callers must parse or compare daylimit, available and the rest
 * themselves.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One pay method (AllPayMethod).
 */
public class PayMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	private String acc_nbr;
	private String acc_name;
	private String bank_name;
	private String tel;
	/**
	 * recommend, available, remark and tips have getters only and stay null unless deserialization
	 * or reflection fills them.
	 */
	private String recommend;
	private String available;
	private String remark;
	private String tips;
	private String type;
	private String bank_code;
	private String card_type;
	private String name;
	/**
	 * code and daylimit have getters only, as do ignore_sms_code and time_limit below, so all four
	 * are null unless deserialization or reflection sets them.
	 */
	private String code;
	private String daylimit;
	private String status;
	/**
	 * A primitive int with no setter: it is 0, not null, until deserialization or reflection sets
	 * it, so a caller cannot tell an unset icon from a stored 0.
	 */
	private int iconRes;
	private String acc_id;
	private String url;
	private String ignore_sms_code;
	private String time_limit;

	public String getAcc_nbr() {
		return acc_nbr;
	}

	public void setAcc_nbr(String acc_nbr) {
		this.acc_nbr = acc_nbr;
	}

	public String getAcc_name() {
		return acc_name;
	}

	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRecommend() {
		return recommend;
	}

	public String getAvailable() {
		return available;
	}

	public String getRemark() {
		return remark;
	}

	public String getTips() {
		return tips;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getDaylimit() {
		return daylimit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getAcc_id() {
		return acc_id;
	}

	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIgnore_sms_code() {
		return ignore_sms_code;
	}

	public String getTime_limit() {
		return time_limit;
	}
}
