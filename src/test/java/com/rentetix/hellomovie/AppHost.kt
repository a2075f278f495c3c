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
     * Answers each permission prompt the activity opens with "allow", as the system's prompt
     * returns its result, letting posted tasks run, until the activity starts one of the app's
     * screens or asks nothing more; returns the intent of that screen, if any.
     */
    fun grantUntilNext(controller: ActivityController<out Activity>, maxPrompts: Int = 10): Intent? {
        val activity = controller.get()
        val shadow = shadowOf(activity)
        repeat(maxPrompts) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val next = shadow.nextStartedActivity ?: return null
            if (next.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return next
            val names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            shadow.grantPermissions(*names)
            // The prompt covered the activity; its answer arrives, then the activity resumes.
            controller.pause()
            shadow.receiveResult(next, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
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
