/*
 * Serializable data holder for one account module and its list of AccountItem entries, with a
 * setter for every field.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * One module of the my-account page (AccountDataWrapper).
 */
public class AccountModule implements Serializable {

	/**
	 * Must stay fixed for data serialized earlier to remain readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The module serializes only if the list implementation and its items are Serializable;
	 * AccountItem is.
	 */
	private List<AccountItem> items;
	private String title;
	private String status;
	private String url;
	private String type;

	public List<AccountItem> getItems() {
		return items;
	}

	public void setItems(List<AccountItem> items) {
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
