/*
 * Describes one configurable entry of the account or setting pages: a name and url that can be set
 * here, plus key, icon, caption and tips that pages read.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

/**
 * One custom entry of the account and setting pages.
 */
public class CustomItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;
	private String key;
	private String icon;
	private String caption;
	private String tips;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * key, icon, caption and tips have getters but no setters, so they stay null unless the object
	 * is filled another way; callers should guard for null.
	 */
	public String getKey() {
		return key;
	}

	public String getIcon() {
		return icon;
	}

	public String getCaption() {
		return caption;
	}

	public String getTips() {
		return tips;
	}
}
