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

	public void setTxt1(String txt1) {
		this.txt1 = txt1;
	}

	public String getTxt2() {
		return txt2;
	}

	public void setTxt2(String txt2) {
		this.txt2 = txt2;
	}

	public String getTxt3() {
		return txt3;
	}

	public void setTxt3(String txt3) {
		this.txt3 = txt3;
	}

	public String getTxt4() {
		return txt4;
	}

	public void setTxt4(String txt4) {
		this.txt4 = txt4;
	}

	public String getTxt5() {
		return txt5;
	}

	public void setTxt5(String txt5) {
		this.txt5 = txt5;
	}

	public String getSuccess_tips() {
		return success_tips;
	}

	public void setSuccess_tips(String success_tips) {
		this.success_tips = success_tips;
	}
}
