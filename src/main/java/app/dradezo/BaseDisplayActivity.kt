/*
 * Adds a main-thread handler and the display service to the notification base, plus a pair of
 * calls that post a DelayedTask and later remove it. Screens call onScreenResumed and then
 * onScreenPaused, and the field keeps the most recently posted task so the pause call can remove
 * it.
 */
package app.dradezo

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import tasks.DelayedTask

abstract class BaseDisplayActivity : BaseNotificationActivity() {
    val handler: Handler = Handler(Looper.getMainLooper())
    lateinit var displayManager: DisplayManager
    /**
     * The last posted task, or null once cancelled; posting again replaces it without removing the
     * earlier one.
     */
    var pendingRunnable: DelayedTask? = null



    fun postPendingTask() {
        val w = DelayedTask(27, this)
        this.pendingRunnable = w
        this.handler.post(w)
    }

    fun cancelPendingTask() {
        val r = this.pendingRunnable
        if (r != null) {
            this.handler.removeCallbacks(r)
        }
        // Cleared even when nothing was posted, so a second pause finds null and removes nothing.
        this.pendingRunnable = null
    }

    // The names the list and setting screens call the pair by
    fun onScreenResumed() = postPendingTask()
    fun onScreenPaused() = cancelPendingTask()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // displayManager is lateinit, so reading it before onCreate has run throws.
        this.displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
}
