/*
 * Mutable set of location request settings with defaults: GPS on, no address, notify on,
 * high-accuracy mode and a scan span of 30000. The setters return void, so unlike the fluent
 * option classes their calls cannot be chained.
 */
package com.velvara.android.basemap.entity;

public class LocationOption {
    private boolean isGPSOpen = true;
    private boolean isNeesAddress = false;
    private boolean isLocationNotify = true;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan = 30000;

    public boolean isGPSOpen() {
        return isGPSOpen;
    }

    public void setGPSOpen(boolean GPSOpen) {
        isGPSOpen = GPSOpen;
    }

    public boolean isNeesAddress() {
        return isNeesAddress;
    }

    public void setNeesAddress(boolean neesAddress) {
        isNeesAddress = neesAddress;
    }

    public boolean isLocationNotify() {
        return isLocationNotify;
    }

    public void setLocationNotify(boolean locationNotify) {
        isLocationNotify = locationNotify;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Three modes are offered; the locationMode field starts as Hight_Accuracy until
     * setLocationMode replaces it.
     */
    public enum LocationMode {
        Hight_Accuracy,//高精度模式
        Battery_Saving,
        Device_Sensors,//仅在设备上使用GPS时的模式
    }

}
