/*
 * Runs common checks for every screen that extends it. On both create and resume, it finishes the
 * screen if a debugger is attached and starts a DelayedTask on a new thread. On resume it also
 * clears every shown notification. When a push title and body were stored in AppSettings, it
 * reports a tapped-notification event and the opened push to the pinpoint manager, then clears
 * both so they are reported once.
 */
package app.dradezo

import android.app.NotificationManager
import android.os.Bundle
import android.os.Debug

import androidx.appcompat.app.AppCompatActivity

import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.MyPinpointManager

import tasks.DelayedTask

abstract class BaseNotificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Close the screen when a debugger is attached
        if (Debug.isDebuggerConnected()) {
            // finish() does not return from onCreate, so the DelayedTask below still starts.
            finish()
        }

        Thread(DelayedTask(23, this)).start()

    }

    override fun onResume() {
        super.onResume()

        if (Debug.isDebuggerConnected()) {
            finish()
        }

        // Each resume starts a new thread, so repeated resumes run the task again.
        Thread(DelayedTask(23, this)).start()

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()

        // Both values must be set; if only one is non-null, nothing is reported and neither is
        // cleared.
        if (AppSettings.pendingPushTitle != null && AppSettings.pendingPushBody != null) {
            TopApplication.pinpointManager.setEvent(
                0,
                MyPinpointManager.EventType.TappedNotification,
                "",
                false
            )
            TopApplication.pinpointManager.opendPushNotification(AppSettings.pendingPushTitle!!, AppSettings.pendingPushBody!!)
            AppSettings.pendingPushTitle = null
            AppSettings.pendingPushBody = null
        }
    }
}
