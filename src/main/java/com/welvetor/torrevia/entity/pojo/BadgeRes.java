/*
 * Pairs an id with a list of String values; setValue stores the list as given, so caller and
 * object share it, and getValue returns null when none was set.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of HttpTag.GET_BADGE.
 */
public class BadgeRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private List<String> value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<String> getValue() {
		return value;
	}

	public void setValue(List<String> value) {
		this.value = value;
	}
}
