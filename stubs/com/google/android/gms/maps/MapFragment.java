/*
 * Stand-in for Google Maps' MapFragment (Google Maps needs Play services, which a JVM lacks):
 * a fragment whose view lists what its GoogleMap was given.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

    private TextView mView;
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new TextView(getActivity());
        mView.setGravity(Gravity.CENTER);
        mMap = new GoogleMap(mView);
        return mView;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
