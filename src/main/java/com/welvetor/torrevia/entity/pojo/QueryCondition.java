/*
 * Pairs an action with a list of QueryConditionItem choices; combo_list has no setter and
 * getCombo_list returns the stored list itself, or null if none was filled.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One query condition group (Income).
 */
public class QueryCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<QueryConditionItem> combo_list;
	private String action;

	public List<QueryConditionItem> getCombo_list() {
		return combo_list;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
