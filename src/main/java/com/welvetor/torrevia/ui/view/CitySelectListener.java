/*
 * Callback that receives the province and city confirmed in the picker; the city may be null.
 */
package com.welvetor.torrevia.ui.view;

import com.welvetor.torrevia.model.pojo.City;
import com.welvetor.torrevia.model.pojo.Province;

/**
 * 
 * @ClassName: CitySelectListener 
 * @Description: 城市列表点选
 *
 */
public interface CitySelectListener {

	public void selectCity(Province province, City city);
}
