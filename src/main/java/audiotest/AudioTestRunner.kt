package audiotest

import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TopApplication
import common.AudioTestActivity
import dispatch.TaskDispatcher

/**
 * Loads an audio test's sound and recognisers off the UI thread, then ends the screen's loading on
 * it: code 20 is the mic test (TaskDispatcher 23, which runs callback), the earphone form is 22.
 */
class AudioTestRunner(
    private val activity: AudioTestActivity,
    private val code: Int,
    private val callback: () -> Any?
) : Runnable {
    constructor(activity: TestEarphoneActivity) : this(activity, 0, {})

    override fun run() {
        val tracker = TopApplication.sessionTracker
        tracker.loadSound("sound")
        // Not in wait mode: a match while waiting would be ignored, and the mic test would fail.
        tracker.loadRecognizers(false)
        activity.runOnUiThread(TaskDispatcher(activity, if (code == 20) 23 else 22, callback))
    }
}
