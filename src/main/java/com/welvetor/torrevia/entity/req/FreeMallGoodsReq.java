/*
 * Pages a goods list by page index and page size, filtered by class id and level, all sent as
 * strings. Class id and level can be read back; the paging fields are only written.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.FREE_MALL_GOODS_LIST.
 */
public class FreeMallGoodsReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String page_index;
	private String page_size;
	private String class_id;
	private String level;

	public void setPage_index(String page_index) {
		this.page_index = page_index;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
