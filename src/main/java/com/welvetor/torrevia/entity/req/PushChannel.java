/*
 * Pairs a device id with a platform name inside DeviceRegisterReq; both are write-only here and
 * are serialized under their field names.
 */
package com.welvetor.torrevia.entity.req;

import java.io.Serializable;

/**
 * One push channel of a device register request.
 */
public class PushChannel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String devid;
	private String platform;

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
