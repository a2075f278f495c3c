package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting playCompletion, handing every value to an DradeZoStateCallback built with
 * tag 2.
 */
suspend fun dradeZoFirstCoroutine(activity: DradeZoActivity) {
    TopApplication.sessionTracker.playCompletion.collect(DradeZoStateCallback(activity, 2))
}
