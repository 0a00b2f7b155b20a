/*
 * Data holder extending BaseData with nine String fields describing an account and its holder,
 * read and written only through plain getters and setters; no field is validated or derived.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class Account extends BaseData {

	private String card_type;
	private String gas_type;
	/**
	 * Text, not a boolean; this class defines no values for it and never interprets it.
	 */
	private String verified;
	private String card_no;
	private String name;
	private String tel;
	private String identity_no;
	/**
	 * An amount kept as text; nothing here parses or checks it, so convert it before doing
	 * arithmetic with it.
	 */
	private String duty_amount;
	private String acctype;

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getGas_type() {
		return gas_type;
	}

	public void setGas_type(String gas_type) {
		this.gas_type = gas_type;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}

	public String getDuty_amount() {
		return duty_amount;
	}

	public void setDuty_amount(String duty_amount) {
		this.duty_amount = duty_amount;
	}

	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

}
