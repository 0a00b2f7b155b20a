/*
 * Holds one city code and display name as strings for a Province's city list; the fixed serial
 * version keeps the stream form stable.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

/**
 * One city of the location selector.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city_code;
	private String city_name;

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
