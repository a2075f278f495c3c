package app.dradezo

import com.rentetix.hellomovie.TestMicActivity
import com.rentetix.hellomovie.TopApplication

import collectors.ActivityHolder

/**
 * Suspends while collecting recognized, handing every value to an ActivityHolder built with code 24.
 */
suspend fun testMicCoroutine(activity: TestMicActivity) {
    TopApplication.sessionTracker.recognized.collect(ActivityHolder(24, activity))
}
