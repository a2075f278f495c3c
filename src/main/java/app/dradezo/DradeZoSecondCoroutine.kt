package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting routeChanged, handing every value to an DradeZoStateCallback built with
 * tag 3.
 */
suspend fun dradeZoSecondCoroutine(activity: DradeZoActivity) {
    TopApplication.sessionTracker.routeChanged.collect(DradeZoStateCallback(activity, 3))
}
