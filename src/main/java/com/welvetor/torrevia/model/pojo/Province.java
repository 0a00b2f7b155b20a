/*
 * Groups one province code and name with its list of cities. The list has a getter but no setter,
 * so it is null unless filled another way, and callers should check it before iterating.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the location selector, with its cities.
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<City> citys;
	private String province_code;
	private String province_name;

	public List<City> getCitys() {
		return citys;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
}
