package app.dradezo

import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TopApplication

import collectors.AudioTestCollector

/**
 * Suspends while collecting routeChanged, handing every value to an AudioTestCollector built with code 23.
 */
suspend fun testEarphoneCoroutine(activity: TestEarphoneActivity) {
    TopApplication.sessionTracker.routeChanged.collect(AudioTestCollector(23, activity))
}
