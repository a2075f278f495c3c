package com.rentetix.hellomovie

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/** The guide top's location check: the fused location client, the fix it reported and what to run then. */
class LocationDataHolder {
    var currentLocation: Location? = null
    var locationReceived = false
    var locationClient: FusedLocationProviderClient? = null
    var onSuccess: (() -> Unit)? = null
    var onError: (() -> Unit)? = null

    /** Keeps each fix, then runs onSuccess. */
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            currentLocation = result.lastLocation
            locationReceived = true
            onSuccess?.invoke()
        }
    }

    /** Stops the updates of the current client, if any. */
    fun stopLocationUpdates() {
        locationClient?.removeLocationUpdates(locationCallback)
    }
}
