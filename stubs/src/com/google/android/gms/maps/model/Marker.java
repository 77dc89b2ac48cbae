// Stand-in for Google Maps' Marker (a renderer's model): keeps its options; info windows are not drawn.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private String snippet;

    public Marker(MarkerOptions options) {
        title = options.title;
        snippet = options.snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
