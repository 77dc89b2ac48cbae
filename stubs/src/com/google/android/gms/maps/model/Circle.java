// Stand-in for Google Maps' Circle (a renderer's model): keeps its options and leaves its map on remove().
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final CircleOptions options;
    private final Collection<?> map;

    public Circle(CircleOptions options, Collection<?> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
