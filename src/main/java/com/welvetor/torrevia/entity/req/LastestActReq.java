/*
 * Unlike the other requests here, it extends ReqObjWithExtraParams, adding activity type, order
 * ID, product ID and type, size and platform as strings. All fields have plain accessors and no
 * defaults, so unset fields stay null.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObjWithExtraParams;

public class LastestActReq extends ReqObjWithExtraParams {
	
	private String act_type;
	private String order_id;
	private String prd_id;
	private String prd_type;
	/**
	 * size is a string, so any numeric use needs parsing by whoever reads it.
	 */
	private String size;
	private String platform;

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

	public String getPrd_type() {
		return prd_type;
	}

	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getAct_type() {
		return act_type;
	}

	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
