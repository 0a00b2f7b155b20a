/*
 * Carries a product instance ID and an on/off value; no constants define which strings value
 * accepts.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class LoopsRenewReq extends ReqObj{
	private String prd_inst_id;	//产品实例ID
	private String value;		//打开或者关闭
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
