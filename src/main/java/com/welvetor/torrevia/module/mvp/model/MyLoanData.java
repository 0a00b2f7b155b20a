/*
 * Answer of the loan list: the account records plus a url. The url can be replaced after parsing;
 * the record list can only be read.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of HttpTag.GET_MY_LOAN_LIST.
 */
public class MyLoanData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyLoanCardItem> acc_record;
	private String url;

	public List<MyLoanCardItem> getAcc_record() {
		return acc_record;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
