/*
 * Holds the latest-version answer as plain strings: a flag, the version text, a download link, a
 * description and an MD5 checksum text. Only version and url have setters; the other three keep
 * their filled values.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_LASTEST_VERSION.
 */
public class ResVersionPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flag;
	private String version;
	private String url;
	private String description;
	private String md5;

	public String getFlag() {
		return flag;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public String getMd5() {
		return md5;
	}
}
