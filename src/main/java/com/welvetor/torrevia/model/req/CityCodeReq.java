/*
 * Sends one province value to look up city codes; the command is set outside this class.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.WITHDRAW_CITY_CODE.
 */
public class CityCodeReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String province;

	public void setProvince(String province) {
		this.province = province;
	}
}
