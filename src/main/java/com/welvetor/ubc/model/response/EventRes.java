/*
 * Adds one int, reported_count, to BaseData; it stays 0 until the setter is called.
 */
package com.welvetor.ubc.model.response;

import com.welvetor.torrevia.entity.BaseData;

public class EventRes extends BaseData {
	private int reported_count;

	public int getReported_count() {
		return reported_count;
	}

	public void setReported_count(int reported_count) {
		this.reported_count = reported_count;
	}

}
