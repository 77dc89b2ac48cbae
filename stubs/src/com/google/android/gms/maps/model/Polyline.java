// Stand-in for Google Maps' Polyline (a renderer's model): keeps its options.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
