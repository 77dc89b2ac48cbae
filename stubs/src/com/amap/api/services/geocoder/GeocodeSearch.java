// Stand-in for AMap's GeocodeSearch (the maker's geocoding server): hands on to android.location.Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/** Reverse geocodes off the main thread and answers on the main thread. */
public class GeocodeSearch {
    /** The callers' code for a failed network look-up. */
    private static final int NETWORK_ERROR = 27;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Code 0 with a null result when the platform knows no address for the point. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            int code = 0;
            try {
                List<Address> found = !Geocoder.isPresent() ? null : new Geocoder(context)
                        .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        text.append(i > 0 ? " " : "").append(address.getAddressLine(i));
                    }
                    if (text.length() > 0) {
                        result = new RegeocodeResult(new RegeocodeAddress(text.toString()));
                    }
                }
            } catch (IOException e) {
                code = NETWORK_ERROR;
            }
            final RegeocodeResult answer = result;
            final int rCode = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, rCode);
                }
            });
        }).start();
    }
}
