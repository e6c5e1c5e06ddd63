// Stand-in for the Baidu location SDK's BDLocation: one fix (latitude, longitude, radius).
package com.baidu.location;

/** A single position fix. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;

    /**
     * @param latitude  latitude in degrees
     * @param longitude longitude in degrees
     * @param radius    accuracy radius in metres
     */
    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }
}
