/*
 * Base activity that tracks runtime permission state for the microphone, location, Bluetooth
 * connect and notifications, and requests the microphone. onCreate reads each grant into a
 * boolean. onRequestPermissionsResult then updates those booleans for each request code. For a
 * denied mic, location or Bluetooth request it either closes the activity or shows a dialog whose
 * confirm action is a PermissionRequester with a case-specific code. checkPermissions returns true
 * only when the microphone is already granted. Otherwise it starts a request and returns false,
 * and the answer arrives later through onRequestPermissionsResult.
 */
package app.dradezo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.animation.DialogUtils;
import kotlin.jvm.internal.Intrinsics;

import com.rentetix.hellomovie.R;
import com.rentetix.hellomovie.moviemanager.MovieManager;

abstract public class PermissionActivity extends BaseDisplayActivity {

    /**
     * Request codes matched in onRequestPermissionsResult. Of the requests made in this class,
     * only micRequestCode is sent.
     */
    public final int micRequestCode = 1;
    public final int locationRequestCode = 2;
    public final int bluetoothRequestCode = 3;
    public final int notificationRequestCode = 4;
    public boolean
    locationGranted,
    bluetoothGranted,
    notificationGranted;
    public boolean micGranted;
    /**
     * The Requesting flags mark a request that is still in progress. A grant clears the matching
     * flag.
     */
    public boolean requestingLocation;
    public boolean bluetoothRequesting;
    public boolean notificationRequesting;
    public boolean micRequesting;

    // Opens this app's page in the system settings and closes the activity
    public static final void openAppSettings(PermissionActivity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks the OS to end this process when MovieManager reports an emulator, before any
        // permission state is read.
        if (MovieManager.INSTANCE.isEmulator()) {
            Process.killProcess(Process.myPid());
        }

        micGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Either fine or coarse location counts as granted.
        locationGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, and POST_NOTIFICATIONS only
        // from API 33. Below those levels the flags start as true.
        bluetoothGranted = Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        notificationGranted = Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String string;
        PermissionRequester onOk;
        if (requestCode == micRequestCode) {
            // RECORD_AUDIO 권한
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                micRequesting = false;
                micGranted = true;
                return;
            }

            // If the system would still show a rationale, the activity simply closes. Otherwise
            // the error dialog is shown, with PermissionRequester code 4 on confirm.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                finish();
                return;
            }

            string = getResources().getString(R.string.err_perm_record_audio);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            onOk = new PermissionRequester(this, 4);
        } else if (requestCode == locationRequestCode) {
            // ACCESS_FINE_LOCATION 권한
            // Approximate location alone, the request's second result, counts too, as in onCreate.
            if (grantResults.length != 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                requestingLocation = false;
                locationGranted = true;
                return;
            }

            // Both branches show the same message. They differ only in the PermissionRequester
            // code: 5 when a rationale can be shown and 6 otherwise.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                string = getResources().getString(R.string.err_perm_location);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                onOk = new PermissionRequester(this, 5);
            } else {
                string = getResources().getString(R.string.err_perm_location);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // never ask again
                onOk = new PermissionRequester(this, 6);
            }
        }
        else if (requestCode == bluetoothRequestCode) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bluetoothRequesting = false;
                bluetoothGranted = true;
                return;
            }

            // Same pattern as the microphone case: close if a rationale is due, otherwise show the
            // error dialog with code 7.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                finish();
                return;
            }

            string = getResources().getString(R.string.err_perm_bluetooth);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            onOk = new PermissionRequester(this, 7);
        } else if (requestCode == notificationRequestCode) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notificationRequesting = false;
                notificationGranted = true;
                return;
            }
            // A denied notification request only resets the flags. No dialog is shown and the
            // activity stays open.
            notificationRequesting = false;
            notificationGranted = false;
            return;
        } else {
            // An unknown request code returns without touching any flag.
            return;
        }
        // Reached only by the mic, location and Bluetooth denial paths, and each of those sets
        // both string and onOk before getting here.
        DialogUtils.showDialog(this, null, string, onOk,
                null);
    }

    public final boolean requestMicPermission() {
        // Returns false while a request is in progress, so repeated calls do not stack dialogs or
        // system prompts.
        if (micRequesting) return false;
        if (!micGranted) {
            micRequesting = true;
            // When a rationale is due, a dialog explains first and runs PermissionRequester code 2
            // on confirm. Otherwise the system prompt opens directly with micRequestCode. Both
            // paths return false because the result only arrives later.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                String string = getResources().getString(R.string.err_perm_record_audio);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                DialogUtils.showDialog(this, null, string, new PermissionRequester(this, 2), null);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, micRequestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * The permissions a guide needs before recognition starts: the mic (see requestMicPermission).
     */
    public final boolean checkPermissions() {
        return requestMicPermission();
    }
}
