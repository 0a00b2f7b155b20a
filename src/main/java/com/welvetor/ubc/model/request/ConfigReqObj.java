/*
 * Adds one register_id string to the fields inherited from ReqObj, with a plain getter and setter.
 */
package com.welvetor.ubc.model.request;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ConfigReqObj extends ReqObj {

	private String register_id;

	public String getRegister_id() {
		return register_id;
	}

	public void setRegister_id(String register_id) {
		this.register_id = register_id;
	}
}
