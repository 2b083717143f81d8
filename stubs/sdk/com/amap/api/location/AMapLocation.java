// Stand-in for the AMap location SDK's fix (an android.location.Location with an error code and an
// address), under the obfuscated getter names the app calls.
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
    public int c() { return errorCode; }

    /** Error text. */
    public String d() { return errorInfo; }

    public String g() { return address; }

    public String h() { return province; }

    public String i() { return city; }

    public String j() { return district; }
}
