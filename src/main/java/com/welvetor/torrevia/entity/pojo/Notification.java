/*
 * Pairs an icon with a url; icon has no setter, so it stays null unless deserialization or
 * reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Notification block of the balance page (MyBalanceData).
 */
public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;

	private String icon;
	private String url;

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
