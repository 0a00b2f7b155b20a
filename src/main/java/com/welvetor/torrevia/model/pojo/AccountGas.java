/*
 * Serializable holder for a total balance kept as text and a list of account flow entries; the
 * setter stores the given list reference itself.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.AccountFlow;
import java.io.Serializable;
import java.util.List;

public class AccountGas implements Serializable {

	private String total_balance;
	private List<AccountFlow> logs;

	public String getTotal_balance() {
		return total_balance;
	}

	public void setTotal_balance(String total_balance) {
		this.total_balance = total_balance;
	}

	public List<AccountFlow> getLogs() {
		return logs;
	}

	public void setLogs(List<AccountFlow> logs) {
		this.logs = logs;
	}

}
