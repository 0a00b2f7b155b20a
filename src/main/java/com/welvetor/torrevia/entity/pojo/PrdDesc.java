/*
 * Holds a product's icon, txt, url, btn_txt, type, prd_id and title as Strings, all null until
 * set; nothing here ties type to the other fields.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Description of a product, shared by many answers.
 */
public class PrdDesc implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * icon, txt and btn_txt have getters only, so they stay null unless deserialization or
	 * reflection fills them; the other four have setters.
	 */
	private String icon;
	private String txt;
	private String url;
	private String btn_txt;
	private String type;
	private String prd_id;
	private String title;

	public String getIcon() {
		return icon;
	}

	public String getTxt() {
		return txt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
