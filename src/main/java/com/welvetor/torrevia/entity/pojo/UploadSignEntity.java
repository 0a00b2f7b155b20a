/*
 * Carries the app id, bucket and authorization string of an upload sign. Only the bucket has a
 * setter, so the app id and the authorization keep their filled values.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_COS_SIGN / GET_SIGN_INFO.
 */
public class UploadSignEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appid;
	private String bucket;
	private String authorization;

	public String getAppid() {
		return appid;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getAuthorization() {
		return authorization;
	}
}
