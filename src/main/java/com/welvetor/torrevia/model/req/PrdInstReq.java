/*
 * Holds prd_inst_id and prd_type as strings on top of ReqObj.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 获取商品实例
 * 
 */
public class PrdInstReq extends ReqObj {

	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting stored forms after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -8531911122135951789L;

	/**
	 * Its text matches the name of the prd_inst_id field.
	 */
	public static final String PRD_INST_ID = "prd_inst_id";

	private String prd_inst_id;
	private String prd_type;


	public String getPrd_inst_id() {
		return prd_inst_id;
	}

	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}

	public String getPrd_type() {
		return prd_type;
	}
	
	public void setPrd_type(String type) {
		this.prd_type = type;
	}
}
