/*
 * Response holding one public exists string with a getter and setter; its value is not interpreted
 * here.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class VerifyRegisterResp extends BaseData {
	public String exists;

	public String getExists() {
		return exists;
	}

	public void setExists(String exists) {
		this.exists = exists;
	}

}
