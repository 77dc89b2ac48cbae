// Stand-in for AMap's GeocodeResult (the maker's geocoding server): the stand-in never geocodes forward.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
