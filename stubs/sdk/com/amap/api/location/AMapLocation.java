// Stand-in for the AMap location SDK's fix (an android.location.Location with an error code and an
// address).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String address, province, city, district;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** Error code, 0 when the fix is good. */
    public int getErrorCode() { return errorCode; }

    /** Error text. */
    public String getErrorInfo() { return errorInfo; }

    public String getAddress() { return address; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }
}
