/*
 * Holds prd_inst_id and invoiced as strings on top of ReqObj; invoiced is text, with the same name
 * and type as in OrderItemExtdataReq.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 申明开发票状态请求对象
 * 
 */
public class InvoiceReq extends ReqObj {

	private String prd_inst_id;
	private String invoiced;
	
	public String getPrd_inst_id() {
		return prd_inst_id;
	}
	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}
	public String getInvoiced() {
		return invoiced;
	}
	public void setInvoiced(String invoiced) {
		this.invoiced = invoiced;
	}	
}
