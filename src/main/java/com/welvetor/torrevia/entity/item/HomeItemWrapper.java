/*
 * Pairs one home block's type with its list of HomeModule entries.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * One home page block (HomeDataWrapper).
 */
public class HomeItemWrapper implements Serializable {

	/**
	 * Must stay fixed for data serialized earlier to remain readable.
	 */
	private static final long serialVersionUID = 1L;

	private List<HomeModule> data;
	private String type;

	public List<HomeModule> getData() {
		return data;
	}

	public void setData(List<HomeModule> data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
