/*
 * Holds prd_inst_id and a single generic string, value, on top of ReqObj; value has no format
 * check, so any string set is kept as it is.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 持有中 设置续期 请求对象
 * 
 */
public class LoopsRenewReq extends ReqObj {

	private String prd_inst_id;
	private String value;


	public String getPrd_inst_id() {
		return prd_inst_id;
	}

	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
