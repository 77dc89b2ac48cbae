package com.mirodex.xdwswatch.util.gaode;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the map's point type and the search services' one.
 */
public class AMapUtil {

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
