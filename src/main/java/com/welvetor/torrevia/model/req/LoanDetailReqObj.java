/*
 * Holds order_id, prd_type and return_type as strings on top of ReqObj, each kept as set;
 * ReclaimPlanReq has the same three fields, so the two are filled the same way.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 借款详情请求对象
 * 
 */
public class LoanDetailReqObj extends ReqObj{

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
