/*
 * Serializable holder of two strings, debit_name and debit_page, set and read only through plain
 * getters and setters, with no checks.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

public class SharedDebit implements Serializable {

	private String debit_name;
	private String debit_page;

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
