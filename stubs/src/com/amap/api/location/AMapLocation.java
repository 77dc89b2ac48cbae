// Stand-in for AMap's old AMapLocation (the device's position): a platform fix from android.location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    AMapLocation(Location location) {
        super(location);
    }

    /** Only good fixes are handed on, so the code is always 0. */
    public AMapException getAMapException() {
        return new AMapException(0);
    }

    /** A platform fix names no city; that took the maker's server. */
    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
