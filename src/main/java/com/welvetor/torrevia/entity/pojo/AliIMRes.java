/*
 * Wraps the single pwd String of the answer; it is null until set and nothing here checks it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.ALI_IM.
 */
public class AliIMRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pwd;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
