// Stand-in for the AMap location SDK's client options.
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
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** Interval between fixes, in milliseconds. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
