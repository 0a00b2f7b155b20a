/*
 * Holds the details prefilled before a trusteeship registration: card holder name, identity
 * number, card number, phone and bank code. Each is a string with a getter and a setter.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import java.io.Serializable;

/**
 * Answer of HttpTag.PA_PRE_TRUSTSHIP_REGISTER.
 */
public class TrustshipRegisterPreRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String card_name;
	private String identity;
	private String card_no;
	private String tel;
	/**
	 * Stored as a plain string; no mapping from code to bank is made here.
	 */
	private String bank_code;

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
}
