/*
 * Holds six string fields on top of BaseData, plus two groups of string codes; every field,
 * verified included, is text, so callers compare values with equals rather than treat any of them
 * as a boolean.
 */
package com.welvetor.torrevia.model.pojo.risk;

import com.welvetor.torrevia.model.BaseData;

public class ValidateActionRes extends BaseData {

	/**
	 * The MODE_ codes and the TYPE_ codes both use "1" and "2", so a bare value only makes sense
	 * next to the field it was read from; compare with equals, since these are strings.
	 */
	public static final String MODE_PIC = "1";
	public static final String MODE_SMS = "2";
	public static final String MODE_VOICE = "3";
	public static final String MODE_ID_AUTH = "4";

	public static final String TYPE_APP = "1";
	public static final String TYPE_H5 = "2";

	private String status;
	private String message;
	private String verified;
	private String auth_type;
	private String auth_mode;
	private String auth_action;

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String param) {
		this.status = param;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String param) {
		this.message = param;
	}

	public String getVerified() {
		return this.verified;
	}

	public void setVerified(String param) {
		this.verified = param;
	}

	public String getAuth_type() {
		return this.auth_type;
	}

	public void setAuth_type(String param) {
		this.auth_type = param;
	}

	public String getAuth_mode() {
		return this.auth_mode;
	}

	public void setAuth_mode(String param) {
		this.auth_mode = param;
	}

	public String getAuth_action() {
		return this.auth_action;
	}

	public void setAuth_action(String param) {
		this.auth_action = param;
	}

}
