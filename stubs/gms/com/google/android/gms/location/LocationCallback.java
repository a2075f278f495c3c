// Stand-in for Google Play services' LocationCallback (play-services-location).
package com.google.android.gms.location;

/** Receives the fused location updates. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
