/*
 * Response data adding one public string, exists, to BaseData, kept exactly as received.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class VerifyRegisterResp extends BaseData{
	
	public String exists;

	public String getExists() {
		return exists;
	}

	public void setExists(String exists) {
		this.exists = exists;
	}

}
