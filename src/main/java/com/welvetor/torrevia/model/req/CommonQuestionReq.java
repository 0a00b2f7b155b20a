/*
 * Holds prd_type, page_id and prd_id as strings on top of ReqObj.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 获取常见问题请求对象
 * 
 */
public class CommonQuestionReq extends ReqObj {
	/**
	 * These three string codes are declared here, but the setters take any string, so the class
	 * does not hold any field to these values.
	 */
	public static final String PRD_LIST = "1";
	public static final String PRD_ORDER_CONFIRM = "2";
	public static final String PRD_PAY = "3";
	private String prd_type;
	private String page_id;
	private String prd_id;
	
	public String getPrd_type() {
		return prd_type;
	}
	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
	public String getPage_id() {
		return page_id;
	}
	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}
	public String getPrd_id() {
		return prd_id;
	}
	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}
}
