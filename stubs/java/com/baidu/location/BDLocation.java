// Stand-in for the location SDK's fix: one android.location.Location as the map code reads it.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }
}
