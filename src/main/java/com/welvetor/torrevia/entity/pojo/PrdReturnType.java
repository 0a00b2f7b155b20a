/*
 * Holds return_type, txt and desc as Strings; txt and desc have no setters, so they stay null
 * unless deserialization or reflection fills them.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One return type of a product package (PackageRes).
 */
public class PrdReturnType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String return_type;
	private String txt;
	private String desc;

	public String getReturn_type() {
		return return_type;
	}

	public void setReturn_type(String return_type) {
		this.return_type = return_type;
	}

	public String getTxt() {
		return txt;
	}

	public String getDesc() {
		return desc;
	}
}
