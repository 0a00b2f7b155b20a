/*
 * Holds five numbered text strings, txt1 to txt5, plus a success tip. All have getters only, so an
 * instance keeps whatever values it was filled with.
 */
package com.welvetor.torrevia.entity.pojo.order;

import java.io.Serializable;

/**
 * Extra data of a created order (ResCreateOrder).
 */
public class OrderDataExt implements Serializable {

	private static final long serialVersionUID = 1L;

	private String txt1;
	private String txt2;
	private String txt3;
	private String txt4;
	private String txt5;
	private String success_tips;

	public String getTxt1() {
		return txt1;
	}

	public String getTxt2() {
		return txt2;
	}

	public String getTxt3() {
		return txt3;
	}

	public String getTxt4() {
		return txt4;
	}

	public String getTxt5() {
		return txt5;
	}

	public String getSuccess_tips() {
		return success_tips;
	}
}
