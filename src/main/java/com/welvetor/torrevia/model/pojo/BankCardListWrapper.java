/*
 * Data holder extending BaseData for a list of bank cards together with withdrawal terms: fee
 * texts, fee amounts, a minimum withdrawal amount, a need-fee flag, a verified flag and a password
 * flag, all as Strings that no method here parses or checks.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

import java.util.List;

public class BankCardListWrapper extends BaseData {
	/**
	 * Fixed text codes "0" and "1"; compare them with equals, not ==, since they are Strings.
	 */
	public static final String NO_SET_PWD = "0";
	public static final String HAS_SET_PWD = "1";

	/**
	 * Unlike the constants above these are not final, so an assignment anywhere changes the value
	 * every reader of NEED_FEE or NO_FEE sees.
	 */
	public static String NEED_FEE = "1";
	public static String NO_FEE = "0";

	private String verified;

	private List<BankCardInfo> bank_cards;
	private String arrival_tips;
	private String fee_tips;
	private String fee;
	private String non_fee;
	private String fee_amount;
	private String min_withdraw_amount;

	private String need_fee;
	public String getNeed_fee() {
        return need_fee;
    }

    public void setNeed_fee(String need_fee) {
        this.need_fee = need_fee;
    }



    public String getMin_withdraw_amount() {
		return min_withdraw_amount;
	}

	public void setMin_withdraw_amount(String min_withdraw_amount) {
		this.min_withdraw_amount = min_withdraw_amount;
	}



	public String getFee_amount() {
		return this.fee_amount;
	}

	public void setFee_amount(String fee_amount) {
		this.fee_amount = fee_amount;
	}

	public String getNon_fee() {
		return non_fee;
	}

	public void setNon_fee(String non_fee) {
		this.non_fee = non_fee;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getFee_tips() {
		return fee_tips;
	}

	public void setFee_tips(String fee_tips) {
		this.fee_tips = fee_tips;
	}

	public String getArrival_tips() {
		return arrival_tips;
	}

	public void setArrival_tips(String arrival_tips) {
		this.arrival_tips = arrival_tips;
	}

	/**
	 * Declared here between methods rather than with the other fields; it backs getSet_password
	 * and setSet_password.
	 */
	private String set_password;

	public List<BankCardInfo> getBank_cards() {
		return bank_cards;
	}

	public void setBank_cards(List<BankCardInfo> bank_cards) {
		this.bank_cards = bank_cards;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getSet_password() {
		return set_password;
	}

	public void setSet_password(String set_password) {
		this.set_password = set_password;
	}

}
