// Stand-in for AMap's DriveRouteResult (the maker's routing server).
package com.amap.api.services.route;

public class DriveRouteResult {
}
