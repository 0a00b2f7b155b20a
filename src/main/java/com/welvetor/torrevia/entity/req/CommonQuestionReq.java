/*
 * Asks for common questions by product ID, page ID and product type, with three constants
 * supplying the page codes.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * 常见问题请求参数类
 */
public class CommonQuestionReq extends ReqObj {

	/**
	 * Page codes are the strings "1" to "3", matching the String page_id field, so compare them
	 * with equals.
	 */
	public static final String PRD_LIST = "1";//产品列表
	public static final String PRD_ORDER_CONFIRM = "2";//确认订单
	public static final String PRD_PAY = "3";//立即付款

	private String prd_id;//产品标识
	private String page_id;//页面标识
	private String prd_type;//产品类型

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
