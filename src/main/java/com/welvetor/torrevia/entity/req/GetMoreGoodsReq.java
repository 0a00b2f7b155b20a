/*
 * Requests further goods of one store module by activity id and type id, paging with an integer
 * index and page size.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.GET_STORE_GOODS_MORE.
 */
public class GetMoreGoodsReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	/**
	 * Being int, index and page_size default to 0 and appear in ReqObj.toString output even when
	 * never set, while unset string fields are left out.
	 */
	private int index;
	private String act_id;
	private String type_id;
	private int page_size;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
