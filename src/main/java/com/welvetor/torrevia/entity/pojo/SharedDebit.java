/*
 * Serializable pair of strings, debit_page and debit_name, with plain getters and setters and no
 * other behavior.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * 分享页面
 */
public class SharedDebit implements Serializable {
	private String debit_page;
	private String debit_name;

	public String getDebit_name() {
		return debit_name;
	}

	public void setDebit_name(String debit_name) {
		this.debit_name = debit_name;
	}

	public String getDebit_page() {
		return debit_page;
	}

	public void setDebit_page(String debit_page) {
		this.debit_page = debit_page;
	}

}
