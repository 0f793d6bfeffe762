/*
 * Stand-in for Google Maps' GoogleMap, a renderer that needs Play services: it keeps the markers
 * and the camera it is given and shows them as text in its MapFragment's view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    private final TextView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private CameraUpdate mCamera;
    private boolean mMyLocationEnabled;

    GoogleMap(TextView view) {
        mView = view;
    }

    /**
     * Only stores the flag for the text view; the real GoogleMap needs location permission here,
     * and addMarker below returns nothing, where the real one returns a Marker.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        show();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : mMarkers) {
            text.append(String.format(Locale.US, "Marker %s at %f, %f\n", marker.getTitle(),
                    marker.getPosition().latitude, marker.getPosition().longitude));
        }
        if (mCamera != null) {
            text.append(String.format(Locale.US, "Camera at %f, %f zoom %.0f\n",
                    mCamera.target.latitude, mCamera.target.longitude, mCamera.zoom));
        }
        if (mMyLocationEnabled) {
            text.append("My location shown\n");
        }
        mView.setText(text.toString().trim());
    }
}
