/*
 * Holds order_id, prd_type and return_type on top of ReqObj, matching LoanDetailReqObj field for
 * field; all three are strings kept exactly as set.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 获取回款计划接口请求参数
 * 
 */
public class ReclaimPlanReq extends ReqObj{

	private String order_id;
	private String prd_type;
	private String return_type;
	public String getReturn_type() {
		return return_type;
	}
	public void setReturn_type(String return_type) {
		this.return_type = return_type;
	}
	public String getPrd_type() {
		return prd_type;
	}
	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
