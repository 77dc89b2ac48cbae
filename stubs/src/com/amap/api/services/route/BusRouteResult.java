// Stand-in for AMap's BusRouteResult (the maker's routing server).
package com.amap.api.services.route;

public class BusRouteResult {
}
