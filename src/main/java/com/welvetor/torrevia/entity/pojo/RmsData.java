/*
 * Carries three plain strings of a checked bank card: bank name, card number and account id. Each
 * has a getter and a setter named after its underscored field.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Risk data of a bank card check (BankCheckRes).
 */
public class RmsData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_name;
	private String card_no;
	private String acc_id;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getAcc_id() {
		return acc_id;
	}

	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
}
