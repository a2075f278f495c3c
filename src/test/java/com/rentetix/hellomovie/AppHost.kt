package com.rentetix.hellomovie

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import keystore.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Plays the host's part for tests and the run: the device's key store, the launcher activity
 * from the manifest, each permission prompt granted as a user would, and the activities the app
 * starts, followed one by one.
 */
object AppHost {
    /** Registers the device's key store stand-in; call before the app reads its settings. */
    fun prepare() = AndroidKeyStoreProvider.install()

    /** The activity the manifest names for MAIN/LAUNCHER. */
    fun launcher(): Class<out Activity> {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        return Class.forName(info.name) as Class<out Activity>
    }

    /** Starts the launcher activity, created, started and resumed. */
    fun startLauncher(): ActivityController<out Activity> = Robolectric.buildActivity(launcher()).setup()

    /**
     * Answers the activity's permission prompts with "allow" until it starts another activity or
     * asks nothing more, letting its posted tasks run; returns the intent it started, if any.
     */
    fun grantUntilNext(controller: ActivityController<out Activity>, maxPrompts: Int = 10): Intent? {
        val activity = controller.get()
        val shadow = shadowOf(activity)
        var answered: Any? = null
        repeat(maxPrompts) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // A permission prompt is itself an activity of the system's; the app's next screen is not.
            while (shadow.peekNextStartedActivity()?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) shadow.nextStartedActivity
            shadow.peekNextStartedActivity()?.let { return shadow.nextStartedActivity }
            val request = shadow.lastRequestedPermission
            if (request == null || request === answered) return null
            answered = request
            shadow.grantPermissions(*request.requestedPermissions)
            // The prompt covered the activity; the answer arrives, then it resumes.
            controller.pause()
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            controller.resume()
        }
        return null
    }

    /** Starts the activity an intent names, as the system would. */
    fun follow(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
