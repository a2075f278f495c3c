package collectors

import android.app.Activity
import app.dradezo.AudioTestTask
import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TestMicActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the audio tests' recogniser channels: 23 refreshes the earphone screen on a route
 * change (routeChanged), 24 reports the mic test's success on a recognition (recognized).
 */
class AudioTestCollector(private val code: Int, private val activity: Activity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        when (code) {
            23 -> (activity as TestEarphoneActivity).updateStatusViews()
            24 -> activity.runOnUiThread(AudioTestTask(activity as TestMicActivity, 1))
        }
    }
}
