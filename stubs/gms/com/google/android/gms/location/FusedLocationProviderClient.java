// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location). The
// fused provider is a Play services app; this one hands each request on to the platform's
// LocationManager: high accuracy listens to GPS, balanced to the network and GPS providers, low
// power to the network provider, passive to the passive provider (those the device has).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests and stops location updates for callbacks. */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Throws SecurityException when the location permission is missing, as the real client does. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeListener(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
        List<String> available = locationManager.getAllProviders();
        for (String provider : providersFor(request.getPriority())) {
            if (available.contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }
        listeners.put(callback, listener);
        return done();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        return done();
    }

    private void removeListener(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private static List<String> providersFor(int priority) {
        List<String> providers = new ArrayList<>();
        switch (priority) {
            case Priority.PRIORITY_HIGH_ACCURACY:
                providers.add(LocationManager.GPS_PROVIDER);
                break;
            case Priority.PRIORITY_LOW_POWER:
                providers.add(LocationManager.NETWORK_PROVIDER);
                break;
            case Priority.PRIORITY_PASSIVE:
                providers.add(LocationManager.PASSIVE_PROVIDER);
                break;
            default:
                providers.add(LocationManager.NETWORK_PROVIDER);
                providers.add(LocationManager.GPS_PROVIDER);
                break;
        }
        return providers;
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
