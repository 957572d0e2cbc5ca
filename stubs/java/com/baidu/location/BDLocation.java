// A plain stand-in of the location SDK's BDLocation: one location fix with a plain-text address.
package com.baidu.location;

import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres; unknown here. */
    public float getRadius() {
        return 0f;
    }

    public Address getAddress() {
        return new Address(String.format(Locale.US, "纬度%.5f 经度%.5f", latitude, longitude));
    }
}
