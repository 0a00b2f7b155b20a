/*
 * Pairs a faqid with its title as plain Strings, both null until set; nothing here checks that
 * faqid is non-empty or unique.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One answer of HttpTag.CUSTOMER_SERVICE_CENTER_SEARCH.
 */
public class CustomerChildQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String faqid;
	private String title;

	public String getFaqid() {
		return faqid;
	}

	public void setFaqid(String faqid) {
		this.faqid = faqid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
