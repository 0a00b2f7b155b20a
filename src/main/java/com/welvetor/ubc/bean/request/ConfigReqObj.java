/*
 * Request object extending ReqObj that adds a single register_id string with its getter and
 * setter.
 */
package com.welvetor.ubc.bean.request;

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
