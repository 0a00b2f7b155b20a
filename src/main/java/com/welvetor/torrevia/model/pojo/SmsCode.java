/*
 * Response data adding one public string, smscode, to BaseData, readable directly or through its
 * accessor.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class SmsCode extends BaseData {
	public String smscode;

	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
}
