/*
 * Ties an invoice choice to one product instance. The flag is a string, so compare "1" and "0"
 * with equals; any other value passes through.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class InvoiceReq extends ReqObj{
	private String prd_inst_id;//产品实例（订单）ID
	private String invoiced;//是否需要发票 0:不需要 1:需要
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
