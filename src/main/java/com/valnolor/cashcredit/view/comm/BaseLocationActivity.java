/*
 * Base for screens that need a position. It creates a LocationHelper in onCreate, registers itself
 * as the helper's listener, asks for a location on each onResume and stops locating in onDestroy.
 * The listener callbacks are empty for subclasses to override, and the public methods hand
 * straight through to the helper.
 */
package com.valnolor.cashcredit.view.comm;

import android.os.Bundle;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.common.GpsLocation;

import unnamed.LocationHelper;

/**
 * 需要定位的Activity要继承自此Activity
 */
public abstract class BaseLocationActivity extends BaseActivity implements LocationHelper.LocationListener {

    /**
     * Created in onCreate, so every method here assumes onCreate has already run.
     */
    protected LocationHelper locator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locator = new LocationHelper(this);
        locator.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats each time the activity returns to the foreground, not only on first start.
        locator.requestLocation();
    }

    /**
     * 根据要关闭开关停止定位
     */
    public void setLocationEnabled(boolean location) {
        locator.setPermissionRequired(location);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locator.stopLocating();
    }

    public boolean isLocationReady() {
        return locator.hasLocation();
    }

    public GpsLocation getLocation() {
        return locator.getLocation();
    }

    @Override
    public void onLocationSuccess(GpsLocation location) {

    }

    @Override
    public void onLocationError(String error) {

    }

    /**
     * 停止定位方法
     */
    public void stopLocation() {
        locator.showPermissionDenied();
    }

    /**
     * 开启定位
     */
    public void startLocation(CommonActivity activity, boolean b) {
        locator.showPermissionDialog(activity, b);
    }
}
