/*
 * Carries one module's title, detail, url, type and selected value as Strings, with its ModuleItem
 * list; every field is null until set and no value is checked or parsed here.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * One module of the product list (ModulesDataWrapper).
 */
public class ModuleItemWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ModuleItem> items;
	private String title;
	/**
	 * Has no setter, so only deserialization or reflection fills it; otherwise getDetail returns
	 * null.
	 */
	private String detail;
	private String url;
	private String type;
	private String selected;

	public List<ModuleItem> getItems() {
		return items;
	}

	public void setItems(List<ModuleItem> items) {
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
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

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
