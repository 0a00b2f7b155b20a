/*
 * Title and content of one FAQ entry. QuestionDetailActivity checks loaded data against this class
 * with instanceof and puts both strings straight into its two text views.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_QUESTION.
 */
public class QuestionDetailResp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
