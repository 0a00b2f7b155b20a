/*
 * Keeps every envelope field as a String and compares nothing, so checks such as code against "0"
 * happen in callers.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * The envelope of every answer: code ("0" is success), msg, action, crypt ("1" when data is encoded) and
 * data, which HttpTagDispatch replaces with the typed object of the request's tag.
 */
public class BaseHttpResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private String crypt;
	private String action;
	/**
	 * Typed as Object so one envelope can carry any tag's answer; getData returns it uncast, and a
	 * caller casting to the wrong class gets a ClassCastException at runtime.
	 */
	private Object data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCrypt() {
		return crypt;
	}

	public void setCrypt(String crypt) {
		this.crypt = crypt;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
