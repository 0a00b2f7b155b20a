/*
 * Carries a list of corner_id strings; the setter keeps the caller's list reference, so later
 * changes to that list show through.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

import java.util.List;

public class GetCornerReqObj extends ReqObj{
	private List<String> corner_id;

	public List<String> getCorner_id() {
		return corner_id;
	}

	public void setCorner_id(List<String> corner_id) {
		this.corner_id = corner_id;
	}
	
}
