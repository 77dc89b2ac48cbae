// Stand-in for AMap's WalkPath (the maker's routing server): no steps, as nothing here plans routes.
package com.amap.api.services.route;

public class WalkPath {
}
