/*
 * Sends an id number and a name for a face id check; the id number is write-only, while the name
 * can be read back.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the face id check.
 */
public class FaceIdCheckReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String idno;
	private String name;

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
