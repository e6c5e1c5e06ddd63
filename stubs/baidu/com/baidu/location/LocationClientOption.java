// Stand-in for the Baidu location SDK's LocationClientOption: keeps the settings the app makes.
package com.baidu.location;

/** Settings for a {@link LocationClient}; only the scan span changes how the client behaves. */
public class LocationClientOption {

    /** Positioning mode. */
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean needDeviceDirect;
    private boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        // This value is only stored. The Baidu SDK returns fixes in this coordinate system, but
        // fixes here keep the device's own coordinates.
        this.coorType = coorType;
    }

    /** Interval between repeated fixes in ms; below 1000 the client delivers on request only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
