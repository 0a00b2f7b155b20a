/*
 * Response holding two nested account records, one for the company side and one for the user side,
 * each read through getters. Either record is null when the response lacks it. The two nested
 * types repeat the name, number, bank name and bank code fields but stay separate, so changing one
 * does not change the other.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class TransferPayConfirmRes extends BaseData {
	
	private CompanyAccount company_account;
	private UserAccount user_account;

	public CompanyAccount getCompany_account() {
		return company_account;
	}

	public void setCompany_account(CompanyAccount company_account) {
		this.company_account = company_account;
	}

	public UserAccount getUser_account() {
		return user_account;
	}

	public void setUser_account(UserAccount user_account) {
		this.user_account = user_account;
	}

	/**
	 * Static, so it can be created without an enclosing TransferPayConfirmRes. It adds amount,
	 * kept as text, and certificate_code to the shared account fields.
	 */
	public static class UserAccount{
		private String acc_name;
		private String acc_nbr;
		private String amount;
		private String bankcode;
		private String bank_name;
		private String certificate_code;
		public String getAcc_name() {
			return acc_name;
		}
		public void setAcc_name(String acc_name) {
			this.acc_name = acc_name;
		}
		public String getAcc_nbr() {
			return acc_nbr;
		}
		public void setAcc_nbr(String acc_nbr) {
			this.acc_nbr = acc_nbr;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getBankcode() {
			return bankcode;
		}
		public void setBankcode(String bankcode) {
			this.bankcode = bankcode;
		}
		public String getBank_name() {
			return bank_name;
		}
		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}
		public String getCertificate_code() {
			return certificate_code;
		}
		public void setCertificate_code(String certificate_code) {
			this.certificate_code = certificate_code;
		}
		
	}
	
	/**
	 * Static like UserAccount. It has title in place of amount and certificate_code, and lists its
	 * fields in a different order, which has no effect on mapping by name.
	 */
	public static class CompanyAccount{
		private String acc_name;
		private String acc_nbr;
		private String bank_name;
		private String bankcode;
		private String title;
		public String getAcc_name() {
			return acc_name;
		}
		public void setAcc_name(String acc_name) {
			this.acc_name = acc_name;
		}
		public String getAcc_nbr() {
			return acc_nbr;
		}
		public void setAcc_nbr(String acc_nbr) {
			this.acc_nbr = acc_nbr;
		}
		public String getBank_name() {
			return bank_name;
		}
		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}
		public String getBankcode() {
			return bankcode;
		}
		public void setBankcode(String bankcode) {
			this.bankcode = bankcode;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}

}
