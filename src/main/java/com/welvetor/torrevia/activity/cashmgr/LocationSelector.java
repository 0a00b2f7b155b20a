/*
 * Shows a list of provinces or cities, picked by the "location_mark" extra of the launching
 * intent, and returns the tapped entry's code and name to the caller. initView reads the extras,
 * wires the adapter and sends one request that fetches both lists through a cached loader tagged
 * get_city_code. onSuccessResult swaps in the new province and city lists and refreshes the
 * adapter. Every adapter method and the click handler read location_mark again to choose which
 * list to use, so it must be set before data arrives.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择界面
 *
 */
public class LocationSelector extends BaseActivity {

    /**
     * Filled by LocationAdapter; each row shows one name from the list chosen by location_mark.
     */
    private ListView mLocationList = null;

    //省对象列表
    private List<Province> provinces = new ArrayList<>();

    //市对象列表
    private List<City> citys = new ArrayList<>();

    //1-province
    //2-city
    private int location_mark = -1;

    /**
     * Public so callers can put them in the "location_mark" extra; any other value, including the
     * -1 default, leaves the list empty and the title unchanged.
     */
    public static final int mark_province = 1;
    public static final int mark_city = 2;

    /**
     * Names the loader below and is matched against the tag in onSuccessResult and onQueryError to
     * pick out this request's responses.
     */
    private final String TAG_GET_CITY_CODE = "get_city_code";

    //获取城市代码
    private CacheDataLoader getCityCodeLoader = new CacheDataLoader(TAG_GET_CITY_CODE, this);


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_location_selector);

        mLocationList = (ListView) findViewById(R.id.location_list);
        // The adapter is created before the request is sent, so the success callback always has an
        // adapter to notify.
        adapter = new LocationAdapter();
        mLocationList.setAdapter(adapter);
        // Read before the request goes out, so the response handler and the adapter already know
        // which list to show.
        location_mark = getIntent().getIntExtra("location_mark", -1);
        String province_code = getIntent().getStringExtra("province_code");
        // A missing extra is sent as "-1", for example when the province list is opened with no
        // province code.
        province_code = province_code == null ? "-1" : province_code;
        getCityCodeRequest(province_code);
        initListener();
        initActionBar();

    }

    private void initActionBar() {
        if (location_mark == mark_province) {
            setTitle(getString(R.string.title_select_province));
        }
        if (location_mark == mark_city) {
            setTitle(getString(R.string.title_select_city));
        }
    }

    /**
     * Builds a city-code command carrying the province code, posts it through the shared request
     * factory, and hands the request to the tagged loader, whose reply comes back through
     * onSuccessResult.
     */
    private void getCityCodeRequest(String province_code) {
        CityCodeReq cityCodeReq = new CityCodeReq();
        cityCodeReq.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_CITY_CODE);
        cityCodeReq.setProvince(province_code);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(cityCodeReq, this);
        getCityCodeLoader.loadData(2, httpDataRequest);
    }

    private void initListener() {
        mLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reuses the launching intent, so the caller gets its own extras back plus the
                // code and name; setResult must come before finish for the result to be delivered.
                if (location_mark == mark_province) {
                    //返回省名和省代码
                    Intent intent = getIntent();
                    intent.putExtra("province_code", provinces.get(position).getProvince_code());
                    intent.putExtra("province_name", provinces.get(position).getProvince_name());
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, R.anim.out_from_right);
                }
                if (location_mark == mark_city) {
                    //返回市名和市代码
                    Intent intent = getIntent();
                    // The position indexes citys in the same order the adapter displayed it.
                    intent.putExtra("city_code", citys.get(position).getCity_code());
                    intent.putExtra("city_name", citys.get(position).getCity_name());
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, R.anim.out_from_right);
                }


            }
        });

    }

    LocationAdapter adapter;

    class LocationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the mark matches neither list or that list is null, so nothing is
            // drawn before a response arrives.
            if (location_mark == mark_province && provinces != null) {
                return provinces.size();
            }
            if (location_mark == mark_city && citys != null) {
                return citys.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (location_mark == mark_province && provinces != null) {
                return provinces.get(position);
            }
            if (location_mark == mark_city && citys != null) {
                return citys.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; the click handler indexes the lists by position as well.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only once and its TextView is cached in a tagged ViewHolder, so
            // recycled rows skip the findViewById lookup.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_location_selector, null);
                viewHolder = new ViewHolder();
                viewHolder.locationText = (TextView) convertView.findViewById(R.id.location);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Uses the same mark as getCount, so the position always falls inside the list being
            // counted.
            if (location_mark == mark_province) {
                viewHolder.locationText.setText(provinces.get(position).getProvince_name());
            }
            if (location_mark == mark_city) {
                viewHolder.locationText.setText(citys.get(position).getCity_name());
            }
            return convertView;
        }

    }

    class ViewHolder {
        TextView locationText;

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errorCode, String errorMsg) {
        super.onQueryError(loader, errorCode, errorMsg);
        // Only errors from the city-code loader are picked out here; other loaders' errors go to
        // the base handler alone.
        if (TAG_GET_CITY_CODE.equals(loader.getTag())) {

        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isSuccess) {
        super.onQueryComplete(loader, isSuccess);
    }

    @Override
    protected void onSuccessResult(String responseTag, BaseHttpResponseData result) {
        super.onSuccessResult(responseTag, result);
        // The payload must be a WithdrawCityCode; any other data type leaves both lists as they
        // were.
        if (TAG_GET_CITY_CODE.equals(responseTag)) {
            WithdrawCityCode withdrawCityCode = null;
            if (result.getData() instanceof WithdrawCityCode) {
                withdrawCityCode = (WithdrawCityCode) result.getData();
            }
            if (withdrawCityCode != null) {
                // Both lists are replaced whatever the mark is, but the view is refreshed only
                // when the list for the current mark is non-null.
                provinces = withdrawCityCode.getProvinces();
                citys = withdrawCityCode.getCitys();
                if (location_mark == mark_province && provinces != null) {
                    adapter.notifyDataSetChanged();
                }
                if (location_mark == mark_city && citys != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
