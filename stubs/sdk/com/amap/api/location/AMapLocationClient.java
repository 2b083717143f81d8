// Stand-in for the AMap location SDK's client: there is no GPS here, so each start delivers, on the
// main looper, the fix set in the system property "amap.location" as
// "latitude,longitude,province,city,district,address" (a default one when unset); an empty value
// means no fix, reported as AMap's error 12 (no location permission).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    static final String DEFAULT_FIX = "31.2304,121.4737,上海市,上海市,黄浦区,上海市黄浦区人民大道200号";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        final AMapLocation fix = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(fix);
            }
        });
    }

    /** Stops locating and drops the client. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation fix = new AMapLocation("gps");
        String[] f = System.getProperty("amap.location", DEFAULT_FIX).split(",", 6);
        if (f.length < 6) {
            fix.errorCode = 12;
            fix.errorInfo = "缺少定位权限";
            return fix;
        }
        fix.setLatitude(Double.parseDouble(f[0]));
        fix.setLongitude(Double.parseDouble(f[1]));
        if (option.needAddress) {
            fix.province = f[2];
            fix.city = f[3];
            fix.district = f[4];
            fix.address = f[5];
        }
        return fix;
    }
}
