/*
 * Stand-in for Google Maps' UiSettings: keeps the settings it is given.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean myLocationButtonEnabled;
    boolean zoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
