/*
 * Carries the card list for the withdrawal screen: a list of BankCardInfo plus account flags
 * (real-name verified, trade password set) and the withdrawal fee fields. All values are strings
 * stored exactly as set, so any numeric parsing of fees or amounts happens in callers. The public
 * constants give the flag codes that callers compare against set_password and the fee flags.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class BankCardListWrapper extends BaseData {

	private String verified; // 是否通过实名认证 0 未认证 1 已认证
	private String set_password; // 是否已经设置过交易密码 0 未设置 1 已设置
	private String fee; // 1、计算提现金额的手续费
	private String fee_tips;//提现手续费提示语 
	private String min_withdraw_amount;
	private String need_fee;
	/**
	 * Values compared against set_password: "0" means no trade password has been set yet.
	 */
	public static final String NO_SET_PWD = "0";
	public static final String HAS_SET_PWD = "1";
	/**
	 * Stays null until it is set; the getter returns this same list instance, so changes made
	 * through it reach this object.
	 */
	private List< BankCardInfo> bank_cards;
	private String non_fee;  // 0-不需要计算手续费 1-需要计算手续费
	private String fee_amount; //手续费总额	1、如果不需要手续费， fee_amount=0 2、如果需要手续费而且手续费用户边走，那么用户的可提现值 = user_avail_fund - fee_amount  3、如果需要手续费而且手续费用户补，可提现值 = user_avail_fund
	private String arrival_tips;
	
	/**
	 * "0" and "1" match the codes described for non_fee, where "1" means a fee must be computed.
	 */
	public static String NO_FEE = "0";
	public static String NEED_FEE = "1";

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
		return fee_amount;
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
