/*
 * Lets the user pick a province and a city on two linked wheels, built from the area list passed
 * as the "address" extra, with the wheels preselected to the names passed as "province" and
 * "city". A change on the province wheel gives the city wheel that province's sub-areas and resets
 * it to the first entry. A change on the city wheel only refreshes the chosen city. The change
 * listeners keep the four selected name and code fields current. OK returns those fields as result
 * extras, and cancel finishes with no result data.
 */
package com.valnolor.cashcredit.view.page.auth.authorize;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList.AreaItem;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.widget.wheel.ArrayWheelAdapter;
import com.valnolor.cashcredit.view.widget.wheel.OnWheelChangedListener;
import com.valnolor.cashcredit.view.widget.wheel.WheelView;

import java.util.ArrayList;

public class AuthenticationChooseProvCityActivity extends BaseActivity implements
		OnClickListener, OnWheelChangedListener {

	// 省级区域列表
	private WheelView provinceWheel;
	// 市级区域列表
	private WheelView cityWheel;
	// 当前区域列表
	private ArrayList<AreaItem> currentAreas;

	/**
	 * Full area tree from the intent; setupWheels searches it by name for the initial selections,
	 * while currentAreas is the list the province wheel shows.
	 */
	private ArrayList<AreaItem> addresses;

	// 选中的名称
	private String provinceName;
	/**
	 * Set to an empty string, like cityCode, when the chosen province has no sub-areas or the city
	 * index falls past the end of its list.
	 */
	private String cityName;
	// 选中的区域编码
	private String provinceCode;
	private String cityCode;

	/**
	 * Matched with districtName.equals, so a null or unknown name matches nothing and the wheel
	 * keeps its current item.
	 */
	private String initialProvince;
	private String initialCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_prov_city_activity);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);

		// Unchecked cast of the serialized extra; the caller must put an ArrayList of AreaItem
		// under "address".
		addresses = (ArrayList<AreaItem>) getIntent().getSerializableExtra(
				"address");
		initialProvince = getIntent().getStringExtra("province");
		initialCity = getIntent().getStringExtra("city");

		// 点击外部不关闭
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setFinishOnTouchOutside exists only from API 11, hence the version check.
			this.setFinishOnTouchOutside(false);
		}

		// 县级区域隐藏
		findViewById(R.id.id_area).setVisibility(View.GONE);

		// 注册省、市级区域更新事件
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);

		provinceWheel.setVisibleItems(3);
		cityWheel.setVisibleItems(3);

		// Runs last because it needs both wheels and the intent extras already read.
		setupWheels(addresses);
	}

	/**
	 * 更新市级区域数据
	 */
	private void updateCity() {
		int pCurrent = provinceWheel.getCurrentItem();
		int cCurrent = cityWheel.getCurrentItem();
		// A province whose subAreas is null counts as having zero cities, so with the city wheel
		// at index 0 both city fields become empty strings.
		ArrayList<AreaItem> subAreas = currentAreas.get(pCurrent).subAreas;
		int size = subAreas != null ? subAreas.size() : 0;
		if (cCurrent < size) {
			cityName = subAreas.get(cCurrent).districtName;
			cityCode = subAreas.get(cCurrent).districtCode;
		} else {
			cityName = "";
			cityCode = "";
		}
	}

	/**
	 * 更新省级区域数据
	 */
	private void updateProvince() {
		int pCurrent = provinceWheel.getCurrentItem();
		provinceName = currentAreas.get(pCurrent).districtName;
		provinceCode = currentAreas.get(pCurrent).districtCode;
		ArrayList<AreaItem> cities = currentAreas.get(pCurrent).subAreas;
		if (cities == null) {
			// A null sub-area list becomes an empty one, so the city wheel is given an empty
			// adapter.
			cities = new ArrayList<AreaItem>();
		}

		ArrayWheelAdapter<AreaItem> cityAdapter = new ArrayWheelAdapter<AreaItem>(
				this, cities);
		cityWheel.setViewAdapter(cityAdapter);
		// Resets to the first city so an index kept from a longer city list cannot point past this
		// province's list.
		cityWheel.setCurrentItem(0);
		updateCity();
	}

	// 更新滚动
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Compares by identity to tell the two wheels apart, since one listener object serves
		// both.
		if (wheel == provinceWheel) {
			updateProvince();
		} else if (wheel == cityWheel) {
			updateCity();
		}
	}

	private void setupWheels(ArrayList<AreaItem> areas) {
		currentAreas = areas;
		ArrayWheelAdapter<AreaItem> provAdapter = new ArrayWheelAdapter<AreaItem>(
				this, currentAreas);
		provinceWheel.setViewAdapter(provAdapter);
		int index;

		// 省级区域设置初始选中值
		for (index = 0; index < addresses.size(); index++) {
			if (addresses.get(index).districtName.equals(initialProvince)) {
				provinceWheel.setCurrentItem(index);
				break;
			}
		}
		// 重新更新数据，使其以初始省市选择正确
		updateProvince();
		updateCity();

		// 市级区域设置初始选中值
		ArrayList<AreaItem> subAreas = addresses.get(
				provinceWheel.getCurrentItem()).subAreas;
		// Provinces without sub-areas skip city preselection.
		if (subAreas != null) {
			for (index = 0; index < subAreas.size(); index++) {
				if (subAreas.get(index).districtName.equals(initialCity)) {
					cityWheel.setCurrentItem(index);
					break;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Both names and codes are returned, as empty strings for the city when the province has
		// no cities.
		if (v.getId() == R.id.okBtn) {
			Intent i = new Intent();
			i.putExtra("provName", provinceName);
			i.putExtra("cityName", cityName);

			i.putExtra("provCode", provinceCode);
			i.putExtra("cityCode", cityCode);

			setResult(RESULT_OK, i);
			finish();
		} else if (v.getId() == R.id.cancelBtn) {
			finish();
		}
	}
}
