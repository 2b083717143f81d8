// Stand-in for the AMap location SDK's client options, under the (obfuscated) names the app calls.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode { Hight_Accuracy }

    AMapLocationMode mode;
    boolean needAddress;
    long interval;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    /** Whether the fix carries its address (province, city, district). */
    public AMapLocationClientOption a(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** Interval between fixes, in milliseconds. */
    public AMapLocationClientOption b(long interval) {
        this.interval = interval;
        return this;
    }
}
