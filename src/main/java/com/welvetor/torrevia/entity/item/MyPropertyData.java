/*
 * Groups one financial BenefitItem, a list of account BenefitItems and three String values;
 * nothing here converts coupon_amount, bank_cards or oil_card to numbers.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of HttpTag.MY_PROPERTY.
 */
public class MyPropertyData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only coupon_amount has a setter; the other fields are filled only by deserialization or
	 * reflection and stay null otherwise.
	 */
	private BenefitItem financial_info;
	private List<BenefitItem> account_info;
	private String coupon_amount;
	private String bank_cards;
	private String oil_card;

	public BenefitItem getFinancial_info() {
		return financial_info;
	}

	public List<BenefitItem> getAccount_info() {
		return account_info;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	public String getBank_cards() {
		return bank_cards;
	}

	public String getOil_card() {
		return oil_card;
	}
}
