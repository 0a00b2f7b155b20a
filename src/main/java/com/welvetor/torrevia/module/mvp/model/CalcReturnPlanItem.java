/*
 * Holds one return-plan row as five text cells. There are no setters or constructor, so only
 * reflection-based parsing or deserialization can fill the cells, and callers can only read them.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;

/**
 * One line of an income calculation's return plan.
 */
public class CalcReturnPlanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String col1;
	private String col2;
	private String col3;
	private String col4;
	private String col5;

	public String getCol1() {
		return col1;
	}

	public String getCol2() {
		return col2;
	}

	public String getCol3() {
		return col3;
	}

	public String getCol4() {
		return col4;
	}

	public String getCol5() {
		return col5;
	}
}
