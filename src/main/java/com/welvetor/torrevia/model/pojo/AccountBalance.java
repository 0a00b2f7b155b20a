/*
 * Serializable holder pairing a cash balance string with lists of account flow entries and balance
 * filters plus a notification, exposed through plain getters and setters that store and return the
 * same references.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.AccountFlow;
import com.welvetor.torrevia.entity.pojo.BalanceFilter;
import java.io.Serializable;
import java.util.List;

public class AccountBalance implements Serializable {

	private String cash_balance;
	private List<AccountFlow> logs;
	/**
	 * The name is spelled fliters, and its accessors keep that spelling.
	 */
	private List<BalanceFilter> fliters;
	private PrdDesc notification;

	public PrdDesc getNotification() {
		return notification;
	}

	public void setNotification(PrdDesc notification) {
		this.notification = notification;
	}

	public String getCash_balance() {
		return cash_balance;
	}

	public void setCash_balance(String cash_balance) {
		this.cash_balance = cash_balance;
	}

	public List<AccountFlow> getLogs() {
		return logs;
	}

	public void setLogs(List<AccountFlow> logs) {
		this.logs = logs;
	}

	public List<BalanceFilter> getFliters() {
		return fliters;
	}

	public void setFliters(List<BalanceFilter> fliters) {
		this.fliters = fliters;
	}
}
