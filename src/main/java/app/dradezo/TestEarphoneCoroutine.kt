package app.dradezo

import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TopApplication

import collectors.ActivityHolder

/**
 * Suspends while collecting routeChanged, handing every value to an ActivityHolder built with code 23.
 */
suspend fun testEarphoneCoroutine(activity: TestEarphoneActivity) {
    TopApplication.sessionTracker.routeChanged.collect(ActivityHolder(23, activity))
}
