package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

import java.util.List;

public class GetCornerReqObj extends ReqObj{

	private List<String> corner_id;

	public List<String> getCorner_id() {
		return corner_id;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
	 * request.
	 */
	public void setCorner_id(List<String> corner_id) {
		this.corner_id = corner_id;
	}
	
}
