/*
 * Pairs a notice's content with its url; both have setters, start null and are not checked here.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One notice of HttpTag.GET_NOTICE_HOME.
 */
public class NoticeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
