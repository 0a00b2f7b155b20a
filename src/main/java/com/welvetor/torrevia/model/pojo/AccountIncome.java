/*
 * Serializable holder pairing an unfinished figure, kept as text, with a list of account flow
 * entries; getLogs returns the stored list itself.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.AccountFlow;
import java.io.Serializable;
import java.util.List;

public class AccountIncome implements Serializable {

	private String unfinished;
	private List<AccountFlow> logs;

	public String getUnfinished() {
		return unfinished;
	}

	public void setUnfinished(String unfinished) {
		this.unfinished = unfinished;
	}

	public List<AccountFlow> getLogs() {
		return logs;
	}

	public void setLogs(List<AccountFlow> logs) {
		this.logs = logs;
	}
}
