/*
 * Keeps one shared instance that loads a province and city list and shows it in two linked wheels
 * inside an alert dialog. init must supply the context before show is called. If provinces were
 * loaded earlier, show opens the picker at once; otherwise it starts a request and a loading
 * dialog. The loader then calls onQueryComplete or onQueryError: both dismiss the loading dialog,
 * store the provinces and open the picker, and the error path parses the bundled "city" asset
 * instead. The choice is reported to the listener when the positive button is pressed.
 */
package com.welvetor.torrevia.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.City;
import com.welvetor.torrevia.model.pojo.Province;
import com.welvetor.torrevia.entity.pojo.WithdrawCityCode;
import com.welvetor.torrevia.model.req.CityCodeReq;
import com.welvetor.torrevia.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import com.torrevia.core.ui.wheel.OnWheelChangedListener;
import com.torrevia.core.ui.wheel.OnWheelScrollListener;
import com.torrevia.core.ui.wheel.WheelView;

/**
 * @ClassName: CitySelect
 * @Description: 获取省市列表：
 * 1、先尝试从本地缓存中获取；
 * 2、如果缓存不可用，再尝试通过接口获取；
 * 3、如果接口请求失败，读取本地城市文件获取列表
 */
public class CitySelect implements BaseDataLoader.DataLoaderCallback {
	
	/**
	 * Created lazily by getInstance, so the loaded provinces and the last context survive between
	 * show calls.
	 */
	private static CitySelect instance;

	private Context context;
	private Dialog loadingDialog;
	
	/**
	 * Cache shared by every show call; once it is non-empty, later calls open the picker without
	 * requesting again.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	private Province selectedProvince = null;
	private City selectedCity = null;
	private CitySelectListener listener = null;

	/**
	 * onQueryComplete compares the loader's tag against this value to ignore callbacks from other
	 * loaders.
	 */
	private final String cityCodeTag = "get_city_code";
	private CacheDataLoader cityCodeLoader = new CacheDataLoader(cityCodeTag,
			this);
	
	/**
	 * Reassigned each time showSelectDialog builds a dialog; the button and wheel listeners read
	 * these fields rather than locals.
	 */
	private WheelView countryWheel;
	private WheelView cityWheel;

	private CitySelect() {
	}

	public static CitySelect getInstance() {
		if (instance == null) {
			instance = new CitySelect();
		}
		return instance;
	}
	
	/**
	 * 设置上下文
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 获取省市列表（缓存获取->接口请求）
	 */
	private void requestCityCode() {
		CityCodeReq req = new CityCodeReq();
		req.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_CITY_CODE);
		// Uses the stored context, so this fails unless init ran first.
		HttpDataRequest re = HttpReqFactory.getInstance().post(req, context);
		cityCodeLoader.loadData(2, re);
	}
	
	/**
	 * 展示省市列表
	 * @param selectedProvince
	 * @param selectedCity
	 * @param selectListener
	 */
	public void show(Province selectedProvince, City selectedCity, CitySelectListener selectListener) {
		this.selectedProvince = selectedProvince;
		this.selectedCity = selectedCity;
		this.listener = selectListener;
		
		// The picker is not opened on this path; it opens later from a loader callback once data
		// arrives.
		if (provinces == null || provinces.size() <= 0) {
			requestCityCode();
			
			DialogBoxNew dbn = new DialogBoxNew(context);
			dbn.setDialogType(2);
			dbn.setDim(false);
			// Kept in a field so that whichever callback fires can dismiss it.
			loadingDialog = dbn.showDialog("", "", "", "", null, null, null, true);
		} else {
			showSelectDialog();
		}
	}
	
	/**
	 * 渲染省市列表
	 */
	private void showSelectDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(context.getText(R.string.select_province_city));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok),
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                
	                    if (listener != null) {
	                		// Positions are read at confirmation time; a province without cities
	                		// is reported with a null city.
	                		int countryIndex = countryWheel.getCurrentItem();
	                		int cityIndex = cityWheel.getCurrentItem();
	                		Province province = provinces.get(countryIndex);
	                		City city = null;
	                		if (province != null) {
	                			List<City> cityList = province.getCitys();
	                			if (cityList != null && cityList.size() > 0) {
	                				city = cityList.get(cityIndex);
	                			}
	                		}
	                		listener.selectCity(province, city);
	                    }
		            }
		        });
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.cancel),
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();		                
		            }
		        });
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.cities_dialog, null);
		countryWheel = (WheelView) view.findViewById(R.id.country);
		countryWheel.setVisibleItems(7);
		countryWheel.setCyclic(false);
		cityWheel = (WheelView) view.findViewById(R.id.city);
		cityWheel.setVisibleItems(7);
		countryWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
			
			// Rebuilds the city wheel from the province under the wheel, choosing the third city
			// when there are more than two and the first otherwise; for example, five cities
			// select index 2 and two cities select index 0.
			public void onScrollingFinished(WheelView wheel) {
				List<City> cList = provinces.get(countryWheel.getCurrentItem()).getCitys();
				if (cList != null && cList.size() > 0) {
					City[] cArray = new City[cList.size()];
					cArray = cList.toArray(cArray);
					cityWheel.setAdapter(new com.welvetor.torrevia.ui.adapter.ArrayWheelAdapter<City>(cArray, 7));
					if (cList.size() > 2) {
						cityWheel.setCurrentItem(2);
					} else {
						cityWheel.setCurrentItem(0);
					}
				}
			}		
		});
	    
		countryWheel.addChangingListener(new OnWheelChangedListener() {
			// Repeats the rebuild done at scroll end, so the city list also follows changes that
			// are not made by scrolling.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				List<City> cList = provinces.get(countryWheel.getCurrentItem()).getCitys();
				if (cList != null && cList.size() > 0) {	
					City[] cArray = new City[cList.size()];
					cArray = cList.toArray(cArray);
					cityWheel.setAdapter(new com.welvetor.torrevia.ui.adapter.ArrayWheelAdapter<City>(cArray, 7));
					if (cList.size() > 2) {
						cityWheel.setCurrentItem(2);
					} else {
						cityWheel.setCurrentItem(0);
					}
				}
			}
		});
		
		if (provinces != null && provinces.size() > 0) {
			Province[] pArray = new Province[provinces.size()];
			pArray = provinces.toArray(pArray);
			countryWheel.setAdapter(new com.welvetor.torrevia.ui.adapter.ArrayWheelAdapter<Province>(pArray, 9));
			// The city wheel is filled from whichever province this selects, so the province
			// position has to be set before the city list is read on the next line.
			selectInitialProvince(provinces, selectedProvince, selectedCity);
			List<City> cList = provinces.get(countryWheel.getCurrentItem()).getCitys();
			if (cList != null && cList.size() > 0) {
				City[] cArray = new City[cList.size()];
				cArray = cList.toArray(cArray);
				cityWheel.setAdapter(new com.welvetor.torrevia.ui.adapter.ArrayWheelAdapter<City>(cArray, 7));
				selectInitialCity(cList, selectedCity);
			}
		}
		dialog.setView(view);
		dialog.show();
	}
	
	/**
	 * 请求失败时，从本地城市文件读取省市列表
	 */
	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String message) {
		// Dismissed first, so the loading dialog also closes on the paths below that return early.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
		String cityCodeInfo = null;
		//获取本地城市信息
		InputStream is;
		try {
			is = context.getAssets().open("city");
			if (is != null) {
				cityCodeInfo = Util.inputStream2String(is, "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
		Gson gson = new Gson();
		if (!TextUtils.isEmpty(cityCodeInfo)) {
			// The asset is parsed into the same WithdrawCityCode type that the network response
			// carries, so both paths fill provinces the same way.
			WithdrawCityCode cityCodeData = gson.fromJson(cityCodeInfo, WithdrawCityCode.class);
			if (cityCodeData != null) {
				List<Province> cList = cityCodeData.getProvinces();
				if (cList != null && cList.size() >= 0) {
					provinces = cityCodeData.getProvinces();
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}
		
		// An empty list also returns here, so the next show call requests again.
		if (provinces == null || provinces.size() <= 0) {
			return;
		}
		
		showSelectDialog();
	}
	
	/**
	 * 从网络加载省市列表
	 */
	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isSuccess) {
		String tag = loader.getTag();
		if (cityCodeTag.equals(tag)) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			
			// The payload is unwrapped twice: first the response envelope, then the
			// WithdrawCityCode it holds.
			BaseHttpResponseData cityCodeResponseData = (BaseHttpResponseData) loader.getData();
			if (cityCodeResponseData != null) {
				WithdrawCityCode cityCodeData = (WithdrawCityCode) cityCodeResponseData.getData();
				if (cityCodeData != null) {
					List<Province> cList = cityCodeData.getProvinces();
					if (cList != null && cList.size() >= 0) {
						provinces = cityCodeData.getProvinces();
					} else {
						return;
					}
				} else {
					return;
				}
			} else {
				return;
			}
			
			if (provinces == null || provinces.size() <= 0) {
				return;
			}
			showSelectDialog();
		}
	}

	@Override
	public void onStartQuery(BaseDataLoader loader) {
	}

	@Override
	public void onQuerying(BaseDataLoader loader) {
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
	}
    
	/**
	 * The preselection is tried in order: match the province by equals; else find the province
	 * whose city list contains the initial city and also set the selectedProvince field to a new
	 * Province carrying that code and name; else select index 2. For example, with no initial
	 * province and a city found in the fourth province, index 3 is selected.
	 */
	private void selectInitialProvince(List<Province> provinceDataList, Province initialProvince, City initialCity) {
		if (initialProvince != null) {
			int index = provinceDataList.indexOf(initialProvince);
			if (index != -1) {
				countryWheel.setCurrentItem(index);
			} else {
				countryWheel.setCurrentItem(2);
			}
		} else {
			if (initialCity != null) {
				for (int i = 0; i < provinceDataList.size(); i++) {
					Province province = provinceDataList.get(i);
					List<City> cityList = province.getCitys();
					if (cityList != null && cityList.contains(initialCity)) {
						selectedProvince = new Province();
						selectedProvince.setProvince_code(province.getProvince_code());
						selectedProvince.setProvince_name(province.getProvince_name());
						countryWheel.setCurrentItem(i);
						
						return;
					}
				}
			}
			countryWheel.setCurrentItem(2);
		}
	}
	
	/**
	 * Matches the city by equals; when it is null or absent, the default is index 2 for lists
	 * longer than two and index 0 otherwise, as in the scroll listeners.
	 */
	private void selectInitialCity(List<City> cityDataList, City initialCity) {
		if (initialCity != null) {
			int index = cityDataList.indexOf(initialCity);
			if (index != -1) {
				cityWheel.setCurrentItem(index);
				
				return;
			}
		}
		
		if (cityDataList.size() > 2) {
			cityWheel.setCurrentItem(2);
		} else {
			cityWheel.setCurrentItem(0);
		}
	}
	
}
