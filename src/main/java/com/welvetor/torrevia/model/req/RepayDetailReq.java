/*
 * Holds repay_acc_id, repay_date, detail_date and item_id as strings on top of ReqObj.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 还款明细请求对象
 * 
 */
public class RepayDetailReq extends ReqObj{

	private String repay_acc_id;
	/**
	 * Both dates are plain strings, so no date format is parsed or enforced here, and whatever
	 * text the caller sets is kept unchanged.
	 */
	private String repay_date;
	private String detail_date;
	private String item_id;
	
	public String getRepay_acc_id() {
		return repay_acc_id;
	}
	public void setRepay_acc_id(String repay_acc_id) {
		this.repay_acc_id = repay_acc_id;
	}
	public String getRepay_date() {
		return repay_date;
	}
	public void setRepay_date(String repay_date) {
		this.repay_date = repay_date;
	}
	public String getDetail_date() {
		return detail_date;
	}
	public void setDetail_date(String detail_date) {
		this.detail_date = detail_date;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	
	
	

}
