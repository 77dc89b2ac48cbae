// Stand-in for Google Maps' UiSettings (a renderer): the stand-in map shows no controls.
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
