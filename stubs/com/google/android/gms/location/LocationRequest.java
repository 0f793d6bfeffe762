/*
 * Stand-in for Play services' LocationRequest, which is not served beside the analytics
 * library: the settings of a location request, read by the ReactiveLocationProvider stand-in.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int mPriority;
    private int mNumUpdates = Integer.MAX_VALUE;
    private long mInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getNumUpdates() {
        return mNumUpdates;
    }

    public long getInterval() {
        return mInterval;
    }
}
