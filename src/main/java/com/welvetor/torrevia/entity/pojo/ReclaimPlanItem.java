/*
 * Holds one plan line as an item_id, a status and five numbered values, all Strings; the code
 * gives value1 to value5 no meaning of its own.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One line of a reclaim plan (ReclaimPlan).
 */
public class ReclaimPlanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String item_id;
	/**
	 * value1 to value5 have getters only, so they stay null unless deserialization or reflection
	 * fills them.
	 */
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String status;
	private String value5;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue4() {
		return value4;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValue5() {
		return value5;
	}
}
