// Stand-in for AMap's RouteSearch (the maker's routing server): it never answers.
package com.amap.api.services.route;

import android.content.Context;

/** The app sends no route query, so nothing ever answers the listener. */
public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
    }
}
