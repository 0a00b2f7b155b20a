/*
 * Holds a page's title, icon and list of CustomItem menu entries; menuItems and icon have no
 * setters, so they stay null unless deserialization or reflection fills them.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.model.pojo.CustomItem;
import java.io.Serializable;
import java.util.List;

/**
 * Custom menu set of a page.
 */
public class CustomMenuWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CustomItem> menuItems;
	private String title;
	private String icon;

	public List<CustomItem> getMenuItems() {
		return menuItems;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}
}
