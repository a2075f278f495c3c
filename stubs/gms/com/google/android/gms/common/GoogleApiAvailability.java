// Stand-in for Google Play services' GoogleApiAvailability (play-services-base), which needs the
// Play services app on the device. It answers from the device's installed packages only.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether Google Play services is there: SUCCESS when a package named com.google.android.gms is installed, else SERVICE_MISSING. */
public class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
