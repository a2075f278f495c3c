/*
 * Shows the splash screen. It inflates the layout, checks that two required image views exist, and
 * ends its own process when MovieManager reports an emulator. On each resume it works through a
 * fixed permission order. On first launch with Android 13 or later it asks once for notification
 * permission. Otherwise, when requestMicPermission() returns true, it asks for Bluetooth connect,
 * showing a rationale dialog when the platform recommends one. With Bluetooth already granted it
 * posts a DelayedTask after 500 ms, which onPause cancels.
 */
package com.rentetix.hellomovie

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.DialogUtils
import app.dradezo.PermissionActivity
import app.dradezo.PermissionRequester
import com.rentetix.hellomovie.moviemanager.MovieManager
import androidx.core.app.ActivityCompat as PermissionCompat
import core.AppContext
import preferences.PreferenceStore
import tasks.DelayedTask
import views.ViewFinder

@SuppressLint("CustomSplashScreen")
class SplashActivity : PermissionActivity() {
    /**
     * Shared by onResume, which posts the delayed task, and onPause, which clears it.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Inflated with no parent, so the view is attached only through setContentView below.
        val view = layoutInflater.inflate(2131558442, null, false)
        // 필수 뷰가 없으면 해당 ID를 포함한 예외를 던진다.
        var missingId = 2131361906
        // missingId always holds the ID being checked, so the exception names the first absent
        // view. If the first view exists but the second does not, the throw reports the second ID.
        if (ViewFinder.findChildViewById<ImageView>(view, 2131361906) != null) {
            missingId = 2131362494
            if (ViewFinder.findChildViewById<ImageView>(view, 2131362494) != null) {
                this.setContentView(view as ConstraintLayout)

                // The content view is set before this check, so on an emulator the layout is
                // applied just before the process ends.
                if (MovieManager.isEmulator()) {
                    // 에뮬레이터에서는 종료시킨다.
                    Process.killProcess(Process.myPid())
                }
                return
            }
        }
        // Reached only when one of the two lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * 동작 우선 순위
     * 1. Notification Setting
     * 2. Bluetooth Access Setting
     */
    override fun onResume() {
        super.onResume()

        val pref = PreferenceStore.getPreferences(AppContext.getContext())
        // Defaults to false, so a fresh install or cleared data takes the first-run branch.
        val isInit = pref.getBoolean("evx_hm_first_push_notification", false)
        if (!isInit) {
            // 최초 실행 시 한 번만 알림 권한을 요청한다.
            val prefEdit = pref.edit()
            // Written before any request is made, so later resumes skip this branch even if the
            // user dismisses the prompt.
            prefEdit.putBoolean("evx_hm_first_push_notification", true)
            prefEdit.apply()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // onResume runs again when the system permission dialog closes, and this flag
                // stops a second request while one is pending.
                if (notificationRequesting)
                    return

                if (!notificationGranted) {
                    notificationRequesting = true
                    val hasRequestNotificationPermission =
                        PermissionCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)
                    if (hasRequestNotificationPermission) {
                        val message = resources.getString(R.string.request_push_permission)
                        DialogUtils.showDialog(
                            this,
                            null, message,
                            PermissionRequester(this, 3),
                            null
                        )
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            PermissionCompat.requestPermissions(
                                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                notificationRequestCode
                            )
                        }
                    }
                    // Returns even after the request, so the Bluetooth step waits for a later
                    // resume.
                    return
                }
            }
        }

        if (requestMicPermission()) {
            if (bluetoothRequesting)
                return

            if (!bluetoothGranted) {
                bluetoothRequesting = true
                val hasRequestBluetoothPermission =
                    PermissionCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)
                if (hasRequestBluetoothPermission) {
                    val message = resources.getString(R.string.request_bluetooth_permission)
                    DialogUtils.showDialog(
                        this, null, message,
                        PermissionRequester(
                            this, 0
                        ), null
                    )
                } else {
                    // The runtime request is made only on API 31 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PermissionCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                            bluetoothRequestCode
                        )
                    }
                }
            } else {
                // Runs 500 ms later on the main thread unless onPause removes it first.
                mainHandler.postDelayed(DelayedTask(28, this), 500)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A null token removes every pending callback and message, including the posted
        // DelayedTask.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
