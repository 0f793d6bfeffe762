/*
 * Stand-in for Android-ReactiveLocation, which is not served: the device's location as RxJava 1
 * Observables, read from Android's LocationManager. It emits only real locations, on the main
 * thread, and never an error.
 */
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager mLocationManager;

    public ReactiveLocationProvider(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location of all providers, if there is one.
     */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(Subscriber<? super Location> subscriber) {
                Location best = null;
                for (String provider : PROVIDERS) {
                    try {
                        // Takes the newest fix among the platform providers, while the library
                        // asks the fused location provider for its last location.
                        Location location = mLocationManager.getLastKnownLocation(provider);
                        if (location != null && (best == null || location.getTime() > best.getTime())) {
                            best = location;
                        }
                    } catch (SecurityException | IllegalArgumentException ignored) {
                        // no permission or no such provider: nothing to read
                    }
                }
                if (best != null) {
                    subscriber.onNext(best);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Location updates of the GPS provider, at most request.getNumUpdates() of them.
     */
    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationListener listener = new LocationListener() {
                    private int mCount;

                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                        if (++mCount >= request.getNumUpdates()) {
                            mLocationManager.removeUpdates(this);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                try {
                    // Ignores the request's priority and always uses GPS with no minimum distance;
                    // the library hands the whole request to the fused location provider.
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            request.getInterval(), 0, listener, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    subscriber.onCompleted();
                    return;
                }
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        mLocationManager.removeUpdates(listener);
                    }
                }));
            }
        });
    }
}
