package com.mirodex.xdwswatch.fragment.map;

import android.text.TextUtils;

import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * What a screen asks of its map fragment, the AMap one (Chinese) or the Google one.
 */
public interface IMapCallback {
    /** Fetches the selected watch's (ZxhdCommonConstants.DEVICE_ID) position and marks it. */
    void refreshMap();

    /** Clears every marker. */
    void removeMaker();

    /** Marks one position; center moves the camera to it. */
    void addMarker(double lat, double lng, String title, String snippet, boolean center);

    /** The reply of DeviceService.getDeviceLocation: the selected watch alone, or no marker. */
    default void showLocation(DeviceLocationInfo.DeviceLocation location) {
        removeMaker();
        if (location != null && !TextUtils.isEmpty(location.lat)) {
            addMarker(Double.parseDouble(location.lat), Double.parseDouble(location.lng),
                    ZxhdCommonConstants.DEVICE_NAME, location.addressTitle + "\n" + location.reportedDate, true);
        }
    }
}
