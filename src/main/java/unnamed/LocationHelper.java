/*
 * Wraps the AMap location client for one activity. requestLocation starts high-accuracy locating
 * with address lookup, and each non-null result is passed to the LocationListener given through
 * setListener as a GpsLocation or an error text. The last good fix stays in location for
 * hasLocation and getLocation. With permissionRequired set, a wait dialog shows until the next
 * callback and repeated requests restart locating; otherwise a request made while locating is
 * ignored. stopLocating destroys the client, and the next start builds a new one.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valnolor.baselib.R;
import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.common.GpsLocation;

public class LocationHelper implements AMapLocationListener {

	public interface LocationListener {
		void onLocationSuccess(GpsLocation location);
		void onLocationError(String error);
	}

    private boolean permissionRequired = false;
    private GpsLocation location = null;
    private CommonActivity activity;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
	/**
	 * Set by startLocating and cleared only by stopLocating; a result callback leaves it set.
	 */
	private boolean locating = false;
    private LocationListener listener;
	private ConfirmDialog tipDialog;
	private WaitDialog loadingDialog;

	public LocationHelper(CommonActivity activity) {
		this.activity = activity;
        this.locationClient = new AMapLocationClient(activity);
        this.locationClient.setLocationListener(this);
        clientOption = new AMapLocationClientOption();
	}

	public void requestLocation() {
		// The permission dialog cannot be cancelled, so requests are ignored until one of its
		// buttons dismisses it.
		if (tipDialog != null && tipDialog.isShowing()) return;
		// With permissionRequired set, a running session is started again so the wait dialog shows
		// for the new result.
		if (!permissionRequired && locating) return;
        startLocating();
	}

    public void setPermissionRequired(boolean value) {
        this.permissionRequired = value;
    }

	private void startLocating() {
		if (permissionRequired) showLoading();
		// The client is null after stopLocating, so it is rebuilt here with a fresh option object.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(activity);
			locationClient.setLocationListener(this);
			clientOption = new AMapLocationClientOption();
		}
		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		clientOption.setNeedAddress(true);
		// The interval is in milliseconds: 20000 asks for an update every 20 seconds.
		clientOption.setInterval(20000);
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
        locating = true;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Any callback, success or error, closes the wait dialog opened by startLocating.
		hideLoading();
		if (aMapLocation != null) {
			// Error code 0 means a valid fix; any other code sends the SDK's error text to
			// onLocationError. The listener is used without a check, so setListener must come
			// before starting.
			if (aMapLocation.getErrorCode() == 0) {
				location = new GpsLocation();
				location.address = aMapLocation.getAddress();
				location.area = aMapLocation.getDistrict();
				location.province = aMapLocation.getProvince();
				location.city = aMapLocation.getCity();
				location.latitude = aMapLocation.getLatitude() + "";
				location.longitude = aMapLocation.getLongitude() + "";
				location.speed = "" + aMapLocation.getSpeed();
				listener.onLocationSuccess(location);
			} else {
				listener.onLocationError(aMapLocation.getErrorInfo());
			}
		}
	}

	public boolean hasLocation() {
		return location != null;
	}

    public GpsLocation getLocation() {
        return location;
    }

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public void showPermissionDenied() {
		ToastUtil.getInstance().makeToast(activity, "您的定位尚未授权，请到设置中允许读取位置权限", 1000).show();
	}

    public void showPermissionDialog(final CommonActivity activity, final boolean showSettings) {
		tipDialog = new ConfirmDialog(this.activity, R.style.dialog);
		tipDialog.setContentView(R.layout.custom_dialog);
        // The negative text is empty whenever permission is required, and otherwise only when
        // showSettings is false.
        if (permissionRequired) {
			tipDialog.setNegativeText("");
			tipDialog.setMessage("为了更好的给您提供服务需要开启定位授权。请到设置中打开位置权限，并在开阔地带进行操作");
		} else {
			tipDialog.setMessage("请到设置中打开定位权限");
			tipDialog.setNegativeText(showSettings ? "我知道了" : "");
		}
		tipDialog.setPositiveText(showSettings ? "去设置" : "确定");
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setCancelable(false);
		tipDialog.setListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
                if (showSettings) {
					// Opens the system settings screen through the activity argument, not the one
					// the dialog was built with.
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivity(intent);
				}
				tipDialog.dismiss();
			}

			@Override
			public void onCancel() {
				tipDialog.dismiss();
			}
		});
		tipDialog.show();
	}

	public void stopLocating() {
		if (locationClient != null) {
			// Releasing the client and resetting locating lets the next requestLocation start a
			// new session.
			locationClient.onDestroy();
			locationClient = null;
			clientOption = null;
			locating = false;
		}
	}

	private void showLoading() {
		// Nothing is shown on a finishing activity; the dialog is created once and reused.
		if (!activity.isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = new WaitDialog(activity);
				loadingDialog.setCancelable(false);
			}
			if (!loadingDialog.isShowing()) loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing() && (!activity.isFinishing())) loadingDialog.dismiss();
	}
}
