/*
 * Models a transfer-payment confirmation as two nested account objects, one for the user's side
 * and one for the company's side, filled from the user_account and company_account keys. Both
 * nested types are static, so they can be created without an enclosing instance, which
 * reflection-based mappers such as Gson need. Every value is a string, and nothing here parses or
 * validates it.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class TransferPayConfirmRes extends BaseData {
	private UserAccount user_account;
	private CompanyAccount company_account;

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
	 * Account details on the user's side; unlike CompanyAccount, it also carries amount and
	 * certificate_code.
	 */
	public static class UserAccount extends BaseData {
		private String acc_nbr;
		private String amount;
		/**
		 * Named bankcode without an underscore while bank_name has one, so a mapper that binds by
		 * field name needs the keys spelled exactly this way.
		 */
		private String bankcode;
		private String bank_name;
		private String acc_name;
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
	 * Account details on the company's side, with a title and no amount or certificate code.
	 */
	public static class CompanyAccount extends BaseData {
		private String title;
		private String acc_nbr;
		private String bank_name;
		private String acc_name;
		private String bankcode;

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
