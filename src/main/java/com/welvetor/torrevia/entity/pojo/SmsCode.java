/*
 * Response holder for a single smscode string, which is public and also has a getter and setter.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class SmsCode extends BaseData{
	public String smscode;

	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
	
	
}
