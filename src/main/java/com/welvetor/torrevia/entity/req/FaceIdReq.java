/*
 * Sends a file path and a side value for a face id upload; only the path has a getter.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the face id upload.
 */
public class FaceIdReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String path;
	private String side;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSide(String side) {
		this.side = side;
	}
}
