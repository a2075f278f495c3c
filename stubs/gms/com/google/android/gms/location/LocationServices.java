// Stand-in for Google Play services' LocationServices (play-services-location): hands out a fused
// location client that works through the platform's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

/** Entry point to the fused location client. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
