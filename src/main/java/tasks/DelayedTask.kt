package tasks

import android.app.Activity
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import app.dradezo.BaseDisplayActivity
import com.rentetix.hellomovie.MainActivity
import java.io.File

/**
 * The screens' posted steps, by code: 23 closes a screen a tracer is attached to (run on its own
 * thread), 26 moves accessibility focus to the main screen's language label, 27 keeps a resumed
 * screen immersive, 28 goes from the splash screen to the main screen.
 */
class DelayedTask(private val code: Int, private val activity: Activity) : Runnable {
    override fun run() {
        when (code) {
            23 -> if (tracerPid() != 0) activity.runOnUiThread { activity.finish() }
            26 -> (activity as MainActivity).binding.languageText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            27 -> {
                val screen = activity as BaseDisplayActivity
                // immersive sticky, hide navigation and status bars
                @Suppress("DEPRECATION")
                screen.window.decorView.systemUiVisibility = 4102
                // Reposts itself every 100 ms until cancelPendingTask clears the screen's task.
                if (screen.pendingRunnable === this) screen.handler.postDelayed(this, 100L)
            }
            28 -> {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        }
    }

    /** The pid of the process tracing this one (a native debugger), 0 when none or unknown. */
    private fun tracerPid(): Int = try {
        File("/proc/self/status").readLines().firstOrNull { it.startsWith("TracerPid:") }
            ?.substringAfter(':')?.trim()?.toIntOrNull() ?: 0
    } catch (e: Exception) {
        0
    }
}
