/*
 * A no-argument function bound to a PermissionActivity that performs one permission step, chosen
 * by an action code. It requests Bluetooth connect, location, microphone or notification
 * permission with the activity's matching request code, opens the app settings, or finishes the
 * activity. Every path returns Unit.
 */
package app.dradezo;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PermissionRequester
        extends Lambda
        implements Function0 {
    public final int action;
    public final PermissionActivity owner;

    public PermissionRequester(PermissionActivity permissionActivity, int action) {
        // super(0) gives the Kotlin Lambda an arity of zero, which matches Function0.
        super(0);
        this.action = action;
        this.owner = permissionActivity;
    }
    @Override
    public final Object invoke() {
        int n;
        PermissionActivity permissionActivity2;
        PermissionActivity permissionActivity3;
        PermissionActivity permissionActivity4;
        PermissionActivity permissionActivity5;
        Object object;
        String[] stringArray;
        String[] stringArray2;

        switch (this.action){

            case 5:this.owner.finish();
                object = Unit.INSTANCE;
                return object;
            case 4:PermissionActivity.openAppSettings(this.owner);
                object = Unit.INSTANCE;
                return object;
            // The notification permission is requested only on API 33 and later. Older versions do
            // nothing and still return Unit, so the caller cannot tell whether a request was made.
            case 3:if (Build.VERSION.SDK_INT >= 33) {
                permissionActivity4 = this.owner;
                stringArray = new String[]{"android.permission.POST_NOTIFICATIONS"};
                n = permissionActivity4.notificationRequestCode;
                ActivityCompat.requestPermissions(permissionActivity4, stringArray, n);
            }
                object = Unit.INSTANCE;
                return object;
            case 2:stringArray2 = new String[]{"android.permission.RECORD_AUDIO"};
                permissionActivity5 = this.owner;
                // Each request uses its own code from the activity, so the results of the
                // different requests can be told apart.
                n = permissionActivity5.micRequestCode;
                ActivityCompat.requestPermissions(permissionActivity5, stringArray2, n);
                object = Unit.INSTANCE;
                return object;
            // Fine and coarse location are asked for together, in one request.
            case 1:stringArray2 = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                permissionActivity2 = this.owner;
                n = permissionActivity2.locationRequestCode;
                ActivityCompat.requestPermissions(permissionActivity2, stringArray2, n);
                object = Unit.INSTANCE;
                return object;
            // Bluetooth connect is a runtime permission only from API 31, so older versions skip
            // the request.
            case 0:if (Build.VERSION.SDK_INT >= 31) {
                permissionActivity3 = this.owner;
                stringArray2 = new String[]{"android.permission.BLUETOOTH_CONNECT"};
                n = permissionActivity3.bluetoothRequestCode;
                ActivityCompat.requestPermissions(permissionActivity3, stringArray2, n);
            }
                object = Unit.INSTANCE;
                return object;
        }
        // Codes outside 0 to 5 reach this point and open the app settings, the same as code 4.
        PermissionActivity permissionActivity7 = this.owner;
        PermissionActivity.openAppSettings(permissionActivity7);
        Object object2 = Unit.INSTANCE;
        return object2;
    }
}
