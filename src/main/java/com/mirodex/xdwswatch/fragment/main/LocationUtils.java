package com.mirodex.xdwswatch.fragment.main;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The phone's own position, through Android's LocationManager. Needs the location permission.
 */
public class LocationUtils implements LocationListener {
    private static LocationUtils instance;
    private final LocationManager locationManager;
    private Location location;

    private LocationUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /**
     * Returns at once the newest fix known to the enabled providers, or null. With refresh, or
     * while none is known, each provider is also asked for one new fix, which later calls return.
     */
    public Location getLocationSync(boolean refresh) {
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (refresh || location == null) {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
