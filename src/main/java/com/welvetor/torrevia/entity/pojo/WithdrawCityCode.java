/*
 * Holds two read-only lists, provinces and citys; both start null and are returned as the stored
 * lists themselves, not copies.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.model.pojo.City;
import com.welvetor.torrevia.model.pojo.Province;
import java.io.Serializable;
import java.util.List;

/**
 * One city of HttpTag.WITHDRAW_CITY_CODE.
 */
public class WithdrawCityCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Province> provinces;
	private List<City> citys;

	public List<Province> getProvinces() {
		return provinces;
	}

	public List<City> getCitys() {
		return citys;
	}
}
