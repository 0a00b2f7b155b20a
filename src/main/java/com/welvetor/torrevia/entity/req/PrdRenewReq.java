/*
 * Carries a product instance ID, a new product ID and a renew type, all strings with plain
 * accessors.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class PrdRenewReq extends ReqObj{
	private String prd_inst_id;	//产品实例ID
	private String new_prd_id;	//即定期，新产品ID，自动续投时，为活期id
	/**
	 * renew_type has no constants here, so any string or null is stored as given.
	 */
	private String renew_type;

	public String getRenew_type() {
		return renew_type;
	}

	public void setRenew_type(String renew_type) {
		this.renew_type = renew_type;
	}

	public String getPrd_inst_id() {
		return prd_inst_id;
	}
	
	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}

	public String getNew_prd_id() {
		return new_prd_id;
	}

	public void setNew_prd_id(String new_prd_id) {
		this.new_prd_id = new_prd_id;
	}
	
}
