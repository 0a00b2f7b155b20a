/*
 * Sends a list of ids, set only through setIds, next to the ReqObj command code.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import java.util.List;

/**
 * Request of HttpTag.GET_BADGE.
 */
public class BadgeReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private List<String> ids;

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
