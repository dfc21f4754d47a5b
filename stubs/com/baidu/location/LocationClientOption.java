package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not on Maven Central), holding the
 * settings LocateClient gives the stand-in LocationClient.
 */
public class LocationClientOption {

    public enum LocationMode { Battery_Saving }

    LocationMode locationMode = LocationMode.Battery_Saving;
    /** Kept for reference only: the platform reports WGS84 whatever is asked for here. */
    String coorType;
    /** Kept for reference only: the stand-in answers one request per start(). */
    int scanSpan;
    boolean needAddress;
    boolean cacheDisabled;
    int timeOut;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void disableCache(boolean disable) {
        cacheDisabled = disable;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
