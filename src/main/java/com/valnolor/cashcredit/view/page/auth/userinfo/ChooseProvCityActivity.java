/*
 * Lets the user pick a province, city and district on three linked wheels built from an AreaItem
 * tree passed in the launching intent, and returns the names and codes of the picks. Each AreaItem
 * holds the level below in subAreas, so moving a wheel rebuilds the wheels under it and resets
 * them to their first entry: province refreshes city, which refreshes area. The six name and code
 * fields hold the current picks and are what OK sends back; Cancel returns no data.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList.AreaItem;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.widget.wheel.ArrayWheelAdapter;
import com.valnolor.cashcredit.view.widget.wheel.OnWheelChangedListener;
import com.valnolor.cashcredit.view.widget.wheel.WheelView;

import java.util.ArrayList;

public class ChooseProvCityActivity extends BaseActivity implements
        View.OnClickListener, OnWheelChangedListener {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    /**
     * The full province list from the intent; setupPickers also searches it when matching the
     * initial names.
     */
    private ArrayList<AreaItem> areaList;
    /**
     * The list the province wheel shows; its position indexes into it.
     */
    private ArrayList<AreaItem> currentProvinces;

    /**
     * Names to preselect; a missing or unmatched name leaves that wheel where the reset put it.
     */
    private String initialProvince;
    private String initialCity;
    private String initialArea;

    private String provName;
    private String cityName;
    private String areaName;

    /**
     * Codes sent back with the names; empty strings mean the level has no pick.
     */
    private String provCode;
    private String cityCode;
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView((R.layout.choose_prov_city_activity));
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.okBtn).setOnClickListener(this);

        // The tree arrives as a Serializable extra under address, with the initial names under
        // province, city and area.
        areaList = (ArrayList<AreaList.AreaItem>) getIntent().getSerializableExtra("address");
        initialProvince = getIntent().getStringExtra("province");
        initialCity = getIntent().getStringExtra("city");
        initialArea = getIntent().getStringExtra("area");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Outside touches no longer finish the activity, so only OK or Cancel closes it; the
            // call exists only from Honeycomb on.
            setFinishOnTouchOutside(false);
        }
        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        areaWheel = (WheelView) findViewById(R.id.id_area);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        areaWheel.addChangingListener(this);
        // Each wheel shows three rows at a time.
        provinceWheel.setVisibleItems(3);
        cityWheel.setVisibleItems(3);
        areaWheel.setVisibleItems(3);
        setupPickers(areaList);
    }

    /**
     * No city, a null area list or an index past its end gives empty name and code rather than an
     * exception.
     */
    private void updateAreaSelection() {
        int provinceCurrent = provinceWheel.getCurrentItem();
        int cityCurrent = cityWheel.getCurrentItem();
        int areaCurrent = areaWheel.getCurrentItem();
        // Needs a non-empty province list and a province index inside it; only the city and area
        // levels tolerate gaps.
        ArrayList<AreaItem> cities = currentProvinces.get(provinceCurrent).subAreas;
        ArrayList<AreaItem> areas = cities != null && cityCurrent < cities.size() ? cities.get(cityCurrent).subAreas : null;

        if (areaCurrent >= (areas != null ? areas.size() : 0)) {
            areaName = "";
            areaCode = "";
        } else {
            areaName = areas.get(areaCurrent).districtName;
            areaCode = areas.get(areaCurrent).districtCode;
        }
    }

    private void updateCitySelection() {
        int provinceCurrent = provinceWheel.getCurrentItem();
        int cityCurrent = cityWheel.getCurrentItem();
        ArrayList<AreaItem> cities = currentProvinces.get(provinceCurrent).subAreas;
        // When the index is past the list or the province has no cities, name and code become
        // empty and the area wheel is left as it was.
        if (cityCurrent >= (cities != null ? cities.size() : 0)) {
            cityName = "";
            cityCode = "";
        } else {
            cityName = cities.get(cityCurrent).districtName;
            cityCode = cities.get(cityCurrent).districtCode;
            ArrayList<AreaItem> areas = cities.get(cityCurrent).subAreas;
            // Rebuilds the area wheel for the new city and resets it to the first district before
            // reading it.
            areaWheel.setViewAdapter(new ArrayWheelAdapter<AreaItem>(this, areas));
            areaWheel.setCurrentItem(0);
            updateAreaSelection();
        }
    }

    private void updateProvinceSelection() {
        int provinceCurrent = provinceWheel.getCurrentItem();
        provName = currentProvinces.get(provinceCurrent).districtName;
        provCode = currentProvinces.get(provinceCurrent).districtCode;
        ArrayList<AreaItem> cities = currentProvinces.get(provinceCurrent).subAreas;
        // A province without cities gets an empty list, so the city wheel is cleared rather than
        // given null.
        if (cities == null) {
            cities = new ArrayList<AreaItem>();
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<AreaItem>(this, cities));
        // Resetting to the first city keeps the city index inside the new list.
        cityWheel.setCurrentItem(0);
        updateCitySelection();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel refreshes only itself and the levels below it.
        if (wheel == provinceWheel) {
            updateProvinceSelection();
        } else if (wheel == cityWheel) {
            updateCitySelection();
        } else if (wheel == areaWheel) {
            updateAreaSelection();
        }
    }

    /**
     * Picks are matched top-down, because each level's list depends on the one above: the province
     * first, then cities of the chosen province, then districts of the chosen city.
     */
    private void setupPickers(ArrayList<AreaItem> provinces) {
        currentProvinces = provinces;
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<AreaItem>(this, currentProvinces));
        // Search runs over areaList, the same list passed in as provinces here, so the index fits
        // the wheel; matching is by exact districtName.
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).districtName.equals(initialProvince)) {
                provinceWheel.setCurrentItem(i);
                break;
            }
        }
        // Fills the lower wheels for the chosen province, each starting at its first entry.
        updateProvinceSelection();
        updateCitySelection();

        // Cities are read for the province wheel's final position, so they match what it shows.
        ArrayList<AreaItem> cities = areaList.get(provinceWheel
                .getCurrentItem()).subAreas;
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).districtName.equals(initialCity)) {
                    cityWheel.setCurrentItem(i);
                    break;
                }
            }
        }

        updateAreaSelection();

        // The same range check as updateAreaSelection keeps a missing city or a city past the end
        // from being dereferenced.
        ArrayList<AreaItem> areas = cities != null && cityWheel.getCurrentItem() < cities.size()
                ? cities.get(cityWheel.getCurrentItem()).subAreas : null;
        if (areas != null) {
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).districtName.equals(initialArea)) {
                    areaWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Sends back whatever the fields hold when OK is tapped, including empty strings for
        // missing levels.
        if (v.getId() == R.id.okBtn) {
            Intent intent = new Intent();
            intent.putExtra("provName", provName);
            intent.putExtra("cityName", cityName);
            intent.putExtra("areaName", areaName);

            intent.putExtra("provCode", provCode);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("areaCode", areaCode);

            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.cancelBtn) {
            // Finishing without setResult leaves the default RESULT_CANCELED.
            finish();
        }
    }
}
