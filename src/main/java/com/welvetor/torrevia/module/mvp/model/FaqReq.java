/*
 * Request body for a FAQ entry. It adds the question id and a resolved flag to the ReqObj command
 * fields; resolved can be set but not read back through this class.
 */
package com.welvetor.torrevia.module.mvp.model;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.GET_QUESTION.
 */
public class FaqReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String faqid;
	private String resolved;

	public String getFaqid() {
		return faqid;
	}

	public void setFaqid(String faqid) {
		this.faqid = faqid;
	}

	public void setResolved(String resolved) {
		this.resolved = resolved;
	}
}
