package app.dradezo

import com.rentetix.hellomovie.TestMicActivity
import com.rentetix.hellomovie.TopApplication

import collectors.AudioTestCollector

/**
 * Suspends while collecting recognized, handing every value to an AudioTestCollector built with code 24.
 */
suspend fun testMicCoroutine(activity: TestMicActivity) {
    TopApplication.sessionTracker.recognized.collect(AudioTestCollector(24, activity))
}
