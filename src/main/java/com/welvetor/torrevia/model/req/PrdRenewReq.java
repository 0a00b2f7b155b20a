/*
 * Holds prd_inst_id, new_prd_id and renew_type as strings on top of ReqObj with no checks;
 * new_prd_id shares its name with the field in OrderItemExtdataReq.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 商品可续投请求对象
 * 
 */
public class PrdRenewReq extends ReqObj {
	/**
	 * 要续投的商品投资记录标识
	 */
	private String prd_inst_id;
	/**
	 * 要续投的商品标识
	 */
	private String new_prd_id;
	/**
	 * 续投类型
	 */
	private String renew_type;

	public String getRenew_type() {
		return renew_type;
	}

	/**
	 * Any string is kept; nothing here limits renew_type to a fixed set of codes.
	 */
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
