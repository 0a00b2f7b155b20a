/*
 * Pairs a label with a url; label has no setter, so it stays null unless deserialization or
 * reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One extra line of a product instance.
 */
public class ExtraItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String url;

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
