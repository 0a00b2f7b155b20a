/*
 * Names one product instance by prd_inst_id and prd_type.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class PrdInstReq extends ReqObj {
	
	/**
	 * Pinned so serialization does not derive a new ID when the class changes.
	 */
	private static final long serialVersionUID = -8531911122135951789L;

	/**
	 * Equals the field name prd_inst_id, so it can serve as a key for that value.
	 */
	public static final String PRD_INST_ID = "prd_inst_id";
	
	private String prd_inst_id;
	private String prd_type;//产品类型
	
	public String getPrd_inst_id() {
		return prd_inst_id;
	}
	
	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}

	public String getPrd_type() {
		return prd_type;
	}

	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
	
}
