/*
 * Groups CustomerChildQuestion entries under an id and name, with an isExpanded flag that starts
 * false.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One question group of the customer service centre (CustomerServicePojo).
 */
public class CustomerQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CustomerChildQuestion> children;
	private String id;
	private String name;
	/**
	 * As a primitive it starts false, never null, and changes only through setIsExpanded or
	 * deserialization.
	 */
	private boolean isExpanded;

	public List<CustomerChildQuestion> getChildren() {
		return children;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
}
