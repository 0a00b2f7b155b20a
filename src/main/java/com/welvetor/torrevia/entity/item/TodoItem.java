/*
 * Pairs a to-do txt with a url; txt has no setter, so only deserialization or reflection fills it.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;

/**
 * One to-do entry (MyTodoData).
 */
public class TodoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String txt;
	private String url;

	public String getTxt() {
		return txt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
